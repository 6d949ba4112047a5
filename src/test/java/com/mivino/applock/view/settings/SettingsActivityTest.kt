/*
 * SettingsActivity is checked on its checkboxes, its stored preferences, and the work those
 * choices start. Each box shows a default, stores its change, and is read back by a newly built
 * activity. The app-lock box stops or starts AppMonitorService. Uninstall protection adds or
 * removes the AdvanceStarter device admin through a confirm dialog. The change-pattern and
 * uninstall entries open their screens.
 */
package com.mivino.applock.view.settings

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.widget.CheckBox
import app.lock.BannerAdFragment
import com.mivino.applock.R
import com.mivino.applock.receiver.AdvanceStarter
import com.mivino.applock.services.AppMonitorService
import com.mivino.applock.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * The fields are set up again for each test instance, so every test gets a newly built
     * activity.
     */
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    /**
     * The device admin component that uninstall protection adds and removes.
     */
    private val admin = ComponentName(activity, AdvanceStarter::class.java)
    private val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    private fun box(id: Int) = activity.findViewById<CheckBox>(id)

    @Test
    fun s1_checkboxesShowDefaultsStoreChangesAndAppLockStopsAndStartsService() {
        // With no preferences stored, block-new-installation, app lock and screen saver start
        // ticked, and the wrong-pattern alert starts unticked.
        assertTrue(box(R.id.cb_block_new_installation_setting).isChecked)
        assertTrue(box(R.id.cb_app_lock_setting).isChecked)
        assertTrue(box(R.id.cb_screen_saver_setting).isChecked)
        assertFalse(box(R.id.cb_alert_password_setting).isChecked)

        box(R.id.cb_block_new_installation_setting).performClick()
        box(R.id.cb_screen_saver_setting).performClick()
        box(R.id.cb_alert_password_setting).performClick()
        assertFalse(prefs.getBoolean("reminder_new_app", true))
        assertFalse(prefs.getBoolean("screen_saver_staus", true))
        assertTrue(prefs.getBoolean("alert_wrong_pattern", false))
        // A second activity reads the stored values back, which shows the boxes are filled from
        // preferences and not from the layout.
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().let { a ->
            assertFalse(a.findViewById<CheckBox>(R.id.cb_block_new_installation_setting).isChecked)
            assertFalse(a.findViewById<CheckBox>(R.id.cb_screen_saver_setting).isChecked)
            assertTrue(a.findViewById<CheckBox>(R.id.cb_alert_password_setting).isChecked)
        }

        val shadow = shadowOf(activity)
        box(R.id.cb_app_lock_setting).performClick()
        assertFalse(prefs.getBoolean("app_lock_status", true))
        // Turning app lock off sends AppMonitorService a STOP_ACTION start.
        val stop = shadow.nextStartedService
        assertEquals(AppMonitorService::class.java.name, stop.component!!.className)
        assertEquals("STOP_ACTION", stop.action)
        // Any other queued starts are read and thrown away, so the next read sees only the start
        // made by the next click.
        while (shadow.nextStartedService != null) {}

        box(R.id.cb_app_lock_setting).performClick()
        assertTrue(prefs.getBoolean("app_lock_status", false))
        val start = shadow.nextStartedService
        assertEquals(AppMonitorService::class.java.name, start.component!!.className)
        // Turning app lock back on starts the service with no action.
        assertEquals(null, start.action)
    }

    @Test
    fun s2_uninstallProtectionDialogEnableCancelUntickAndResumeMirror() {
        val cb = box(R.id.cbPreventAppLockUninstallationSetting)
        assertFalse(cb.isChecked)

        // The click opens a confirm dialog; its positive button requests the device admin for the
        // AdvanceStarter component.
        cb.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.action)
        assertEquals(admin, request.getParcelableExtra<ComponentName>(DevicePolicyManager.EXTRA_DEVICE_ADMIN))

        // The box is set back to unticked, so the next click ticks it and opens the dialog again.
        cb.isChecked = false
        cb.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        // Cancelling the dialog leaves the box unticked.
        assertFalse(cb.isChecked)

        // With the admin active, a new activity shows the box ticked; unticking it removes the
        // admin.
        shadowOf(dpm).setActiveAdmin(admin)
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().let { a ->
            val c = a.findViewById<CheckBox>(R.id.cbPreventAppLockUninstallationSetting)
            assertTrue(c.isChecked)
            c.performClick()
        }
        assertFalse(dpm.isAdminActive(admin))
    }

    @Test
    fun s3_changePatternOpensResetFragment() {
        // A stored pattern has to exist, so the change-password entry asks for the old pattern.
        prefs.edit().putBoolean("password_pattern_set", true).putString("user_pattern", "123").commit()
        activity.findViewById<android.view.View>(R.id.tv_change_password_setting).performClick()
        settle()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content)
        assertTrue(fragment is BannerAdFragment)
        // The fragment is placed in the content view with "reset" set to true, and its title asks
        // for the old pattern.
        assertTrue(fragment!!.requireArguments().getBoolean("reset"))
        assertEquals(activity.getString(R.string.draw_your_old_pattern),
                activity.findViewById<android.widget.TextView>(R.id.tvPatternTitle).text.toString())
    }

    @Test
    fun s4_uninstallRemovesAdminAndOpensDelete() {
        // The admin is made active first, so the uninstall entry has an admin to remove.
        shadowOf(dpm).setActiveAdmin(admin)
        activity.findViewById<android.view.View>(R.id.tvUninstallApp_setting).performClick()
        // The admin is removed before the delete screen opens, since the assertion here comes
        // before the started activity is read.
        assertFalse(dpm.isAdminActive(admin))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, intent.action)
        // The delete intent names the app's own package in a "package:" URI.
        assertEquals("package:com.mivino.applock", intent.dataString)
    }
}
