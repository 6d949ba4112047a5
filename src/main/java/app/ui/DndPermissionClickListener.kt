package app.ui

import com.mivino.applock.DashboardActivity

// Dialog listener that hands the click on to the dashboard
class DndPermissionClickListener(
    private val activity: DashboardActivity
) : android.content.DialogInterface.OnClickListener {

    /**
     * Every button goes to requestDndAccess; the dialog and id are ignored.
     */
    override fun onClick(dialog: android.content.DialogInterface?, id: Int) {
        DashboardActivity.requestDndAccess(activity)
    }
}
