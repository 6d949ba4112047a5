/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project
 * calls. The sizes keep the names the project's calls use.
 */
package com.google.android.gms.ads;

/** Width and height of a banner in dp. */
public final class AdSize {
    public static final AdSize f = new AdSize(320, 50);
    public static final AdSize h = new AdSize(300, 250);
    public static final AdSize j = new AdSize(320, 100);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
