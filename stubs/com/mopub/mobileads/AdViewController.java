// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;

/** Drives one ad: its local extras, its main-thread handler and its fail URL. */
public class AdViewController {
    /** Local extras of the ad; may be null. */
    public Map<String, String> o;
    /** Handler on the main looper. */
    public final Handler l = new Handler(Looper.getMainLooper());

    private final MoPubAd moPubAd;
    private String failUrl;

    public AdViewController(MoPubAd moPubAd) {
        this.moPubAd = moPubAd;
    }

    public MoPubAd getMoPubAd() {
        return moPubAd;
    }

    public void setFailUrl(String failUrl) {
        this.failUrl = failUrl;
    }

    /**
     * Loads the fail URL: returns true when one is set and the code is not null, otherwise
     * false. No network is touched.
     */
    public boolean e(MoPubErrorCode errorCode) {
        return failUrl != null && !failUrl.isEmpty() && errorCode != null;
    }
}
