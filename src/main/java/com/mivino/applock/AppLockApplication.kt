package com.mivino.applock

import android.app.Application
import b.j.e2
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import f.r.b.a.w0.a
import g.a.q

class AppLockApplication : Application() {

    object AdsInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {

        }

    }

    /**
     * Runs once per process, before any activity or service starts.
     */
    override fun onCreate() {
        super.onCreate()
        // The initialization status is ignored because the listener is empty.
        MobileAds.initialize(this, AdsInitListener)
        q.L(this)
        a.s(this);
        val builder = e2.I(this)
        builder.a(e2.s.Notification)
        builder.c(true)
        builder.b()
    }
}
