/*
 * Handles the positive button of the battery-optimisation dialog. It first records in default
 * shared preferences that the question was asked. Then it picks a power-manager screen by device
 * manufacturer and opens it only if the package manager resolves it.
 */
package app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import com.mivino.applock.DashboardActivity
import com.mivino.applock.R

// Battery optimization dialog listener — opens the OEM power manager settings
class BatterySettingsClickListener(
    private val activity: DashboardActivity
) : android.content.DialogInterface.OnClickListener {

    @Suppress("KotlinConstantConditions")
    override fun onClick(dialog: android.content.DialogInterface?, id: Int) {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            if (preferences != null) {
                val edit = preferences.edit()
                edit.putBoolean("battery_optimization_permission_asked", true)
                // commit() writes synchronously, so the asked flag is stored before any screen is
                // launched and stays set even if the launch fails.
                edit.commit()
            }
            val intent = Intent()
            val manufacturer = Build.MANUFACTURER
            // Manufacturer matching ignores case, so a value such as OPPO or Oppo selects the same
            // branch.
            when {
                "xiaomi".equals(manufacturer, ignoreCase = true) -> {
                    Log.d("mDAct", "onClick:xiomi ")
                }
                "oppo".equals(manufacturer, ignoreCase = true) -> {
                    Log.d("mDAct", "onClick: oppo")
                    intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity")
                }
                "vivo".equals(manufacturer, ignoreCase = true) -> {
                    Log.d("mDAct", "onClick: vivo")
                    intent.setClassName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity")
                }
            }
            // The activity is started only when at least one activity matches, which avoids
            // ActivityNotFoundException; the Toast asking the user to turn the permission on
            // appears only together with that launch.
            if (activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0) {
                activity.startActivity(intent)
                Toast.makeText(activity, "" + activity.getString(R.string.turn_on_permission), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so the dialog click never crashes the
            // dashboard.
            Log.e("", "onClick: ", e)
        }
    }
}
