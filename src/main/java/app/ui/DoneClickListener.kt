package app.ui

import android.view.View
import com.mivino.applock.DashboardActivity

// Click listener that closes the dialog and finishes the activity
class DoneClickListener(
    private val activity: DashboardActivity,
    private val dialog: android.app.Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The dialog is cancelled before finish(), closing it before the activity ends.
        dialog.cancel()
        activity.finish()
    }
}
