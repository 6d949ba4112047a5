// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

import android.view.View;

/** Told about the video's life by a {@link VastVideoViewController}. */
public interface BaseVideoViewControllerListener {
    void onVideoPrepared(View layout, int duration);
}
