/*
 * Reacts to interstitial ad events for the dashboard. When an ad is closed, it requests a fresh ad
 * on the activity's interstitial and then opens the screen named by the activity's
 * pendingAdTarget, so the screen the user asked for appears after the ad. Load failures show the
 * error code in a short Toast.
 */
package app.ui

import android.content.Intent
import android.widget.Toast
import com.mivino.applock.DashboardActivity
import com.mivino.applock.view.CatchIntruderActivit
import com.mivino.applock.view.appinfo.AppInfoActivity
import com.mivino.applock.view.settings.SettingsActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

// Interstitial ad listener — reloads the ad and navigates to the pending activity
class AdLoadedListener(
    private val activity: DashboardActivity
) : AdListener() {

    override fun onAdClosed() {
        val interstitialAd = activity.interstitialAd
        // A new request is started before navigating, so the interstitial is loading again while
        // the next screen opens.
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
        when {
            // Only these three strings are matched; any other value, including null, leaves the
            // user on the dashboard.
            activity.pendingAdTarget == "appInfo" ->
                activity.startActivity(Intent(activity, AppInfoActivity::class.java))
            activity.pendingAdTarget == "intru" ->
                activity.startActivity(Intent(activity, CatchIntruderActivit::class.java))
            activity.pendingAdTarget == "settings" ->
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }

    override fun onAdClicked() {}

    override fun onAdFailedToLoad(errorCode: Int) {
        Toast.makeText(activity, "I: $errorCode", Toast.LENGTH_SHORT).show()
    }

    override fun onAdLeftApplication() {
    }

    override fun onAdOpened() {
    }

    override fun onAdLoaded() {
    }
}
