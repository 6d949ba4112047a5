/*
 * Each checkbox on the settings screen gets one listener holding its index. The index picks the
 * preference key and the new state is written at once; index 1 also switches the monitor service
 * through SettingsActivity.
 */
package unnamed

import android.preference.PreferenceManager
import android.widget.CompoundButton
import com.mivino.applock.view.settings.SettingsActivity

/**
 * Stores one settings checkbox: 0 reminder_new_app, 1 app_lock_status (also starts or stops the
 * monitor service), 2 screen_saver_staus, 3 alert_wrong_pattern.
 */
class SettingCheckedListener(val index: Int, val activity: SettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val key = when (index) {
            0 -> "reminder_new_app"
            1 -> "app_lock_status"
            2 -> "screen_saver_staus"
            else -> "alert_wrong_pattern"
        }
        PreferenceManager.getDefaultSharedPreferences(activity)?.edit()?.run {
            putBoolean(key, isChecked)
            // commit writes synchronously, so the stored value is already in place when
            // toggleMonitorService runs.
            commit()
        }
        if (index == 1) {
            SettingsActivity.toggleMonitorService(activity, isChecked)
        }
    }
}
