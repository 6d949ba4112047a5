// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

/** Progress bar of the video; hidden until calibrated. */
public class VastVideoProgressBarWidget extends View {
    private int duration;
    private int skipOffset;

    public VastVideoProgressBarWidget(Context context) {
        super(context);
        setVisibility(INVISIBLE);
    }

    /** Stores the video duration and skip offset (ms) and shows the bar. */
    public void calibrateAndMakeVisible(int duration, int skipOffset) {
        this.duration = duration;
        this.skipOffset = skipOffset;
        setVisibility(VISIBLE);
    }

    public int getDuration() {
        return duration;
    }

    public int getSkipOffset() {
        return skipOffset;
    }
}
