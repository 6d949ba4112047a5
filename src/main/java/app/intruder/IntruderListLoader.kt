package app.intruder

import android.util.Log
import android.widget.TextView
import app.ui.ResourceIds
import app.main.ui.model.IntruderRecord
import com.mivino.applock.R
import com.mivino.applock.view.CatchIntruderActivit
import g.a.b0
import g.a.i0.r
import g.a.q
import g.a.x
import io.realm.internal.OsResults
import io.realm.internal.TableQuery
import io.realm.internal.core.DescriptorOrdering

class IntruderListLoader (val activity:CatchIntruderActivit) :q.a{

    override fun a(realm: q?) {
        realm!!.c()
        // Query over all intruder records
        val ordering = DescriptorOrdering()
        val tableQuery: TableQuery? = if (!x::class.java.isAssignableFrom(IntruderRecord::class.java)) {
            null
        } else {
            val table = realm.i.b(IntruderRecord::class.java).c
            val nativeWhere = table.nativeWhere(table.a_4)
            TableQuery(table.b_4, table, nativeWhere)
        }
        realm.c()
        val subscription = g.a.i0.w.a.d
        val osResults = if (subscription.a != null) r.c(realm.d, tableQuery, ordering, subscription)
            else OsResults.a(realm.d, tableQuery, ordering)
        val query = b0<IntruderRecord>(realm, osResults, IntruderRecord::class.java)
        query.a.c()
        val nativeResults = query.d
        if (!nativeResults.e) {
            OsResults.nativeEvaluateQueryIfNeeded(nativeResults.a_4, false)
            nativeResults.notifyChangeListeners(0L)
        }
        Log.d("23323",query.size.toString())
        query.size
        if(query.size>0){
            (activity.findCachedViewById(ResourceIds.rv_title_intruders) as TextView).text=activity.getString(R.string.intruders)
        }
        CatchIntruderActivit.updateIntruderList(activity,query)

    }
}
