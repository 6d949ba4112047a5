/*
 * onCreate reads the locked package, shows its icon, and connects MaterialLockView to
 * LockScreenPatternListener and, when a finger is enrolled, Reprint to
 * LockScreenFingerprintCallback. initCamera opens one camera, takes a JPEG and passes it to
 * saveIntruderPhoto, which writes the file and then an IntruderRecord. The camera field and the
 * FinishThis receiver are held across calls and released in onDestroy.
 */
package com.mivino.applock.lockscreen

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lock.LockScreenFingerprintCallback
import app.lock.LockScreenPatternListener
import app.main.ui.model.IntruderRecord
import com.github.ajalt.reprint.core.Reprint
import com.mivino.applock.R
import com.mivino.applock.inapp.MaterialLockView
import com.mivino.applock.services.RingAlarmService
import io.realm.Realm
import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * Shown by AppMonitorService over a locked app ("current_package"): the pattern or a registered
 * fingerprint lets the user in; a wrong pattern can photograph the intruder and sound the alarm.
 * It closes on the "FinishThis" broadcast, sent once the locked app is no longer in front.
 */
@Suppress("DEPRECATION")
class LockScreenActivity : Activity() {

    val logTag = "mLockScreenAct"
    var patternLockView: MaterialLockView? = null
    var preferFrontCamera = true
    /**
     * True when the monitor service opened this screen for a locked app, which it must then be
     * told has been unlocked.
     */
    var needsPatternUnlock = false
    private var currentPackage: String? = null
    private var camera: Camera? = null
    private lateinit var surfaceView: SurfaceView

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen)
        // Without this extra, currentPackage stays null, needsPatternUnlock is false, and any
        // record saved later carries a null package.
        currentPackage = intent.getStringExtra("current_package")
        needsPatternUnlock = currentPackage != null
        try {
            // A package that is no longer installed makes getApplicationIcon throw
            // NameNotFoundException, and a null currentPackage makes !! throw. Both are caught,
            // and the layout's own image stays.
            findViewById<ImageView>(R.id.iv_app_icon_lockscreen).setImageDrawable(packageManager.getApplicationIcon(currentPackage!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        surfaceView = findViewById(R.id.surfaceView)
        patternLockView = findViewById(R.id.patternLockView_)
        patternLockView!!.setOnPatternListener(LockScreenPatternListener(this))

        // A context-registered receiver for the FinishThis action. It must stay paired with
        // unregisterReceiver in onDestroy, which throws for a receiver that was never registered.
        registerReceiver(finishReceiver, IntentFilter("FinishThis"))
        // Fingerprint reading starts only when a finger is enrolled; onDestroy cancels it either
        // way.
        if (Reprint.hasFingerprintRegistered()) {
            Reprint.authenticate(LockScreenFingerprintCallback(this))
        }
    }

    /**
     * Tells the monitor service that the locked app has been unlocked, so that it is not locked
     * again while it stays in front.
     */
    fun removeFromLockList() {
        // LocalBroadcastManager delivers only inside this app's process, so only receivers
        // registered with it for custom-lock-receiver get this message.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("custom-lock-receiver"))
    }

    fun stopRingAlarm() {
        // stopService on a service that is not running does nothing, so this can be called at any
        // time.
        stopService(Intent(this, RingAlarmService::class.java))
    }

    /**
     * Takes one photo with the camera facing the given way and stores it as an intruder record.
     * Throws when the device has no such camera, so that the caller can try the other one.
     */
    fun initCamera(front: Boolean) {
        val facing = if (front) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        // Camera ids run from 0 to getNumberOfCameras minus 1, and getCameraInfo fills the shared
        // info object for each one. The first id with the wanted facing is taken; on a phone with
        // back camera 0 and front camera 1, asking for front gives id 1.
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == facing
        } ?: throw IllegalStateException("no camera facing $facing")
        // Any camera still held from an earlier shot is released first, since Camera.open throws
        // while the camera is in use.
        releaseCamera()
        val openedCamera = Camera.open(cameraId)
        camera = openedCamera
        // takePicture needs a running preview, so the preview is started on the layout's
        // SurfaceView first.
        openedCamera.setPreviewDisplay(surfaceView.holder)
        openedCamera.startPreview()
        // The lambda is the JPEG callback, passed after the null shutter and raw callbacks, so
        // data holds JPEG bytes. The camera is released only after the photo has been stored.
        openedCamera.takePicture(null, null) { data, _ ->
            saveIntruderPhoto(data)
            releaseCamera()
        }
    }

    private fun saveIntruderPhoto(data: ByteArray) {
        // Date().toString() has whole-second precision, so photos taken within the same second
        // share the same time string.
        val photoTime = Date().toString()
        // getExternalFilesDir returns null when shared storage is unavailable, and then the
        // internal files dir is used instead. The millisecond timestamp in the name gives each
        // shot its own file.
        val photo = File(getExternalFilesDir(null) ?: filesDir, "intruder_" + System.currentTimeMillis() + ".jpg")
        // use closes the stream even when write throws.
        FileOutputStream(photo).use { it.write(data) }
        Log.d(logTag, "intruder photo " + photo.absolutePath)
        // copyToRealm stores a managed copy of the new record inside a transaction on the default
        // Realm.
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.copyToRealm(IntruderRecord(currentPackage, photoTime, photo.absolutePath))
        }
    }

    private fun releaseCamera() {
        camera?.release()
        camera = null
    }

    /**
     * Back goes to the home screen, never to the locked app.
     */
    override fun onBackPressed() {
        // Finishing after starting home keeps this screen out of the back stack.
        startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    override fun onDestroy() {
        // Teardown mirrors onCreate: the receiver is removed, fingerprint reading is cancelled,
        // and the camera is released before super.onDestroy.
        unregisterReceiver(finishReceiver)
        Reprint.cancelAuthentication()
        releaseCamera()
        super.onDestroy()
    }
}
