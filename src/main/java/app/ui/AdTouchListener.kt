package app.ui

import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.mivino.applock.DashboardActivity

// Touch listener that shows or hides the title bar when a touch ends, depending on the last scroll direction
class AdTouchListener(
    private val activity: DashboardActivity
) : View.OnTouchListener {

    /**
     * Returns false so the touch is not consumed and the view still handles it.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val i = event!!.action
        // 1 is MotionEvent.ACTION_UP, so visibility changes only when a touch ends.
        if (1 == i) {
            // 0 (last scroll down) hides both views; any other value shows them.
            if (activity.lastAdState != 0) {
                activity.findViewById<RelativeLayout>(ResourceIds.rlTitleBar).visibility = View.VISIBLE
                activity.findViewById<TextView>(ResourceIds.tvCatchIntruderDashAct).visibility = View.VISIBLE
            } else {
                activity.findViewById<RelativeLayout>(ResourceIds.rlTitleBar).visibility = View.GONE
                activity.findViewById<TextView>(ResourceIds.tvCatchIntruderDashAct).visibility = View.GONE
            }
        }
        return false
    }
}
