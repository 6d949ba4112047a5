/*
 * NotifyNewApp is checked as the prompt to lock a newly installed app. It is opened twice for the
 * same package. Each time it must show the app's label before the lock message, show the app's
 * icon, and finish on done. Across both runs there must be one PackageName row and one
 * "lock-list-changed-receiver" broadcast.
 */
package com.mivino.applock.view

import android.content.*
import android.content.pm.*
import android.database.DatabaseUtils
import android.graphics.drawable.ColorDrawable
import android.widget.*
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lock.database.AppLockDatabase
import com.mivino.applock.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyNewAppTest {
    @Test
    fun showsNewAppAndLockAddsItOnce() {
        val app = RuntimeEnvironment.getApplication()
        val pkg = "com.example.notes"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = styled("Notes") }
        })
        shadowOf(app.packageManager).setApplicationIcon(pkg, ColorDrawable())
        // Counts the local broadcasts that announce a change to the lock list.
        var changes = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { changes++ }
        }, IntentFilter("lock-list-changed-receiver"))

        // The second run locks a package that is already locked, so it must add no row and send no
        // broadcast.
        repeat(2) {
            val activity = Robolectric.buildActivity(NotifyNewApp::class.java,
                Intent(app, NotifyNewApp::class.java).putExtra("current_package", pkg)).setup().get()
            assertEquals("Notes " + app.getString(R.string.lock_new_app_message),
                activity.findViewById<TextView>(R.id.lock_message_new_app).text.toString())
            assertNotNull(activity.findViewById<ImageView>(R.id.app_icon_notify_app).drawable)
            activity.findViewById<TextView>(R.id.btn_dialog_done).performClick()
            assertTrue(activity.isFinishing)
            settle()
            assertEquals(1L, DatabaseUtils.queryNumEntries(AppLockDatabase(app, null).readableDatabase, "PackageName"))
            // After the first run the count is 1, and it is still 1 after the second run.
            assertEquals(1, changes)
        }
    }
}
