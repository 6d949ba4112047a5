// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

/** Why an ad failed to load. */
public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    SERVER_ERROR,
    UNSPECIFIED
}
