// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Shows a VAST video: its layout, player, widgets and close-button delay. */
public class VastVideoViewController {
    /** A pending job that blurs the video's last frame into an image view. */
    public static final class BlurLastVideoFrameTask {
        public final ImageView imageView;
        public final String diskMediaFileUrl;

        public BlurLastVideoFrameTask(ImageView imageView, String diskMediaFileUrl) {
            this.imageView = imageView;
            this.diskMediaFileUrl = diskMediaFileUrl;
        }
    }

    /** Listener told when the video is prepared. */
    public BaseVideoViewControllerListener l;
    /** The pending blurred-last-frame task, or null when none is pending. */
    public BlurLastVideoFrameTask i;

    private final FrameLayout layout;
    private final ImageView blurredLastVideoFrameImageView;
    private final VastVideoProgressBarWidget progressBarWidget;
    private final RadialCountdownWidget radialCountdownWidget;
    private final VastVideoPlayer mediaPlayer;
    private final VastVideoConfig vastVideoConfig = new VastVideoConfig();
    private int showCloseButtonDelay;
    private boolean calibrationDone;

    public VastVideoViewController(Context context, BaseVideoViewControllerListener listener,
            VastVideoPlayer mediaPlayer) {
        this.l = listener;
        this.mediaPlayer = mediaPlayer;
        layout = new FrameLayout(context);
        blurredLastVideoFrameImageView = new ImageView(context);
        progressBarWidget = new VastVideoProgressBarWidget(context);
        radialCountdownWidget = new RadialCountdownWidget(context);
        layout.addView(blurredLastVideoFrameImageView);
        layout.addView(progressBarWidget);
        layout.addView(radialCountdownWidget);
    }

    public View getLayout() {
        return layout;
    }

    public VastVideoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public VastVideoConfig getVastVideoConfig() {
        return vastVideoConfig;
    }

    public ImageView getBlurredLastVideoFrameImageView() {
        return blurredLastVideoFrameImageView;
    }

    public VastVideoProgressBarWidget getProgressBarWidget() {
        return progressBarWidget;
    }

    public RadialCountdownWidget getRadialCountdownWidget() {
        return radialCountdownWidget;
    }

    /** Delay (ms) before the close button shows, which is also the skip offset. */
    public int getShowCloseButtonDelay() {
        return showCloseButtonDelay;
    }

    public void setShowCloseButtonDelay(int showCloseButtonDelay) {
        this.showCloseButtonDelay = showCloseButtonDelay;
    }

    /** Clamps the skip offset to 0 and, when the duration is known, to the video's duration. */
    public void adjustSkipOffset() {
        long duration = mediaPlayer.getDuration();
        int offset = Math.max(0, showCloseButtonDelay);
        showCloseButtonDelay = duration > 0 ? (int) Math.min(offset, duration) : offset;
    }

    /** Queues blurring the last frame of the video at the given path into the image view. */
    public void prepareBlurredLastVideoFrame(ImageView imageView, String diskMediaFileUrl) {
        // Only records the request, so nothing is decoded or blurred; MoPub's controller starts a
        // background task that does this.
        i = new BlurLastVideoFrameTask(imageView, diskMediaFileUrl);
    }

    public boolean isCalibrationDone() {
        return calibrationDone;
    }

    public void setCalibrationDone(boolean calibrationDone) {
        this.calibrationDone = calibrationDone;
    }
}
