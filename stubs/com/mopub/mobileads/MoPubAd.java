// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

/** An ad that may be driven by an {@link AdViewController}. */
public interface MoPubAd {
    /** The controller of this ad, or null when it has none. */
    AdViewController getAdViewController();
}
