/*
 * Plays a looping alarm tone at full media volume through the loudspeaker while the
 * "alert_wrong_pattern" preference is true, and on Android O and later runs as a foreground
 * service with its own notification. onCreate posts the notification, then either calls startAlarm
 * or stops the service at once. startAlarm sets the volume and audio mode, starts the MediaPlayer
 * and schedules a runnable that keeps pushing the volume back to maximum. The mediaPlayer and
 * handler fields are shared with onDestroy, which releases the player, restores the audio mode and
 * clears the handler's queue, while a STOP_ACTION start command ends the service.
 */
package com.mivino.applock.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.preference.PreferenceManager
import android.util.Log
import com.mivino.applock.R

class RingAlarmService : Service() {
    /**
     * Null until startAlarm creates a player; onDestroy stops and releases it.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * Replaced in startAlarm; the volume runnable reschedules itself through this field, so every
     * later post lands on the handler whose queue onDestroy clears.
     */
    var handler: Handler = Handler()


    companion object {
        @JvmStatic
        fun maximizeRingerVolume(context: RingAlarmService) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val streamType = AudioManager.STREAM_MUSIC
            val currentVolume = audioManager.getStreamVolume(streamType)
            val maxVolume = audioManager.getStreamMaxVolume(streamType)

            if (currentVolume != maxVolume) {
                try {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL)
                } catch (e: SecurityException) {
                    Log.e(TAG, "maximizeRingerVolume: ", e)
                }
                // FLAG_REMOVE_SOUND_AND_VIBRATE clears any volume-change sound or vibration, so
                // the volume jump itself is silent.
                audioManager.setStreamVolume(streamType,
                    maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
            }
        }
    }
    /**
     * Errors from the player setup are only logged, so a failure leaves the service running
     * without sound while the volume runnable keeps going.
     */
    fun startAlarm() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Get the maximum volume of the audio output stream
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Set the ringer mode to "NORMAL" mode; in Do Not Disturb this needs notification policy
        // access, and without it the alarm plays in the current mode.
        try {
            audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
        } catch (e: SecurityException) {
            Log.e(TAG, "startAlarm: ", e)
        }
        // Set the stream volume to the maximum level
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
            maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)

        handler = Handler()
        // First runs after 100 ms, then every 200 ms; each run rereads the preference, and once it
        // reads false the runnable stops posting itself, so turning the option off ends the loop.
        val maximizeRingerVolumeRunnable = object : Runnable {
            override fun run() {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@RingAlarmService)
                if (sharedPreferences?.getBoolean("alert_wrong_pattern", false) == true) {
                    maximizeRingerVolume(this@RingAlarmService)
                    handler.postDelayed(this, 200)
                }
            }
        }
        handler.postDelayed(maximizeRingerVolumeRunnable, 100)
        try {

            // Together with isSpeakerphoneOn below, this routes the tone to the loudspeaker;
            // onDestroy sets MODE_NORMAL back when it stops a playing tone.
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

            mediaPlayer = MediaPlayer.create(this, R.raw.alarm_tone)
            // A failed create ends up in the catch below
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            // The preference is read again here; when it is false, a player that is already
            // playing is stopped and reset instead of started.
            if (sharedPreferences?.getBoolean("alert_wrong_pattern", false) == true) {
                mediaPlayer?.start()
            } else {
                if (mediaPlayer!=null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.let {
                        it.stop()
                        it.reset()

                    }
                }
            }

            audioManager.isSpeakerphoneOn=true
            // Set after start, so the tone that is already playing repeats until onDestroy stops
            // it.
            mediaPlayer?.isLooping = true
        }catch (e:Exception){
            Log.e(TAG, "playSound: ", e)
        }

    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // On O and later the channel is created and startForeground is called before any alarm
        // logic runs, with 3 as the notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            var CHANNEL_ID = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                synchronized(this) {
                    CHANNEL_ID = "Battery Ring"
                    val notificationManager = getSystemService(
                        Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channel =
                        NotificationChannel(CHANNEL_ID, "BATTERY ALERT", NotificationManager.IMPORTANCE_LOW)
                    channel.enableLights(true)
                    channel.lightColor = Color.BLUE
                    notificationManager.createNotificationChannel(channel)
                }
            }
            var notification: Notification? = null
            var builder: Notification.Builder? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_speakerphone)
                    .setContentTitle("CHARGING ALERT Service")
            }
            notification = builder!!.setCategory(Notification.CATEGORY_SERVICE).build()

            startForeground(3, notification)
        }

        // Starts the alarm when the preference is true and no tone is playing; when it is false
        // the service stops itself right away, so starting it does nothing.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences?.getBoolean("alert_wrong_pattern", false) == true) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer?.let {
                        if (!it.isPlaying) {
                            startAlarm()
                        }
                    }
                }catch (e:Exception){
                    Log.e(TAG, "onReceive: ", e)
                }
            } else {
                startAlarm()
            }
        } else {
            stopSelf()
        }

    }

    /**
     * A playing player is stopped, released and replaced, and the speakerphone and MODE_NORMAL are
     * restored. The inner block then releases whichever instance mediaPlayer holds at that point,
     * including one created just above.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {

            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            mediaPlayer?.let {
                if (it.isPlaying){
                    it.pause()
                    it.stop()
                    it.reset()
                    it.release()
                    mediaPlayer=null
                    mediaPlayer = MediaPlayer.create(applicationContext, R.raw.alarm_tone)
                    audioManager.mode = AudioManager.MODE_NORMAL
                    if (audioManager!=null && audioManager.isSpeakerphoneOn){
                        audioManager.isSpeakerphoneOn=false
                    }

                }
            }
            try {
                mediaPlayer?.let {
                    it.stop()
                    it.reset()
                    it.release()
                }

                // Drops pending volume runnables so they cannot raise the volume after the service
                // has ended.
                handler.removeCallbacksAndMessages(null)
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "onDestroy: ", e)
            }

            stopForeground(true)
            stopSelf()
            handler.removeCallbacksAndMessages(null)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every start command writes "motion_alarm_service" as true with commit, which writes
     * synchronously. START_NOT_STICKY means the system does not recreate the service after killing
     * it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("motion_alarm_service", true)
            editor.commit()
        }

        // STOP_ACTION removes the notification and stops the service, which leads to onDestroy and
        // its cleanup.
        if (intent.action == "STOP_ACTION")
        {

            stopForeground(true)
            stopSelf()
        }
        return Service.START_NOT_STICKY

    }

}
