/*
 * Drives pattern entry on the setup fragment as a small state machine. While verifyingOld is set,
 * the drawn pattern must match the saved one before a new one can be set. Otherwise the title text
 * selects the step. On the set step the pattern is kept as firstPattern and the title switches to
 * confirm. On the confirm step a repeat saves it to preferences, and a mismatch returns to the set
 * step.
 */
package app.lock

import android.content.Intent
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.mivino.applock.R
import com.mivino.applock.inapp.MaterialLockView
import com.mivino.applock.services.RingAlarmService

class PatternSetupListener (val fragment: BannerAdFragment): MaterialLockView.OnPatternListener() {

    override fun onPatternDetected(pattern: List<MaterialLockView.Cell>, SimplePattern: String) {
        Log.d(fragment.logTag, "onPatternDetected")


        // On success this moves to the set step and clears verifyingOld, so the next draw is taken
        // as a new pattern. On failure the flag stays set and the user must try again.
        if(fragment.verifyingOld){
            val context = fragment.mContext
            val matchesStored = if (context != null) PreferenceManager.getDefaultSharedPreferences(context)?.getString("user_pattern", null).equals(SimplePattern, false) else null
            if (matchesStored!!){
                fragment.mTvPatternTitle.text = fragment.getString(R.string.set_your_pattern)

                fragment.verifyingOld = false
                fragment.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Correct)

                Handler().postDelayed({
                    fragment.patternLockView!!.clearPattern()
                }, 200)
            }else{
                fragment.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Wrong)

               Handler().postDelayed({
                 fragment.patternLockView!!.clearPattern()
                }, 200)
            }
        }else if ( fragment.mTvPatternTitle.text == fragment.getString(R.string.set_your_pattern) ){
            fragment.mTvPatternTitle.text = fragment.getString(R.string.confirm_your_pattern)

            // Kept only for the confirm step; nothing is saved yet.
            fragment.firstPattern = SimplePattern
            fragment.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Correct)

            Handler().postDelayed({
                fragment.patternLockView!!.clearPattern()
            }, 200)
        }else if ( fragment.mTvPatternTitle.text == fragment.getString(R.string.confirm_your_pattern) ){

            // Example: drawing pattern A on the set step and A again on confirm saves A. Drawing B
            // on confirm instead returns the title to the set step, so the next draw becomes a new
            // firstPattern.
            if ( fragment.firstPattern == SimplePattern ){

                val context = fragment.mContext!!

                PreferenceManager.getDefaultSharedPreferences(context)?.let { preferences ->
                    with(preferences.edit()) {
                        // Both this flag and user_pattern below are written with a synchronous
                        // commit.
                        putBoolean("password_pattern_set", true)
                        commit()
                    }
                }

                val patternContext = fragment.mContext
                if (patternContext != null) {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(patternContext)
                    if (preferences != null && !TextUtils.isEmpty("user_pattern")) {
                        with(preferences.edit()) {
                            putString("user_pattern", SimplePattern)
                            commit()
                        }
                    }
                }

                Toast.makeText(fragment.mContext, "pattern set...",
                    Toast.LENGTH_SHORT).show()

                fragment.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Correct)
                // Runs after saving, so the read-back comparison matches the pattern just stored
                // and setup finishes through the same path as a normal check.
                verifyPattern(SimplePattern)

                Handler().postDelayed({
                    fragment.patternLockView!!.clearPattern()
                }, 200)
            }else{
                fragment.mTvPatternTitle.text = fragment.getString(R.string.set_your_pattern)

                Toast.makeText(fragment.mContext, "wrong pattern set...",
                    Toast.LENGTH_SHORT).show()

                fragment.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Wrong)

                Handler().postDelayed({
                    fragment.patternLockView!!.clearPattern()
                }, 200)
            }
        }else{
            // Any other title text treats the draw as a check against the saved pattern.
            verifyPattern(SimplePattern)
        }


    }

    /**
     * Compares the pattern with user_pattern, case-sensitively. A match stops the ring alarm
     * service and finishes setup. A mismatch shows the wrong mode and clears the grid after 200
     * ms.
     */
    fun verifyPattern (  SimplePattern:String ) {
        val context = fragment.mContext
        val matchesStored = if (context != null) PreferenceManager.getDefaultSharedPreferences(context)?.getString("user_pattern", null).equals(SimplePattern, false) else null
        if (matchesStored!!) {
            // Stops the alarm service, then sends it the stop action; done twice
            val stopIntent = Intent(fragment.activity, RingAlarmService::class.java)
            fragment.activity?.stopService(stopIntent)
            Intent(fragment.activity, RingAlarmService::class.java).also { intent ->
                intent.action = "STOP_ACTION"
                fragment.activity?.startService(intent)
                fragment.activity?.stopService(Intent(fragment.activity, RingAlarmService::class.java))
                Intent(fragment.activity, RingAlarmService::class.java).also { stopActionIntent ->
                    stopActionIntent.action = "STOP_ACTION"
                    fragment.activity?.startService(stopActionIntent)
                }
            }

            // Same completion path that a successful fingerprint scan takes.
            BannerAdFragment.finishSetup(fragment)
        } else {
            fragment.patternLockView!!.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
            Handler().postDelayed({
                fragment.patternLockView!!.clearPattern()
            }, 200)
        }
    }

}
