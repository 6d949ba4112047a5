/*
 * Stores a scroll direction flag on the dashboard each time the nested scroll view moves, and
 * AdTouchListener reads that flag on touch release to show or hide the title bar.
 */
package app.ui

import android.util.Log
import androidx.core.widget.NestedScrollView
import com.mivino.applock.DashboardActivity

// Scroll listener that records the last scroll direction (0 = down, 1 = up)
class AdScrollListener(
    private val activity: DashboardActivity
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        Log.i("scroll", "Scroll .." + oldScrollY + ".." + scrollY)
        // When scrollY equals oldScrollY, neither branch below runs and the field keeps the raw
        // offset, for example 240, rather than 0 or 1.
        activity.lastScrollDirection = scrollY
        if (scrollY > oldScrollY) {
            activity.lastScrollDirection = 0
            Log.i("scroll", "Scroll DOWN.." + oldScrollY + ".." + scrollY)
        }
        if (scrollY < oldScrollY) {
            activity.lastScrollDirection = 1
            Log.i("scroll", "Scroll UP.....")
        }
    }
}
