/*
 * Runs as a Realm transaction that loads every intruder record. When at least one exists it sets
 * the intruders heading text, then hands the result set to the activity's list update.
 */
package app.intruder

import android.util.Log
import android.widget.TextView
import app.ui.ResourceIds
import app.main.ui.model.IntruderRecord
import com.mivino.applock.R
import com.mivino.applock.view.CatchIntruderActivit
import io.realm.Realm

class IntruderListLoader (val activity:CatchIntruderActivit) :Realm.Transaction{

    override fun execute(realm: Realm) {
        // Query over all intruder records
        val intruders = realm.where(IntruderRecord::class.java).findAll()
        Log.d("23323",intruders.size.toString())
        if(intruders.size>0){
            (activity.findCachedView(ResourceIds.rv_title_intruders) as TextView).text=activity.getString(R.string.intruders)
        }
        // Called even when the result is empty, so the list is refreshed in both cases.
        CatchIntruderActivit.updateIntruderList(activity,intruders)

    }
}
