package app.lock

import com.mivino.applock.lockscreen.LockScreenActivity

class LockScreenFingerprintCallback (val activity : LockScreenActivity):b.e.a.b.a.b_2{
    override fun a(failureReason: b.e.a.b.a.a, failed: Boolean, errorMessage: CharSequence, authCount: Int, fingerCount: Int) {


    }

    override fun b(errorCode: Int) {
        if(activity.needsPatternUnlock){
            activity.removeFromLockList()
        }
        f.r.b.a.w0.a.b()
        activity.stopRingAlarm()
        activity.finish()
    }
}
