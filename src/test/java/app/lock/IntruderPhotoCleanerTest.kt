/*
 * Checks that IntruderPhotoCleaner, run as a Realm transaction, deletes exactly the
 * IntruderRecords whose time string equals the string of the Date it was given.
 */
package app.lock

import app.main.ui.model.IntruderRecord
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class IntruderPhotoCleanerTest {
    private val realm = Realm.getDefaultInstance()

    @After
    fun clearRecords() {
        // Deletes every record after each test so the default Realm starts empty for the next one.
        realm.executeTransaction { it.where(IntruderRecord::class.java).findAll().deleteAllFromRealm() }
    }

    @Test
    fun deletesTheRecordsTakenAtThatTimeOnly() {
        val taken = Date()
        val earlier = Date(taken.time - 60_000)
        // Two records share taken's string and one is a minute earlier, so only /b.jpg should
        // remain. Matching is on equal strings, the same form saveIntruderPhoto stores.
        for ((date, path) in listOf(taken to "/a.jpg", earlier to "/b.jpg", taken to "/c.jpg")) {
            realm.executeTransaction { it.copyToRealm(IntruderRecord("com.example.chat", date.toString(), path)) }
        }

        realm.executeTransaction(IntruderPhotoCleaner(taken))

        val left = realm.where(IntruderRecord::class.java).findAll()
        assertEquals(listOf("/b.jpg"), left.map { it.photoPath })
        assertEquals(earlier.toString(), left[0].date)
    }
}
