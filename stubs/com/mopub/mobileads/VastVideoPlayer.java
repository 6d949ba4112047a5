// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package com.mopub.mobileads;

/** The video's media player: its duration and volume. */
public class VastVideoPlayer {
    private final long durationMs;
    private float volume;

    public VastVideoPlayer(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getDuration() {
        return durationMs;
    }

    /** Sets the volume (0..1). */
    public void d0(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }
}
