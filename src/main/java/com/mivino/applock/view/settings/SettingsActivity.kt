/*
 * Settings screen that mirrors flags from the default SharedPreferences into checkboxes, and
 * manages device-admin status and the AppMonitorService. onCreate sets each checkbox from its key
 * and then attaches a listener that gets an index and this activity. onResume reads whether
 * AdvanceStarter is an active device admin, stores that in "uninstall_protection" and shows it in
 * the checkbox. The companion functions let the listener classes swap in the reset fragment,
 * change admin status, or start and stop the service.
 */
package com.mivino.applock.view.settings

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import app.ui.BannerLoader
import app.ui.ResourceIds
import app.lock.BannerAdFragment
import app.settings.SettingsDeviceAdminClickListener
import app.settings.UninstallProtectionClickListener

import com.mivino.applock.R
import com.mivino.applock.receiver.AdvanceStarter
import com.mivino.applock.services.AppMonitorService
import com.google.android.gms.ads.AdSize

import java.util.HashMap

import unnamed.SettingCheckedListener

class SettingsActivity : FragmentActivity() {
    private val viewCache = HashMap<Int, View?>()
    /**
     * Assigned in onResume and in setDeviceAdminActive(true) before each use, so it is set by the
     * time any click handler runs.
     */
    private var devicePolicyManager: DevicePolicyManager? = null
   
    companion object{
        @JvmStatic
        fun showResetFragment(activity : SettingsActivity){
            val args = Bundle()
            args.putBoolean("reset", true)
            // The fragment gets "reset" = true and replaces android.R.id.content, so it covers the
            // whole settings layout. commit() schedules the change rather than running it at once.
            val fragment: Fragment =  BannerAdFragment()
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragment.arguments = args
            Log.d("mDAct","calling reset")
            fragmentTransaction.replace(android.R.id.content, fragment)
            fragmentTransaction.commit()
        }
        @JvmStatic
        fun updateDeviceAdmin(activity: SettingsActivity, activate: Boolean) {
            activity.setDeviceAdminActive(activate)
        }
        @JvmStatic
        fun toggleMonitorService(activity: SettingsActivity, turnOn: Boolean){
            if (turnOn) {
                val intent : Intent = Intent(activity, AppMonitorService::class.java)
                // From Android O on, a service started from the background must use
                // startForegroundService and then call startForeground soon after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent)
                } else {
                    activity.startService(intent)
                }
            } else {
                // Turning off alternates stopService with starts that carry action "STOP_ACTION",
                // twice, so the sequence ends with a STOP_ACTION intent sent to the service.
                activity.stopService(Intent(activity, AppMonitorService::class.java))

                val stopIntent = Intent(activity, AppMonitorService::class.java)
                stopIntent.action = "STOP_ACTION"
                activity.startService(stopIntent)

                activity.stopService(Intent(activity, AppMonitorService::class.java))

                val secondStopIntent = Intent(activity, AppMonitorService::class.java)
                secondStopIntent.action = "STOP_ACTION"
                activity.startService(secondStopIntent)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below. Each checkbox is set before its
        // listener is attached, so the initial state does not fire the listener. The defaults are
        // true for "reminder_new_app", "app_lock_status" and "screen_saver_staus", and false for
        // "alert_wrong_pattern".
        setContentView(R.layout.activity_settings)
        (findCachedView(ResourceIds.cb_block_new_installation_setting)!! as CheckBox).setChecked(PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("reminder_new_app", true) ?: true);
        (findCachedView(ResourceIds.cb_block_new_installation_setting)!! as CheckBox).setOnCheckedChangeListener(SettingCheckedListener( 0, this@SettingsActivity))

        (findCachedView(ResourceIds.cb_app_lock_setting)!! as CheckBox).setChecked(PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("app_lock_status", true) ?: true)
        (findCachedView(ResourceIds.cb_app_lock_setting)!! as CheckBox).setOnCheckedChangeListener(SettingCheckedListener( 1, this@SettingsActivity))

        (findCachedView(ResourceIds.cb_screen_saver_setting)!! as CheckBox).setChecked(PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("screen_saver_staus", true) ?: true)
        (findCachedView(ResourceIds.cb_screen_saver_setting)!! as CheckBox).setOnCheckedChangeListener(SettingCheckedListener( 2, this@SettingsActivity))

        (findCachedView(ResourceIds.cb_alert_password_setting)!! as CheckBox).setChecked(PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("alert_wrong_pattern", false) ?: false)
        (findCachedView(ResourceIds.cb_alert_password_setting)!! as CheckBox).setOnCheckedChangeListener(SettingCheckedListener( 3, this@SettingsActivity))

        (findCachedView(ResourceIds.cbPreventAppLockUninstallationSetting)!! as CheckBox).setOnClickListener(UninstallProtectionClickListener( this@SettingsActivity))

        (findCachedView(ResourceIds.tv_change_password_setting)!! as TextView).setOnClickListener(SettingsDeviceAdminClickListener( this@SettingsActivity))

        val bannerContainer = findViewById<LinearLayout>(R.id.banner_container)
        BannerLoader.load(bannerContainer,this,AdSize.j,getString(R.string.settingactivity_banner))
    }
    override  fun onResume(){
        // This runs on every return to the screen, including after the system device-admin prompt,
        // so the checkbox follows admin status changed outside the app.
        val policyDMComp = ComponentName(this@SettingsActivity, AdvanceStarter::class.java)
        devicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        var isDeviceAdmin = devicePolicyManager!!.isAdminActive(policyDMComp)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if ((prefs != null)) {
            val editor = prefs.edit()
            editor.putBoolean("uninstall_protection", isDeviceAdmin)
            // commit() writes synchronously, so the read just below already sees the new value.
            editor.commit()
        }

        (findCachedView(ResourceIds.cbPreventAppLockUninstallationSetting)!! as CheckBox).setChecked(PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("uninstall_protection", false) ?: false);
        super.onResume()
    }
    /**
     * Admin status is removed first, because Android will not uninstall an app that is an active
     * device admin. ACTION_DELETE with a package: URI then opens the system uninstall prompt for
     * this app.
     */
    fun onUninstallClicked(view: View) {
        setDeviceAdminActive(false)
        val intent = Intent(Intent.ACTION_DELETE)
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    fun setDeviceAdminActive(activate: Boolean) {
        val policyDMComp = ComponentName(this@SettingsActivity, AdvanceStarter::class.java)
        // The consent screen opens only when AdvanceStarter is not already an active admin, and
        // request code 2 tags the result. The checkbox itself is updated by onResume when the user
        // comes back.
        if (activate) {
            devicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            if (!devicePolicyManager!!.isAdminActive(policyDMComp)) {
                val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                        .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, policyDMComp)
                        .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.admin_message))
                startActivityForResult(intent, 2)
            }
        } else {
            // This local val shadows the field, which stays as it was.
            val devicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            devicePolicyManager.removeActiveAdmin(policyDMComp)
        }
    }

    /**
     * An id that resolved to null is looked up again later, because getOrPut treats a stored null
     * as missing.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }
}
