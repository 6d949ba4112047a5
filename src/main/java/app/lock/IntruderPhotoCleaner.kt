package app.lock

import app.main.ui.model.IntruderRecord
import g.a.a0
import g.a.b0
import g.a.d
import g.a.d0
import g.a.i0.r
import g.a.q
import g.a.x
import io.realm.RealmFieldType
import io.realm.internal.OsResults
import io.realm.internal.TableQuery
import io.realm.internal.core.DescriptorOrdering
import java.util.Arrays
import java.util.Date

class IntruderPhotoCleaner (private val date:Date):q.a {

    override fun a(realm : q?) {
        realm!!.c()

        // Query intruder records whose photo time equals the given date
        val ordering = DescriptorOrdering()
        val objectSchema: a0?
        val tableQuery: TableQuery?
        if (!x::class.java.isAssignableFrom(IntruderRecord::class.java)) {
            objectSchema = null
            tableQuery = null
        } else {
            objectSchema = realm.i.b(IntruderRecord::class.java)
            val table = objectSchema.c
            val nativeWhere = table.nativeWhere(table.a_4)
            tableQuery = TableQuery(table.b_4, table, nativeWhere)
        }
        val photoTime = date.toString()
        val casing = d.SENSITIVE
        realm.c()
        val fieldTypes = arrayOf(RealmFieldType.STRING)
        val schema: a0 = objectSchema as g.a.g_2
        val fieldDescriptor = g.a.i0.u.c.d(d0(schema.a), schema.c, "mPhotoTime", fieldTypes)
        fieldDescriptor.b()
        val columnKeys = fieldDescriptor.f
        val columnKeysCopy = Arrays.copyOf(columnKeys, columnKeys.size)
        fieldDescriptor.b()
        val tablePointers = fieldDescriptor.g
        val tablePointersCopy = Arrays.copyOf(tablePointers, tablePointers.size)
        tableQuery!!.nativeEqual(tableQuery.b, columnKeysCopy, tablePointersCopy, photoTime, casing.a)
        tableQuery.c = false
        realm.c()
        val subscription = g.a.i0.w.a.d
        val osResults = if (subscription.a != null) r.c(realm.d, tableQuery, ordering, subscription)
            else OsResults.a(realm.d, tableQuery, ordering)
        val result = b0<IntruderRecord>(realm, osResults, IntruderRecord::class.java)
        result.a.c()
        val nativeResults = result.d
        if (!nativeResults.e) {
            OsResults.nativeEvaluateQueryIfNeeded(nativeResults.a_4, false)
            nativeResults.notifyChangeListeners(0L)
        }
        result.a.c()
        if(result.size>0){
            OsResults.nativeClear(result.d.a_4)
        }

    }
}
