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
        // Visibility changes only when a touch ends.
        if (event!!.action == MotionEvent.ACTION_UP) {
            // 0 (last scroll down) hides both views; any other value shows them.
            if (activity.lastScrollDirection != 0) {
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
