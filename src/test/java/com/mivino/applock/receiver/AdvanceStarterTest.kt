/*
 * Calls the device-admin receiver's callbacks directly with the application context. Results are
 * read from the default shared preferences and from service starts recorded by the application
 * shadow.
 */
package com.mivino.applock.receiver

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Process
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.lock.database.AppLockDatabase
import com.mivino.applock.services.AppMonitorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdvanceStarterTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    private val receiver = AdvanceStarter()
    /**
     * Simulates a successful device unlock for the current user.
     */
    private fun unlock() = receiver.onPasswordSucceeded(context, Intent(), Process.myUserHandle())

    @Test
    fun enableAndDisableStoreUninstallProtection() {
        receiver.onEnabled(context, Intent())
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // fails each assertion.
        assertTrue(prefs.getBoolean("uninstall_protection", false))
        receiver.onDisabled(context, Intent())
        assertFalse(prefs.getBoolean("uninstall_protection", true))
    }

    @Test
    fun unlockStartsServiceOnlyWhileLockIsOnAndAnAppIsLocked() {
        unlock()
        // With an empty lock database and no lock switch stored, unlocking starts nothing.
        assertNull(app.nextStartedService)

        AppLockDatabase(context, null).writableDatabase.insert("PackageName", null,
                ContentValues().apply { put("package_name", "com.android.chrome") })
        prefs.edit().putBoolean("app_lock_status", false).commit()
        unlock()
        assertNull(app.nextStartedService)

        prefs.edit().putBoolean("app_lock_status", true).commit()
        unlock()
        // With a locked row and the switch on, unlocking starts the monitor service.
        assertEquals(AppMonitorService::class.java.name, app.nextStartedService.component!!.className)
    }
}
