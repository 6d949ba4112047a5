/*
 * Reprint reports each fingerprint read here. A failed read only goes to the log with its reason
 * and leaves the screen saver up, while a success closes OverLockscreenActivity through finish.
 */
package app.intruder.screensaver

import android.util.Log
import com.github.ajalt.reprint.core.AuthenticationFailureReason
import com.github.ajalt.reprint.core.AuthenticationListener
import com.mivino.applock.view.screensaver.OverLockscreenActivity

/**
 * Fingerprint listener of the screen saver: a recognised finger dismisses it.
 */
class AdLoadCallback(val activity: OverLockscreenActivity) : AuthenticationListener {
    override fun onFailure(failureReason: AuthenticationFailureReason, fatal: Boolean, errorMessage: CharSequence?, moduleTag: Int, errorCode: Int) {
        Log.d("mOverScreenAct", "fingerprint not recognised: $failureReason")
    }

    override fun onSuccess(moduleTag: Int) {
        activity.finish()
    }
}
