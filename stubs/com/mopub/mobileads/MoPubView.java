// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner ad view, controlled by its own {@link AdViewController}. */
public class MoPubView extends FrameLayout implements MoPubAd {
    private final AdViewController adViewController;

    public MoPubView(Context context) {
        super(context);
        adViewController = new AdViewController(this);
    }

    @Override
    public AdViewController getAdViewController() {
        return adViewController;
    }
}
