/*
 * Stand-in for the Reprint fingerprint library: only the members this project calls. It hands on
 * to Android's FingerprintManager, which reads the device's sensor.
 */
package com.github.ajalt.reprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/** One fingerprint authentication at a time, over the platform's FingerprintManager. */
@SuppressWarnings("deprecation")
public final class Reprint {
    /** The tag reported to listeners for the only module, the platform's sensor. */
    private static final int MODULE_TAG = 1;
    /** Listeners are always handed a message; these stand where the platform gives none. */
    private static final String NOT_RECOGNISED = "Fingerprint not recognised";
    private static final String NONE_REGISTERED = "No fingerprint registered";
    private static FingerprintManager fingerprintManager;
    private static CancellationSignal cancellationSignal;

    private Reprint() {
    }

    public static void initialize(Context context) {
        fingerprintManager = context.getSystemService(FingerprintManager.class);
    }

    /** True when the device has a sensor and at least one finger enrolled. */
    public static boolean hasFingerprintRegistered() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /** Listens for a finger, cancelling any authentication still running. */
    public static void authenticate(final AuthenticationListener listener) {
        cancelAuthentication();
        if (!hasFingerprintRegistered()) {
            // With no sensor or no enrolled finger this reports UNKNOWN, where Reprint gives
            // NO_HARDWARE or NO_FINGERPRINTS_REGISTERED.
            listener.onFailure(AuthenticationFailureReason.UNKNOWN, true, NONE_REGISTERED, MODULE_TAG, 0);
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                cancellationSignal = null;
                listener.onSuccess(MODULE_TAG);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false, NOT_RECOGNISED, MODULE_TAG, 0);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Every error but lockout becomes UNKNOWN; Reprint maps timeout and hardware
                // errors to TIMEOUT and HARDWARE_UNAVAILABLE.
                AuthenticationFailureReason reason = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        ? AuthenticationFailureReason.LOCKED_OUT : AuthenticationFailureReason.UNKNOWN;
                listener.onFailure(reason, true, errString != null ? errString : NOT_RECOGNISED, MODULE_TAG, errorCode);
            }
        }, null);
    }

    public static void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
