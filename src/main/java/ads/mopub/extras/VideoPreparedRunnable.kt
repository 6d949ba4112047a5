/*
 * Runnable that finishes setting up a VAST video once it is prepared: it notifies the listener,
 * adjusts the skip offset, sets volume, prepares the blurred last frame if needed, and calibrates
 * the progress and countdown widgets. Calibration is flagged done only after both widgets are set.
 */
package ads.mopub.extras

import com.mopub.mobileads.VastVideoViewController
import f.r.c.c
import java.util.concurrent.Executor

class VideoPreparedRunnable(
        private val progressTicker: c,
        private val viewController: VastVideoViewController,
        executor: Executor) : Runnable {

    override fun run() {
        // The duration value from the ticker is narrowed to Int for both this call and the
        // progress bar below.
        viewController.l.onVideoPrepared(viewController.getLayout(), progressTicker.l().toInt())
        viewController.adjustSkipOffset()
        viewController.getMediaPlayer().d0(1.0f)
        // The blurred frame is prepared only when that field is null and a cached disk file
        // exists; otherwise it is skipped.
        if (viewController.i == null) {
            val diskMediaFileUrl = viewController.getVastVideoConfig().getDiskMediaFileUrl()
            if (diskMediaFileUrl != null) {
                viewController.prepareBlurredLastVideoFrame(viewController.getBlurredLastVideoFrameImageView(), diskMediaFileUrl)
            }
        }
        viewController.getProgressBarWidget().calibrateAndMakeVisible(progressTicker.l().toInt(), viewController.getShowCloseButtonDelay())
        viewController.getRadialCountdownWidget().calibrateAndMakeVisible(viewController.getShowCloseButtonDelay())
        // Set last, so anything checking this flag sees both widgets already calibrated.
        viewController.setCalibrationDone(true)
    }

}
