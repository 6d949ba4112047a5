/*
 * Shows or hides the intruder title row once the list stops scrolling. onScrolled stores the
 * latest vertical delta on the activity. When the list goes idle, onScrollStateChanged reads that
 * delta and shows the title for zero or upward movement or hides it for downward movement.
 */
package app.intruder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceIds
import com.mivino.applock.view.CatchIntruderActivit

class IntruderScrollListener (val activity:CatchIntruderActivit):RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
            activity.dragStarted=true
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
            // Example: a last delta of -12 (upward) shows the title. A delta of +8 hides it and
            // resets the stored delta to 0, so a later idle with no further scroll shows the title
            // again.
            if(activity.lastScrollDy<=0) {
                (activity.findCachedView(ResourceIds.ll_intru_title) as LinearLayout).visibility=View.VISIBLE
            }else{
                activity.lastScrollDy=0
                (activity.findCachedView(ResourceIds.ll_intru_title) as LinearLayout).visibility=View.GONE
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.lastScrollDy=dy
    }
}
