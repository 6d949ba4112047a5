/*
 * Opens the lock screen for a fake installed app with a stored pattern and checks each way it
 * closes or stays open. The cases are the right pattern, a wrong pattern with and without the
 * intruder and alarm settings, fingerprint, the FinishThis broadcast, and back. Intruder records
 * live in the default Realm and are deleted after every test, so records() only sees the current
 * test's entries. open() reinstalls the app and rewrites the preferences on every call, then
 * builds a fresh activity over that state.
 */
package com.mivino.applock.lockscreen

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.hardware.fingerprint.FingerprintManager
import android.preference.PreferenceManager
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.main.ui.model.IntruderRecord
import com.github.ajalt.reprint.core.Reprint
import com.mivino.applock.R
import com.mivino.applock.drawPattern
import com.mivino.applock.inapp.MaterialLockView
import com.mivino.applock.inapp.displayModeOf
import com.mivino.applock.installApp
import com.mivino.applock.services.RingAlarmService
import com.mivino.applock.settle
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowFingerprintManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    private fun open(): ActivityController<LockScreenActivity> {
        installApp("com.a.alpha", "Alpha")
        // The stored pattern is 2589, and any other drawn sequence counts as wrong.
        prefs.edit().putString("user_pattern", "2589").putBoolean("password_pattern_set", true).commit()
        return Robolectric.buildActivity(LockScreenActivity::class.java,
            Intent(app, LockScreenActivity::class.java).putExtra("current_package", "com.a.alpha")).setup()
    }

    private fun records() = Realm.getDefaultInstance().where(IntruderRecord::class.java).findAll()

    @After
    fun forgetIntruders() {
        // deleteAllFromRealm must run inside a write transaction, which executeTransaction
        // provides.
        Realm.getDefaultInstance().executeTransaction { records().deleteAllFromRealm() }
    }

    @Test
    fun rightPatternClosesTheLockScreenAndMarksTheAppUnlocked() {
        val unlocked = ArrayList<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { unlocked.add(intent.action!!) }
        }, IntentFilter("custom-lock-receiver"))
        val activity = open().get()
        // The header shows the icon of the package named in current_package.
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_app_icon_lockscreen).drawable)

        drawPattern(activity.patternLockView!!, "2589")
        settle()
        assertTrue(activity.isFinishing)
        // Exactly one local broadcast goes out on unlock.
        assertEquals(listOf("custom-lock-receiver"), unlocked)
    }

    @Test
    fun wrongPatternPhotographsTheIntruderAndSoundsTheAlarm() {
        prefs.edit().putBoolean("catch_intruder", true).putBoolean("alert_wrong_pattern", true).commit()
        // One back-facing camera is registered so the wrong-pattern path has a camera to
        // photograph with.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val activity = open().get()

        drawPattern(activity.patternLockView!!, "123")
        // A wrong pattern leaves the view in Wrong mode and the activity open.
        assertEquals(MaterialLockView.DisplayMode.Wrong, displayModeOf(activity.patternLockView!!))
        assertFalse(activity.isFinishing)
        // single() fails unless exactly one record exists. That record holds the locked package
        // and the path of a photo file that exists on disk.
        val record = records().single()
        assertEquals("com.a.alpha", record.getmAppPackage())
        assertTrue(File(record.photoPath).exists())
        assertEquals(RingAlarmService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun wrongPatternWithoutTheSettingsTakesNoPhotoAndNoAlarm() {
        val activity = open().get()
        drawPattern(activity.patternLockView!!, "123")
        assertEquals(0, records().size)
        // With neither setting stored, a wrong pattern saves no record and starts no service.
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun unknownFingerKeepsItAndFingerprintOrFinishBroadcastClosesItAndBackGoesHome() {
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setHasEnrolledFingerprints(true)
        // The shadow sensor is given hardware and an enrolled finger before Reprint.initialize.
        // The lock screens built after that call then find a sensor with an enrolled finger.
        Reprint.initialize(app)
        val byFinger = open().get()
        // A failed match leaves the lock screen open.
        fingerprints.authenticationFails()
        assertFalse(byFinger.isFinishing)
        fingerprints.authenticationSucceeds()
        assertTrue(byFinger.isFinishing)
        // A successful match finishes the activity and also stops the alarm service.
        assertEquals(RingAlarmService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        val byBroadcast = open().get()
        // A global broadcast, not a local one; settle delivers it to the open lock screen.
        app.sendBroadcast(Intent("FinishThis"))
        settle()
        assertTrue(byBroadcast.isFinishing)

        val byBack = open().get()
        byBack.onBackPressed()
        // Back starts a HOME-category intent and finishes, so it never returns to the locked app.
        assertTrue(shadowOf(byBack).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(byBack.isFinishing)
    }
}
