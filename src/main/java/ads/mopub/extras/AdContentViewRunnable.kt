/*
 * Runnable that puts an ad's content view into a MoPubView when it runs. MoPubAdExtrasTest shows
 * the swap happens only once the main looper runs its pending tasks, not at the call that asks for
 * it.
 */
package ads.mopub.extras

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mopub.mobileads.AdViewController
import com.mopub.mobileads.MoPubView

/** Replaces the children of [moPubView] with [view], or just clears them when [view] is null. */
class AdContentViewRunnable(val adViewController: AdViewController, val moPubView: MoPubView, val view: View?) : Runnable {
    override fun run() {
        moPubView.removeAllViews()
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            moPubView.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
    }
}
