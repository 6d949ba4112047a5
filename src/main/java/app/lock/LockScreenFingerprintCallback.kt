package app.lock

import com.github.ajalt.reprint.core.AuthenticationFailureReason
import com.github.ajalt.reprint.core.AuthenticationListener
import com.github.ajalt.reprint.core.Reprint

import com.mivino.applock.lockscreen.LockScreenActivity

class LockScreenFingerprintCallback (val activity : LockScreenActivity):AuthenticationListener{
    override fun onFailure(failureReason: AuthenticationFailureReason, failed: Boolean, errorMessage: CharSequence, authCount: Int, fingerCount: Int) {


    }

    override fun onSuccess(errorCode: Int) {
        if(activity.needsPatternUnlock){
            activity.removeFromLockList()
        }
        Reprint.cancelAuthentication()
        activity.stopRingAlarm()
        activity.finish()
    }
}
