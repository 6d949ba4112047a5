// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

/** Countdown until the ad can be closed; hidden until calibrated. */
public class RadialCountdownWidget extends View {
    private int initialCountdownMs;

    public RadialCountdownWidget(Context context) {
        super(context);
        setVisibility(INVISIBLE);
    }

    /** Stores the countdown's length (ms) and shows the widget. */
    public void calibrateAndMakeVisible(int initialCountdownMs) {
        this.initialCountdownMs = initialCountdownMs;
        setVisibility(VISIBLE);
    }

    public int getInitialCountdownMs() {
        return initialCountdownMs;
    }
}
