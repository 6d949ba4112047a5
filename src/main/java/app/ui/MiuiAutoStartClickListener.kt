/*
 * Handles the auto-start dialog. It marks in default shared preferences that auto-start was asked,
 * and tries to open the manufacturer's auto-start manager for Xiaomi, OPPO or Vivo when one
 * resolves. It then always attempts to open the component passed to the constructor. The two
 * launches sit in separate try blocks, so a failure in the first does not stop the second.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import com.mivino.applock.DashboardActivity

// Auto-start dialog listener — opens the Xiaomi/OPPO/Vivo auto-start settings, then the given component
class MiuiAutoStartClickListener(
    private val activity: DashboardActivity,
    private val componentPackage: String,
    private val componentClass: String
) : android.content.DialogInterface.OnClickListener {

    @Suppress("KotlinConstantConditions", "DEPRECATION")
    override fun onClick(dialog: android.content.DialogInterface?, id: Int) {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            if (preferences != null) {
                val edit = preferences.edit()
                edit.putBoolean("autostart_asked", true)
                // commit() stores the flag synchronously before either launch is attempted, so it
                // stays set even if both launches fail.
                edit.commit()
            }
            var intent = Intent()
            val manufacturer = Build.MANUFACTURER
            when {
                "xiaomi".equals(manufacturer, ignoreCase = true) -> {
                    Log.d("mDAct", "onClick:xiomi ")
                    intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
                }
                "oppo".equals(manufacturer, ignoreCase = true) -> {
                    Log.d("mDAct", "onClick: oppo")
                    intent.component = ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
                }
                "vivo".equals(manufacturer, ignoreCase = true) -> {
                    Log.d("mDAct", "onClick: vivo")
                    intent.component = ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
                }
            }
            val list = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // The manufacturer screen is started only if an activity resolves for the intent;
            // otherwise this step shows nothing.
            if (list.size > 0) {
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            Log.e("mDAct", "onClick: ", e)
        }
        // This block runs whatever happened above. When both launches succeed, the given component
        // is started last and so sits above the manufacturer screen, for example on a Vivo device
        // with its startup manager installed.
        try {
            val componentIntent = Intent()
            componentIntent.component = ComponentName(componentPackage, componentClass)
            activity.startActivity(componentIntent)
            Log.d("mDAct", "onClick: 000000")
        } catch (e: ActivityNotFoundException) {
            // Both catch blocks only log, so a missing or unreachable component leaves the user on
            // the current screen without an error shown.
            Log.e("mDAct", "Failed to launch AutoStart Screen ", e)
        } catch (e: Exception) {
            Log.e("mDAct", "Failed to launch AutoStart Screen ", e)
        }
    }
}
