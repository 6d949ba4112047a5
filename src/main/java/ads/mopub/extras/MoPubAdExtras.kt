/*
 * Extension helpers for MoPubAd that each fetch the ad's view controller first and do nothing, or
 * fall back to an empty map or false, when it is null. Extras are read and written as TreeMap
 * copies, so callers never share the controller's stored map and keys come back sorted. The
 * content view change is posted to the controller's handler rather than applied at once.
 */
package ads.mopub.extras

import android.view.View
import com.mopub.mobileads.MoPubAd
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import java.util.TreeMap

fun MoPubAd.getLocalExtras(): Map<String, String> {
    val adViewController = getAdViewController()
    return if (adViewController != null) {
        // Returns a fresh TreeMap copy, so changes made by the caller do not reach the controller.
        if (adViewController.o != null) {
            TreeMap<String, String>(adViewController.o)
        } else {
            TreeMap<String, String>()
        }
    } else {
        TreeMap<String, String>()
    }
}

fun MoPubAd.setLocalExtras(localExtras: Map<String, String> ) {
    val adViewController = getAdViewController()
    if (adViewController != null) {
        // Stores a sorted copy, so later edits to the caller's map have no effect.
        adViewController.o = TreeMap(localExtras)
    }
}

fun MoPubAd.setAdContentView(view : View?) {
    val adViewController = getAdViewController()
    if (adViewController != null) {
        val moPubAd = adViewController.getMoPubAd()
        // Only MoPubView ads get a content view; other MoPubAd types are silently ignored.
        if (moPubAd is MoPubView) {
            adViewController.l.post(AdContentViewRunnable(adViewController, moPubAd, view))
        }
    }
}

fun MoPubAd.loadFailUrl(errorCode: MoPubErrorCode) : Boolean {
    val adViewController = getAdViewController()
    return if (adViewController != null) {
        adViewController.e(errorCode)
    } else {
        false
    }
}
