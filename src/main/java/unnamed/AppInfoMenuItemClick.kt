/*
 * Each row gets its own listener holding its index. onClick picks the intent for that index and
 * starts it from AppInfoActivity.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.mivino.applock.R
import com.mivino.applock.view.appinfo.AppInfoActivity

/**
 * One row of the app info screen: 0 opens the privacy policy, 1 this app's store listing for
 * feedback, 2 a mail for suggestions.
 */
class AppInfoMenuItemClick(val index: Int, val activity: AppInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = when (index) {
            0 -> Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url)))
            1 -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            else -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.suggestion_mail_subject))
        }
        // When no app handles the intent, startActivity throws ActivityNotFoundException, which
        // nothing here catches.
        activity.startActivity(intent)
    }
}
