/*
 * Stand-in for the OneSignal push service SDK (a remote service, not rebuilt here): only the
 * members this project calls. It keeps the settings the app chooses; nothing is sent or received.
 */
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    /** How a notification that arrives while the app is in front is shown. */
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    private static Builder initialized;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** Settings gathered before init(). */
    public static final class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenDisabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        /** Makes these the settings in force for the process. */
        public void init() {
            // Only stores the builder; the real init also registers the device for push with
            // OneSignal's servers.
            initialized = this;
        }
    }
}
