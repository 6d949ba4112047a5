/*
 * One static call, load, gives a screen its banner. It creates a new AdView on every call, so
 * calling it twice on one container adds two banners.
 */
package app.ui

import android.content.Context
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

// Banner ad loader shared by the screens that show one banner in their banner_container
object BannerLoader {

    /**
     * Builds the ad view, adds it to the container, then loads its request.
     */
    @JvmStatic
    fun load(container: LinearLayout, context: Context, adSize: AdSize, adUnitId: String) {
        val adView = AdView(context)
        adView.setAdSize(adSize)
        adView.setAdUnitId(adUnitId)
        // The view joins the container before loadAd, so the banner is already in the layout when
        // the request completes.
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
