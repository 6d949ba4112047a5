/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project
 * calls.
 */
package com.google.android.gms.ads.initialization;

/** The outcome of MobileAds.initialize; the project reads nothing from it. */
public interface InitializationStatus {
}
