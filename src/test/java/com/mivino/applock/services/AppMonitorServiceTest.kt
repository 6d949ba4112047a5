/*
 * AppMonitorService is checked in three ways: it runs in the foreground, it keeps its
 * locked-package list in line with the PackageName table, and it schedules its own restart. lock()
 * writes rows that the service reads when it starts and again after a "lock-list-changed-receiver"
 * local broadcast. STOP_ACTION makes the service stop itself. Destroying the service or removing
 * its task leaves a restart alarm only while "app_lock_status" is on.
 */
package com.mivino.applock.services

import android.app.AlarmManager
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.lock.database.AppLockDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppMonitorServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The helper closes its own connection, so the service always reads the table through a
     * connection of its own.
     */
    private fun lock(packageName: String) {
        val db = AppLockDatabase(app, null).writableDatabase
        db.insert("PackageName", null, ContentValues().apply { put("package_name", packageName) })
        db.close()
    }

    @Test
    fun runsInForegroundWithTheLockedListAndReloadsItOnChange() {
        lock("com.a.alpha")
        val controller = Robolectric.buildService(AppMonitorService::class.java).create().startCommand(0, 1)
        val service = controller.get()

        assertNotNull(shadowOf(service).lastForegroundNotification)
        // The list is loaded when the service starts, so only the row written before creation is
        // in it.
        assertEquals(listOf("com.a.alpha"), service.mLockedAppsList)
        lock("com.b.beta")
        // The second row shows up only after this broadcast, which proves the list is reloaded on
        // demand.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("lock-list-changed-receiver"))
        // LocalBroadcastManager delivers on the main looper, so the looper has to run before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("com.a.alpha", "com.b.beta"), service.mLockedAppsList)

        // The same controller is started again with STOP_ACTION and a new start id, 2.
        controller.withIntent(Intent(app, AppMonitorService::class.java).setAction("STOP_ACTION")).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun restartIsScheduledOnlyWhileAppLockIsOn() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // No preference is stored here, and the service counts that as app lock on, so destroying
        // it schedules a restart.
        Robolectric.buildService(AppMonitorService::class.java).create().destroy()
        assertNotNull(alarms.nextScheduledAlarm)
        Robolectric.buildService(AppMonitorService::class.java).create().get().onTaskRemoved(Intent())
        assertNotNull(alarms.nextScheduledAlarm)

        // With the switch stored as false, neither onTaskRemoved nor destroy may leave an alarm
        // behind.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("app_lock_status", false).commit()
        val service = Robolectric.buildService(AppMonitorService::class.java).create()
        service.get().onTaskRemoved(Intent())
        service.destroy()
        assertNull(alarms.nextScheduledAlarm)
    }
}
