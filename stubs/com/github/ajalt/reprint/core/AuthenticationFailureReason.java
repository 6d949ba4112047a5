/*
 * Stand-in for the Reprint fingerprint library: only the members this project calls.
 */
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    /**
     * Holds three of the reasons; Reprint's own enum has more, such as NO_HARDWARE and TIMEOUT.
     */
    AUTHENTICATION_FAILED, LOCKED_OUT, UNKNOWN
}
