/*
 * Checks each pattern drawn on the lock screen against the one saved under user_pattern in the
 * default shared preferences. A match marks the view correct, silences the alarm and closes the
 * screen. A mismatch marks it wrong and, if the catch_intruder and alert_wrong_pattern switches
 * are on, starts the camera and the ring alarm service. After a mismatch the drawn pattern is
 * cleared 200 ms later.
 */
package app.lock

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import com.mivino.applock.inapp.MaterialLockView
import com.mivino.applock.lockscreen.LockScreenActivity
import com.mivino.applock.services.RingAlarmService

class LockScreenPatternListener (val activity:LockScreenActivity): MaterialLockView.OnPatternListener() {

    override fun onPatternDetected(pattern: MutableList<MaterialLockView.Cell>?, SimplePattern: String?) {

        // String?.equals returns false for a null receiver, so with no saved pattern every attempt
        // takes the wrong branch. The comparison is case-sensitive.
        if (PreferenceManager.getDefaultSharedPreferences(activity)?.getString("user_pattern", null).equals(SimplePattern.toString(), false)) {
            activity.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Correct)
            activity.stopRingAlarm()

            activity.finish()

            if(activity.needsPatternUnlock){
                activity.removeFromLockList()
            }
        } else {
            activity.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
            if (PreferenceManager.getDefaultSharedPreferences(activity)?.getBoolean("catch_intruder", false) ?: false) {

                // The front camera is tried first. If initCamera throws, a second attempt uses the
                // opposite of preferFrontCamera as it then stands, and a second failure is only
                // printed.
                activity.preferFrontCamera = true
                try {
                    activity.initCamera(true)
                }catch (e:Exception){
                    e.printStackTrace()
                    try {
                        Log.d(activity.logTag,"onCreate: changing camera ${!activity.preferFrontCamera}")
                        activity.initCamera(!activity.preferFrontCamera)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
            if (PreferenceManager.getDefaultSharedPreferences(activity)?.getBoolean("alert_wrong_pattern", false) ?: false) {
                Intent(activity, RingAlarmService::class.java).also { intent ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startForegroundService(intent)
                    } else {
                        activity.startService(intent)
                    }
                }
            }

            // The 200 ms delay leaves the wrong-mode display visible briefly before the grid is
            // cleared.
            Handler().postDelayed({
                activity.patternLockView!!.clearPattern()
            }, 200)
        }
    }

}
