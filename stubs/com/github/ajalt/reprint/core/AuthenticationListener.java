/*
 * Stand-in for the Reprint fingerprint library: only the members this project calls. It hands on
 * to Android's FingerprintManager.
 */
package com.github.ajalt.reprint.core;

/** Told the outcome of one Reprint.authenticate call. */
public interface AuthenticationListener {
    void onSuccess(int moduleTag);

    void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode);
}
