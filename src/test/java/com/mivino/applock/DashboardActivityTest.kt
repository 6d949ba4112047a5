/*
 * Exercises the dashboard activity with Robolectric. Fake apps are installed with installApp, and
 * shared preferences choose which first-run and permission paths run. The lock database is read
 * back through storedPackages. Most tests set FIRST_LAUNCH to false so default seeding is skipped.
 * They then drain activities or services that start() launched, so later assertions see only what
 * the action under test started. settle() follows each action so the activity's background loads
 * deliver before lists and views are checked.
 */
package com.mivino.applock

import android.app.AlertDialog
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.lock.database.AppLockDatabase
import app.ui.ResourceIds
import com.mivino.applock.services.AppMonitorService
import com.mivino.applock.view.AutoStartActivity
import com.mivino.applock.view.CatchIntruderActivit
import com.mivino.applock.view.appinfo.AppInfoActivity
import com.mivino.applock.view.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun start(): ActivityController<DashboardActivity> {
        // setup() runs create, start and resume, and settle then waits for the background app
        // loading. Each call builds a new activity; earlier instances are not finished.
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        settle()
        return controller
    }

    private fun storedPackages(): List<String> {
        // Reads the package name from column index 1 of every row, in cursor order, and closes the
        // cursor afterwards.
        val cursor = AppLockDatabase(app, null).packageNames
        val names = ArrayList<String>()
        while (cursor.moveToNext()) names.add(cursor.getString(1))
        cursor.close()
        return names
    }

    private fun grantUsageAccess() {
        val now = System.currentTimeMillis()
        // A non-empty daily usage query is what moves the permission sequence past the
        // usage-access step in permissionDialogsComeInOrderAndOpenTheirSettings.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName("com.a.alpha").setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build())
    }

    @Test
    fun listsLauncherAppsSortedByLabel() {
        installApp("com.z.zoo", styled("Zoo"))
        installApp("com.a.alpha", "Alpha")
        // This package has no MAIN/LAUNCHER activity, so it must not appear in the list. The bold
        // span on "Zoo" checks that styled labels sort together with plain ones.
        installApp("com.h.hidden", "Hidden", launcher = false)
        val activity = start().get()

        // Order follows the label text, not install order: Alpha comes before Zoo although Zoo was
        // installed first.
        assertEquals(listOf("Alpha", "Zoo"), activity.appsList.map { it.label })
        assertEquals(2, activity.appsRecyclerView.adapter!!.itemCount)
        assertEquals(View.GONE, activity.progressBar.visibility)
    }

    @Test
    fun firstLaunchSeedsTheDefaultsOnce() {
        installApp("com.whatsapp", "WhatsApp")
        installApp("com.facebook.orca", styled("Messenger"))
        start()

        val seeded = storedPackages()
        // The first four stored rows are fixed seed entries in this exact order. The rest are the
        // installed apps the first launch picked, in no fixed order, hence the set comparison.
        assertEquals(listOf("", "", "", "com.android.chrome"), seeded.take(4))
        assertEquals(setOf("com.whatsapp", "com.facebook.orca"), seeded.drop(4).toSet())
        assertFalse(prefs.getBoolean("FIRST_LAUNCH", true))

        val activity = start().get()
        // The flag was cleared, so the second start must not seed again. An unchanged database
        // proves no duplicate rows were added.
        assertEquals(seeded, storedPackages())
        assertEquals(seeded, activity.lockedAppsList)
        // Stored rows with no installed app behind them produce no entity, so only the two
        // installed apps have labels.
        assertEquals(setOf("WhatsApp", "Messenger"), activity.lockedAppsEntityList.map { it.label }.toSet())
    }

    @Test
    fun tappingTheLockIconLocksAndUnlocksTheApp() {
        // Skipping seeding leaves the database empty. The pattern flag is needed because, as the
        // next test shows, the monitor service does not start without it.
        prefs.edit().putBoolean("FIRST_LAUNCH", false).putBoolean("password_pattern_set", true).commit()
        installApp("com.a.alpha", "Alpha")
        val broadcasts = ArrayList<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent.action!!) }
        }, IntentFilter("lock-list-changed-receiver"))
        val activity = start().get()
        // Each nextStartedService call pops one recorded start. The empty loop drains those from
        // start(), so the check after the click sees only the start that the click caused.
        while (shadowOf(app).nextStartedService != null) { }
        // The row is looked up again on every call, so each check reads whatever view is bound at
        // position 0 at that moment.
        val lockIcon = { activity.appsRecyclerView.getChildAt(0).findViewById<ImageButton>(ResourceIds.iv_app_lock_status) }

        // Drops broadcasts sent during start, so only the click's broadcast is compared.
        broadcasts.clear()
        lockIcon().performClick()
        settle()
        assertEquals(listOf("com.a.alpha"), storedPackages())
        assertEquals(listOf("com.a.alpha"), activity.lockedAppsList)
        assertEquals(listOf("Alpha"), activity.lockedAppsEntityList.map { it.label })
        // createdFromResId reveals which drawable resource the icon was last set from.
        assertEquals(R.drawable.ic_lock_green_800_24dp, shadowOf(lockIcon().drawable).createdFromResId)
        assertEquals(listOf("lock-list-changed-receiver"), broadcasts)
        assertEquals(AppMonitorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        lockIcon().performClick()
        settle()
        assertEquals(emptyList<String>(), storedPackages())
        assertTrue(activity.lockedAppsEntityList.isEmpty())
        assertEquals(R.drawable.ic_lock_open_light_blue_800_48dp, shadowOf(lockIcon().drawable).createdFromResId)

        // Locked at the last start, the locked list's entry is its own item, unlocked from "All apps".
        lockIcon().performClick()
        settle()
        // A new activity reads alpha back from the database. The earlier activity stays alive but
        // is not checked again.
        val restarted = start().get()
        assertEquals(1, restarted.lockedAppsRecyclerView.childCount)
        restarted.appsRecyclerView.getChildAt(0).findViewById<ImageButton>(ResourceIds.iv_app_lock_status).performClick()
        settle()
        assertEquals(emptyList<String>(), storedPackages())
        assertEquals(0, restarted.lockedAppsRecyclerView.childCount)
    }

    @Test
    fun monitorServiceStartsOnlyWithLockOnAnAppLockedAndAPatternSet() {
        prefs.edit().putBoolean("FIRST_LAUNCH", false).commit()
        val activity = start().get()
        // Alpha is added straight to the in-memory list without touching the database. Each step
        // below then removes one other condition for starting the service.
        activity.lockedAppsList.add("com.a.alpha")
        while (shadowOf(app).nextStartedService != null) { }

        // No pattern flag is stored yet, so nothing starts.
        activity.startMonitorServiceIfNeeded()
        assertNull(shadowOf(app).nextStartedService)
        prefs.edit().putBoolean("password_pattern_set", true).putBoolean("app_lock_status", false).commit()
        // The pattern is set but the lock switch is off, so still nothing starts.
        activity.startMonitorServiceIfNeeded()
        assertNull(shadowOf(app).nextStartedService)
        prefs.edit().putBoolean("app_lock_status", true).commit()
        activity.lockedAppsList.clear()
        // Both flags are on but the locked list is empty, so nothing starts. No step in this test
        // expects a start.
        activity.startMonitorServiceIfNeeded()
        assertNull(shadowOf(app).nextStartedService)
    }

    /**
     * Starts a fresh dashboard, drains the activities it started, and presses the positive button
     * on the newest alert dialog. It returns the single activity that button started, or null.
     * Preferences and shadow settings decide which step of the permission sequence the dialog
     * belongs to.
     */
    private fun resumeAndAllow(): Intent? {
        start()
        while (shadowOf(app).nextStartedActivity != null) { }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun permissionDialogsComeInOrderAndOpenTheirSettings() {
        prefs.edit().putBoolean("FIRST_LAUNCH", false).commit()
        // No usage stats exist yet, so the first dialog leads to the usage-access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, resumeAndAllow()!!.action)

        grantUsageAccess()
        ShadowSettings.setCanDrawOverlays(false)
        val overlay = resumeAndAllow()!!
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        // The overlay request targets this app through a package: URI.
        assertEquals("package:com.mivino.applock", overlay.dataString)

        ShadowSettings.setCanDrawOverlays(true)
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, resumeAndAllow()!!.action)
        // Once overlays are allowed, the notification-policy page follows, and a preference flag
        // records that it was shown.
        assertTrue(prefs.getBoolean("dnd permission shown", false))

        ShadowBuild.setManufacturer("Xiaomi")
        // With this manufacturer set, the autostart step opens that maker's autostart page by
        // explicit component name and records that it asked.
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", resumeAndAllow()!!.component!!.className)
        assertTrue(prefs.getBoolean("autostart_asked", false))

        assertNull(resumeAndAllow())   // the battery notice: no OEM power page resolves here
        // The flag is stored even though the notice started nothing, so the next resume moves on
        // to the battery request.
        assertTrue(prefs.getBoolean("battery_optimization_permission_asked", false))
        val battery = resumeAndAllow()!!
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        // The battery request names this app through a package: URI, just like the overlay
        // request.
        assertEquals("package:com.mivino.applock", battery.dataString)
    }

    @Test
    fun screensOpenDirectlyOrAfterTheInterstitialCloses() {
        prefs.edit().putBoolean("FIRST_LAUNCH", false).commit()
        val activity = start().get()
        val shadow = shadowOf(activity)
        // Drains the activities started during start(), so each click below is checked against its
        // own start.
        while (shadow.nextStartedActivity != null) { }

        activity.findViewById<View>(R.id.setting).performClick()
        // The click records "settings" as the pending target, yet the settings screen is still
        // started right away.
        assertEquals("settings", activity.pendingAdTarget)
        assertEquals(SettingsActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        activity.findViewById<View>(ResourceIds.tvCatchIntruderDashAct).performClick()
        assertEquals(CatchIntruderActivit::class.java.name, shadow.nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.idAppInfo).performClick()
        assertEquals(AppInfoActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        // Passed an unrelated view, onAutoStartClick still opens the autostart screen.
        activity.onAutoStartClick(activity.findViewById(R.id.idAppInfo))
        assertEquals(AutoStartActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun shareBackAndScroll() {
        prefs.edit().putBoolean("FIRST_LAUNCH", false).commit()
        // Fifteen installed apps give the scroll view enough content to reach a 200 px scroll
        // offset.
        for (i in 1..15) installApp("com.app$i", "App $i")
        val activity = start().get()
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivity != null) { }

        activity.findViewById<View>(R.id.shareApp).performClick()
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)

        // Back does not finish at once: it shows an exit dialog. That dialog's "more apps" button
        // starts a VIEW intent, and its "done" button finishes the activity.
        activity.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        exit.findViewById<Button>(R.id.btn_dialog_more_apps).performClick()
        assertEquals(Intent.ACTION_VIEW, shadow.nextStartedActivity.action)
        exit.findViewById<Button>(R.id.btn_dialog_done).performClick()
        assertTrue(activity.isFinishing)

        val scroll = activity.findViewById<NestedScrollView>(ResourceIds.scrlv)
        // One ACTION_UP event is reused. Title-bar visibility is checked after each release at the
        // current scroll offset: hidden at 200, shown again at 100.
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        scroll.scrollTo(0, 200)
        scroll.dispatchTouchEvent(up)
        assertEquals(View.GONE, activity.findViewById<View>(ResourceIds.rlTitleBar).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(ResourceIds.tvCatchIntruderDashAct).visibility)
        scroll.scrollTo(0, 100)
        scroll.dispatchTouchEvent(up)
        assertEquals(View.VISIBLE, activity.findViewById<View>(ResourceIds.rlTitleBar).visibility)
    }
}
