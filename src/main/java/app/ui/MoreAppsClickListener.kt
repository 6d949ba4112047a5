/*
 * Opens a store search for "app lock" through a market URI, which needs an installed app that
 * handles market links.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.mivino.applock.DashboardActivity

// Click listener of the exit dialog's "More apps" button — opens the store
class MoreAppsClickListener(
    private val activity: DashboardActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=app lock")))
    }
}
