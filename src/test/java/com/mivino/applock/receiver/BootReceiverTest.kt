/*
 * Boot, user-present and package-added broadcasts are sent to the app, and each test checks what
 * they start. A boot must start AppMonitorService, and only while "app_lock_status" is not stored
 * as false. boot() checks that start and then creates the service from the very intent that was
 * started, so whatever the service sets up on creation is in place for the broadcasts that follow.
 * install() announces a new package and returns the prompt activity, or null. Each read of the
 * started-service or started-activity queue consumes one entry.
 */
package com.mivino.applock.receiver

import android.content.*
import android.net.Uri
import android.preference.PreferenceManager
import app.lock.database.AppLockDatabase
import com.mivino.applock.*
import com.mivino.applock.services.AppMonitorService
import com.mivino.applock.view.NotifyNewApp
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun boot() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        settle()
        // The assertion below fails with a null pointer if the boot started no service.
        val service = shadowOf(app).nextStartedService
        assertEquals(AppMonitorService::class.java.name, service.component!!.className)
        Robolectric.buildService(AppMonitorService::class.java, service).create()
    }

    /**
     * The data URI carries the package name as "package:<name>", which is the form the receiver is
     * given for an added package.
     */
    private fun install(pkg: String): Intent? {
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        settle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bootStartsServiceOnlyWithAppLockOnThenUserPresentAndNewAppAreHandled() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putBoolean("app_lock_status", false).commit()
        // With the switch stored as false, a boot must leave the started-service queue empty.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        settle()
        assertNull(shadowOf(app).nextStartedService)
        prefs.edit().putBoolean("app_lock_status", true).commit()
        // The switch is on again, so boot() now expects AppMonitorService to start.
        boot()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        settle()
        // Unlocking the device is expected to send a broadcast with the "FinishThisO" action.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "FinishThisO" })
        val prompt = install("com.example.fresh")!!
        assertEquals(NotifyNewApp::class.java.name, prompt.component!!.className)
        assertEquals("com.example.fresh", prompt.getStringExtra("current_package"))
    }

    @Test
    fun noPromptForLockedPackageOrWithReminderOff() {
        boot()
        // The package is locked by writing a row straight into the PackageName table.
        AppLockDatabase(app, null).writableDatabase
            .insert("PackageName", null, ContentValues().apply { put("package_name", "com.example.locked") })
        // A package that is already locked gets no NotifyNewApp prompt.
        assertNull(install("com.example.locked"))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("reminder_new_app", false).commit()
        // With "reminder_new_app" false, even a package that is not locked gets no prompt.
        assertNull(install("com.example.other"))
    }
}
