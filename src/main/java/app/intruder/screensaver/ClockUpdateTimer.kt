/*
 * Keeps the screen saver's clock text current. CountDownTimer calls onTick once every
 * countDownInterval, and the time is written in 12-hour form with an AM/PM marker in the default
 * locale.
 */
package app.intruder.screensaver

import android.os.CountDownTimer
import com.mivino.applock.view.screensaver.OverLockscreenActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes the current time into the screen saver's clock on every tick, and starts over when the
 * count runs out.
 */
class ClockUpdateTimer(val activity: OverLockscreenActivity, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        activity.currentTimeView.text = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date())
    }

    override fun onFinish() {
        // Restarting from onFinish makes the timer repeat for as long as nobody cancels it.
        start()
    }
}
