/*
 * Click listener that opens the settings screen's reset fragment, whatever view was clicked.
 */
package app.settings

import android.view.View
import com.mivino.applock.view.settings.SettingsActivity

class SettingsDeviceAdminClickListener(val activity:SettingsActivity ):View.OnClickListener {
    override fun onClick(v: View?) {
        SettingsActivity.showResetFragment(activity)
    }

}
