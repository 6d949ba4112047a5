/*
 * Builds an info screen whose three text rows each get an AppInfoMenuItemClick holding the index
 * 0, 1 or 2 and this activity. It then loads a banner into banner_container through BannerLoader,
 * using the activity's own banner string. Views come through findCachedView, which keeps them in
 * viewCache.
 */
package com.mivino.applock.view.appinfo

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.BannerLoader
import app.ui.ResourceIds

import com.mivino.applock.R
import com.google.android.gms.ads.AdSize

import java.util.HashMap

import unnamed.AppInfoMenuItemClick

class AppInfoActivity : Activity() {
    private val viewCache = HashMap<Int, View?>()
    public override fun onCreate(
        savedInstanceState: Bundle?
        ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appinfo)

        (findCachedView(ResourceIds.privacy_policy_terms)!! as TextView).setOnClickListener(AppInfoMenuItemClick(0,this@AppInfoActivity))
        (findCachedView(ResourceIds.leave_feedback_google_play)!! as TextView).setOnClickListener(AppInfoMenuItemClick(1,this@AppInfoActivity))
        (findCachedView(ResourceIds.give_suggestion_mail)!! as TextView).setOnClickListener(AppInfoMenuItemClick(2,this@AppInfoActivity))
        val bannerContainer = findViewById<LinearLayout>(R.id.banner_container)
        BannerLoader.load(bannerContainer,this,AdSize.j,getString(R.string.appinfoactivity_banner))
    }
    /**
     * A null result is not kept, because getOrPut treats a stored null as missing.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }
}
