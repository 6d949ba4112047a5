/*
 * Application entry point that starts the ads SDK, Realm, Reprint and OneSignal once, when the
 * process starts, before any activity or service runs. The OneSignal builder must be fully
 * configured before init() is called.
 */
package com.mivino.applock

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.github.ajalt.reprint.core.Reprint
import com.onesignal.OneSignal
import io.realm.Realm

class AppLockApplication : Application() {

    /**
     * The ads initialization callback does nothing, so startup never waits for the SDK.
     */
    object AdsInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {

        }

    }

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this, AdsInitListener)
        Realm.init(this)
        Reprint.initialize(this);
        val builder = OneSignal.startInit(this)
        // Notifications that arrive while the app is in the foreground are still shown as system
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
        builder.unsubscribeWhenNotificationsAreDisabled(true)
        builder.init()
    }
}
