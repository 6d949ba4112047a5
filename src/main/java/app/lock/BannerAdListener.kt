package app.lock

import android.widget.Toast
import com.google.android.gms.ads.AdListener

class BannerAdListener (val fragment: BannerAdFragment):AdListener(){
    override fun onAdFailedToLoad(i: Int) {
        Toast.makeText(fragment.n(), "$i", Toast.LENGTH_SHORT)
    }

    override fun f() {

    }

    override fun j() {

    }

    override fun k() {

    }

    override fun onAdClicked() {
    }

    override fun l() {

    }


}
