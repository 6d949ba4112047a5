/*
 * Fingerprint listener for the lock screen: failures are ignored, and a success unlocks.
 */
package app.lock

import com.github.ajalt.reprint.core.AuthenticationFailureReason
import com.github.ajalt.reprint.core.AuthenticationListener
import com.github.ajalt.reprint.core.Reprint

import com.mivino.applock.lockscreen.LockScreenActivity

class LockScreenFingerprintCallback (val activity : LockScreenActivity):AuthenticationListener{
    override fun onFailure(failureReason: AuthenticationFailureReason, fatal: Boolean, errorMessage: CharSequence, moduleTag: Int, errorCode: Int) {


    }

    /**
     * Removes the app from the lock list only when the activity flags needsPatternUnlock. It then
     * cancels the ongoing scan, stops any ringing alarm and finishes the activity.
     */
    override fun onSuccess(moduleTag: Int) {
        if(activity.needsPatternUnlock){
            activity.removeFromLockList()
        }
        Reprint.cancelAuthentication()
        activity.stopRingAlarm()
        activity.finish()
    }
}
