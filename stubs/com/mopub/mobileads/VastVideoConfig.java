// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

/** Settings of a VAST video. */
public class VastVideoConfig {
    private String diskMediaFileUrl;

    /** Local path of the downloaded video file, or null. */
    public String getDiskMediaFileUrl() {
        return diskMediaFileUrl;
    }

    public void setDiskMediaFileUrl(String diskMediaFileUrl) {
        this.diskMediaFileUrl = diskMediaFileUrl;
    }
}
