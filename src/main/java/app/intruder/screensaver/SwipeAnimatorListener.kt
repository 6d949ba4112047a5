/*
 * Only the end callback is overridden; start and repeat stay empty from AnimatorListenerAdapter,
 * and the end finishes OverLockscreenActivity.
 */
package app.intruder.screensaver

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.mivino.applock.view.screensaver.OverLockscreenActivity

/**
 * Closes the screen saver once the swipe-up animation has moved it off the screen.
 */
class SwipeAnimatorListener(val activity: OverLockscreenActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.finish()
    }
}
