/*
 * Each test builds DashboardActivity or SettingsActivity with Robolectric and draws digit patterns
 * on the pattern fragment's MaterialLockView, with 1 top-left and 9 bottom-right. It then checks
 * the title, the stored preferences, the latest toast and whether the fragment is still attached.
 * Timed steps are let through by idling the main looper for 200 ms or by settle.
 */
package app.lock

import android.app.Application
import android.hardware.fingerprint.FingerprintManager
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.github.ajalt.reprint.core.Reprint
import com.mivino.applock.DashboardActivity
import com.mivino.applock.R
import com.mivino.applock.drawPattern
import com.mivino.applock.inapp.MaterialLockView
import com.mivino.applock.inapp.cellsOf
import com.mivino.applock.inapp.displayModeOf
import com.mivino.applock.services.RingAlarmService
import com.mivino.applock.settle
import com.mivino.applock.view.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The pattern fragment over the dashboard and settings, drawn on with a finger. */
@RunWith(RobolectricTestRunner::class)
class PatternSetupListenerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Writing the pattern and the set flag before the activity is built puts the fragment in
     * unlock mode instead of first-run setup. commit makes the values readable at once.
     */
    private fun storePattern(pattern: String) {
        prefs.edit().putString("user_pattern", pattern).putBoolean("password_pattern_set", true).commit()
    }

    private fun FragmentActivity.lockView() = findViewById<MaterialLockView>(R.id.patternLockView)
    private fun FragmentActivity.title() = findViewById<TextView>(R.id.tvPatternTitle).text.toString()
    /**
     * The fragment sits in android.R.id.content, so null here means it has been removed.
     */
    private fun FragmentActivity.patternFragment() = supportFragmentManager.findFragmentById(android.R.id.content)

    private fun drawAndWait(activity: FragmentActivity, pattern: String) {
        drawPattern(activity.lockView(), pattern)
        // 200 ms of main-looper time lets the delayed steps after a draw run, such as clearing the
        // grid.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    @Test
    fun firstRunSetsThePatternAfterAMatchingConfirmation() {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.set_your_pattern), activity.title())

        // The first draw moves on to confirmation.
        drawAndWait(activity, "1478")
        assertEquals(app.getString(R.string.confirm_your_pattern), activity.title())
        // A confirmation that differs starts over at setting, with a toast.
        drawAndWait(activity, "1236")
        assertEquals(app.getString(R.string.set_your_pattern), activity.title())
        assertEquals("wrong pattern set...", ShadowToast.getTextOfLatestToast())

        drawAndWait(activity, "1478")
        drawAndWait(activity, "1478")
        settle()
        // Two matching draws store the digits and the flag and remove the fragment.
        assertEquals("1478", prefs.getString("user_pattern", null))
        assertTrue(prefs.getBoolean("password_pattern_set", false))
        assertEquals("pattern set...", ShadowToast.getTextOfLatestToast())
        assertNull(activity.patternFragment())
    }

    @Test
    fun laterRunsOpenTheDashboardOnlyForTheStoredPattern() {
        storePattern("2589")
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

        // 2587 differs from 2589 only in its last cell. The view turns Wrong at once; after 200 ms
        // the grid is clear and the fragment is still there.
        drawPattern(activity.lockView(), "2587")
        assertEquals(MaterialLockView.DisplayMode.Wrong, displayModeOf(activity.lockView()))
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(cellsOf(activity.lockView()).isEmpty())
        assertNotNull(activity.patternFragment())

        drawAndWait(activity, "2589")
        settle()
        assertNull(activity.patternFragment())
        // The correct pattern also stops RingAlarmService.
        assertEquals(RingAlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun unknownFingerLeavesThePatternAndARecognisedOneOpensTheDashboard() {
        storePattern("2589")
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        // The shadow FingerprintManager has to report hardware and an enrolled finger before
        // Reprint.initialize runs and before the activity starts listening.
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setHasEnrolledFingerprints(true)
        Reprint.initialize(app)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertNotNull(activity.patternFragment())

        // A failed read leaves the pattern fragment in place; only a success removes it.
        fingerprints.authenticationFails()
        settle()
        assertNotNull(activity.patternFragment())

        fingerprints.authenticationSucceeds()
        settle()
        assertNull(activity.patternFragment())
    }

    @Test
    fun resetAsksForTheOldPatternBeforeANewOne() {
        storePattern("2589")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Changing the password asks for the old pattern first.
        activity.findViewById<TextView>(R.id.tv_change_password_setting).performClick()
        settle()
        assertEquals(app.getString(R.string.draw_your_old_pattern), activity.title())

        // 123 is not the stored 2589, so the view shows Wrong.
        drawPattern(activity.lockView(), "123")
        assertEquals(MaterialLockView.DisplayMode.Wrong, displayModeOf(activity.lockView()))
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)

        // The right old pattern leads on to setting a new one.
        drawAndWait(activity, "2589")
        assertEquals(app.getString(R.string.set_your_pattern), activity.title())
        // The diagonal 753, drawn twice, becomes the stored pattern.
        drawAndWait(activity, "753")
        drawAndWait(activity, "753")
        settle()
        assertEquals("753", prefs.getString("user_pattern", null))
        assertNull(activity.patternFragment())
    }
}
