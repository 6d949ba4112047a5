/*
 * Reacts to clicks on the prevent-uninstall checkbox. The dialog is built on every click but shown
 * only when the box is now checked, so turning protection on asks for confirmation first. Enable
 * and Cancel are wired to UninstallDialogClickListener with indexes 0 and 1. Unchecking skips the
 * dialog and passes false straight to setDeviceAdminActive.
 */
package app.settings

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import app.ui.ResourceIds
import com.mivino.applock.R
import com.mivino.applock.view.settings.SettingsActivity

class UninstallProtectionClickListener(val activity:SettingsActivity):View.OnClickListener{
    override fun onClick(v: View) {


        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle(activity.getString(R.string.device_admin_permission))
        alertDialogBuilder.setMessage(activity.getString(R.string.admin_permission_message))
        alertDialogBuilder.setPositiveButton("Enable", UninstallDialogClickListener(0,this))
        alertDialogBuilder.setNegativeButton("Cancel", UninstallDialogClickListener(1,this))

        val alertDialog = alertDialogBuilder.create()
        // Touches outside the dialog do not dismiss it, which leaves the outcome to the buttons.
        alertDialog.setCanceledOnTouchOutside(false)

        val isChecked = (activity.findCachedView(ResourceIds.cbPreventAppLockUninstallationSetting) as CheckBox).isChecked
        if(isChecked){

            alertDialog.show()
        }else{
            activity.setDeviceAdminActive((activity.findCachedView(ResourceIds.cbPreventAppLockUninstallationSetting) as CheckBox).isChecked)

        }

    }

}
