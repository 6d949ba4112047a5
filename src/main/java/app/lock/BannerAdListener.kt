/*
 * Receives banner ad events for the fragment. Only a load failure has a body, which builds a short
 * toast carrying the numeric error code; every other callback is empty.
 */
package app.lock

import android.widget.Toast
import com.google.android.gms.ads.AdListener

class BannerAdListener (val fragment: BannerAdFragment):AdListener(){
    override fun onAdFailedToLoad(errorCode: Int) {
        Toast.makeText(fragment.activity, "$errorCode", Toast.LENGTH_SHORT)
    }

    override fun onAdClosed() {

    }

    override fun onAdLeftApplication() {

    }

    override fun onAdLoaded() {

    }

    override fun onAdClicked() {
    }

    override fun onAdOpened() {

    }


}
