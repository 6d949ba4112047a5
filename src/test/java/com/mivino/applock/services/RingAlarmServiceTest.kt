/*
 * RingAlarmService is checked as it plays the alarm tone after a wrong pattern. When
 * "alert_wrong_pattern" is on, it plays a looping tone and keeps the music stream at its maximum
 * volume. STOP_ACTION stops it, and destroying it stops the player and puts the audio mode back to
 * normal. When the setting is off, the service stops itself during creation and never makes a
 * player.
 */
package com.mivino.applock.services

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RingAlarmServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val audio = app.getSystemService(AudioManager::class.java)

    @Before
    fun knowTheTone() {
        // ShadowMediaPlayer needs media info for every data source it is given; this provider
        // answers every source with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @Test
    fun alarmLoopsTheToneAtFullVolumeUntilStopped() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("alert_wrong_pattern", true).commit()
        // The setting is stored before the service is created, because the second test shows the
        // service decides during creation.
        val controller = Robolectric.buildService(RingAlarmService::class.java).create().startCommand(0, 1)
        val player = controller.get().mediaPlayer!!
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        assertTrue(player.isPlaying)
        assertTrue(player.isLooping)
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // The stream is dropped to volume 1 on purpose; after 300 ms of looper time the service is
        // expected to have raised it back to the maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        controller.withIntent(Intent(app, RingAlarmService::class.java).setAction("STOP_ACTION")).startCommand(0, 2)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        // Stopping the service does not release the audio yet; the mode and player checks come
        // only after destroy.
        controller.destroy()
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertFalse(shadowOf(player).state == ShadowMediaPlayer.State.STARTED)
    }

    @Test
    fun withoutTheAlertSettingTheServiceStopsItself() {
        val service = Robolectric.buildService(RingAlarmService::class.java).create().get()
        assertTrue(shadowOf(service).isStoppedBySelf)
        // A service that stopped itself during creation never makes a player, so mediaPlayer stays
        // null.
        assertEquals(null, service.mediaPlayer)
    }
}
