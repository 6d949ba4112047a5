// Stand-in for the MoPub SDK (an ads service, not rebuilt here): holds only the members this project calls.
package f.r.c;

import com.mopub.mobileads.VastVideoPlayer;

/** Progress ticker of a video player (shrunk name kept as the callers use it). */
public class c {
    private final VastVideoPlayer player;

    public c(VastVideoPlayer player) {
        this.player = player;
    }

    /** The player's duration in ms. */
    public long l() {
        return player.getDuration();
    }
}
