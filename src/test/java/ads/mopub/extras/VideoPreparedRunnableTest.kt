/*
 * Tests what VideoPreparedRunnable does to a VastVideoViewController when the 30000 ms player is
 * prepared. The controller's listener records each (layout, duration) report in prepared. run
 * passes a last argument that runs what it is given at once, so every effect can be checked
 * straight after the call.
 */
package ads.mopub.extras

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.mopub.mobileads.BaseVideoViewControllerListener
import com.mopub.mobileads.VastVideoPlayer
import com.mopub.mobileads.VastVideoViewController
import f.r.c.c
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoPreparedRunnableTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A real, empty file in the cache dir, so the disk media path exists.
     */
    private val video = File(context.cacheDir, "video.mp4").apply { createNewFile() }.path
    private val prepared = ArrayList<Pair<View, Int>>()
    private val player = VastVideoPlayer(30_000)
    private val controller = VastVideoViewController(context,
        BaseVideoViewControllerListener { layout, duration -> prepared.add(layout to duration) }, player)

    private fun run() = VideoPreparedRunnable(c(player), controller) { it.run() }.run()

    @Test
    fun preparedVideoCalibratesItsWidgets() {
        // A close-button delay of 45000 ms, longer than the 30000 ms video, checks that the skip
        // offset is held to the video's duration.
        controller.setShowCloseButtonDelay(45_000)
        controller.vastVideoConfig.diskMediaFileUrl = video
        run()

        assertEquals(listOf(controller.layout to 30_000), prepared)
        assertEquals(1.0f, player.volume, 0f)
        // The blurred-frame task gets the controller's image view and the disk path.
        assertSame(controller.blurredLastVideoFrameImageView, controller.i.imageView)
        assertEquals(video, controller.i.diskMediaFileUrl)
        val bar = controller.progressBarWidget
        assertEquals(listOf(30_000, 30_000, View.VISIBLE), listOf(bar.duration, bar.skipOffset, bar.visibility))
        val countdown = controller.radialCountdownWidget
        assertEquals(listOf(30_000, View.VISIBLE), listOf(countdown.initialCountdownMs, countdown.visibility))
        assertTrue(controller.isCalibrationDone)
    }

    @Test
    fun blurredFrameOnlyWhenNonePendingAndTheFileIsOnDisk() {
        // With no disk path set, no task is created.
        run()
        assertNull(controller.i)
        val pending = VastVideoViewController.BlurLastVideoFrameTask(null, "/cache/old.mp4")
        controller.i = pending
        controller.vastVideoConfig.diskMediaFileUrl = video
        run()
        // When a task is already pending, no new one is created, even though the file is now on
        // disk.
        assertSame(pending, controller.i)
    }
}
