/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project
 * calls. Nothing is fetched: a load succeeds at once with a blank ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that shows a blank ad. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Tells the listener set so far that the blank ad has loaded. */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // Fires at once, with no check for a size or unit ID; the real AdView loads in the
            // background and can fail.
            adListener.onAdLoaded();
        }
    }
}
