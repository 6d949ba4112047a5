package app.ui

import android.widget.Toast
import com.mivino.applock.DashboardActivity
import com.google.android.gms.ads.AdListener

// Secondary ad listener — shows a Toast with the load error code
class AdListener2(
    private val activity: DashboardActivity
) : AdListener() {

    /**
     * The error code becomes the text, e.g. code 3 gives "3".
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        Toast.makeText(activity, "" + errorCode, Toast.LENGTH_SHORT).show()
    }
}
