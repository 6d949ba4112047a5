/*
 * Handles the two buttons of the uninstall protection dialog, told apart by the index given at
 * construction rather than by which. Index 1 (Cancel) restores the checkbox from the
 * uninstall_protection preference, default false, and dismisses the dialog. Any other index (0,
 * Enable) asks the activity to turn on device admin.
 */
package app.settings

import android.content.DialogInterface
import android.preference.PreferenceManager
import android.widget.CheckBox
import app.ui.ResourceIds
import com.mivino.applock.view.settings.SettingsActivity

class UninstallDialogClickListener(val index:Int,val clickListener: UninstallProtectionClickListener):DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if(index==1){

            (clickListener.activity.findCachedView(ResourceIds.cbPreventAppLockUninstallationSetting) as CheckBox).isChecked = PreferenceManager.getDefaultSharedPreferences(clickListener.activity)?.getBoolean("uninstall_protection", false) ?: false
            dialog.dismiss()
        }else{
            SettingsActivity.updateDeviceAdmin(clickListener.activity,true)

        }
    }

}
