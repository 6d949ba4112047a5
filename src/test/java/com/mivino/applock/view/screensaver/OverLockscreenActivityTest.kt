/*
 * OverLockscreenActivity is checked as the screen saver shown when the screen turns off. open()
 * sends a battery broadcast and creates AppMonitorService. It then turns the screen off, checks
 * that this screen saver was started, and builds the activity from that intent. The tests check
 * the battery text and a ticking clock, the swipe-up that closes it, and that it ignores back.
 * They also check closing on unlock, on fingerprint and on the settings button, and that it does
 * not appear during a call or when turned off.
 */
package com.mivino.applock.view.screensaver

import android.content.*
import android.hardware.fingerprint.FingerprintManager
import android.media.AudioManager
import android.os.*
import android.preference.PreferenceManager
import android.view.*
import com.github.ajalt.reprint.core.Reprint
import com.mivino.applock.*
import com.mivino.applock.services.AppMonitorService
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class OverLockscreenActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // Returns the activity started by turning the screen off, or null.
    private fun screenOff(): Intent? {
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        settle()
        return shadowOf(app).nextStartedActivity
    }

    private fun open(): ActivityController<OverLockscreenActivity> {
        // The sticky broadcast gives level 45 of scale 100, which the activity shows as "45.0 %".
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // The service is created before the screen turns off, so screen-off is handled as it is
        // for the running service.
        Robolectric.buildService(AppMonitorService::class.java).create()
        val intent = screenOff()!!
        assertEquals(OverLockscreenActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(OverLockscreenActivity::class.java, intent).setup()
    }

    @Test
    fun screenOffShowsBatteryAndTickingClockAndSwipeUpCloses() {
        // The real-timer property is set only while open() builds the activity, and finally clears
        // it even if open() fails, so other tests do not see it.
        System.setProperty("robolectric.useRealCountDownTimer", "true")
        val controller = try { open() } finally { System.clearProperty("robolectric.useRealCountDownTimer") }
        val activity = controller.get()
        assertEquals("45.0 %", activity.batteryPercentView.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.currentTimeView.text.isNotEmpty())
        // Back must not close the screen saver.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        val h = activity.overLockscreenLayout.height.toFloat()
        // The finger goes down at the bottom edge and moves up to half the layout's height, then
        // 10 px higher; that swipe closes the screen.
        listOf(h, h / 2, h / 2 - 10).forEachIndexed { i, y -> activity.overLockscreenLayout.dispatchTouchEvent(
            MotionEvent.obtain(0, 0, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, 10f, y, 0)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)

        // The clock stops ticking once the screen saver is gone.
        controller.destroy()
        // The text is cleared after destroy; if it is still empty after 2 s, the clock has
        // stopped.
        activity.currentTimeView.text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("", activity.currentTimeView.text.toString())
    }

    @Test
    fun userPresentFingerprintAndSettingsClose() {
        var activity = open().get()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        settle()
        assertTrue(activity.isFinishing)

        // Hardware is reported and one fingerprint is enrolled before Reprint.initialize, so
        // Reprint sees a usable sensor.
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
            .apply { setIsHardwareDetected(true); setDefaultFingerprints(1) }
        Reprint.initialize(app)
        // This and the next activity are built without the screen-off intent.
        activity = Robolectric.buildActivity(OverLockscreenActivity::class.java).setup().get()
        fingerprints.authenticationSucceeds()
        assertTrue(activity.isFinishing)

        activity = Robolectric.buildActivity(OverLockscreenActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.settings).performClick()
        assertEquals(DashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noScreenSaverDuringCallOrWhenTurnedOff() {
        Robolectric.buildService(AppMonitorService::class.java).create()
        // While the audio mode is in-call, turning the screen off starts nothing.
        app.getSystemService(AudioManager::class.java).mode = AudioManager.MODE_IN_CALL
        assertNull(screenOff())
        app.getSystemService(AudioManager::class.java).mode = AudioManager.MODE_NORMAL
        // With "screen_saver_staus" false, turning the screen off starts nothing, even with normal
        // audio.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("screen_saver_staus", false).commit()
        assertNull(screenOff())
    }
}
