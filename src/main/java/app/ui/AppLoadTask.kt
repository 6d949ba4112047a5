/*
 * Builds the dashboard's app list off the main thread. For each installed app that has a launch
 * intent, it reads the label and icon, wraps them in an AppItem and appends it to the activity's
 * appsList. After the loop it initialises the locked-apps list, still in the background, and
 * onPostExecute then refreshes the lists on the main thread.
 */
package app.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.util.Log
import com.mivino.applock.DashboardActivity

// Async task that loads installed launcher apps in the background
class AppLoadTask(
    private val activity: DashboardActivity,
    private val installedApps: List<ApplicationInfo>,
    private val launchPackageManager: PackageManager,
    private val infoPackageManager: PackageManager
) : AsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg params: Void?): Void? {
        for (packageInfo in installedApps) {
            // Apps with no launcher entry are skipped, so system components without a launchable
            // activity never reach the list.
            if (launchPackageManager.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                try {
                    Log.d("mDAct", "carefree: " + packageInfo.packageName)
                    val icon = infoPackageManager.getApplicationIcon(packageInfo.packageName)
                    val title = infoPackageManager.getApplicationLabel(
                        infoPackageManager.getApplicationInfo(packageInfo.packageName, 0)
                    )
                    val appItem = AppItem(title.toString(), packageInfo.packageName, icon)
                    activity.appsList.add(appItem)
                } catch (e: PackageManager.NameNotFoundException) {
                    // A package that cannot be resolved is logged and left out; the loop continues
                    // with the next app.
                    e.printStackTrace()
                }
            }
        }
        // This runs only after every app has been examined, so the locked-apps list is built
        // against the complete appsList.
        DashboardActivity.initLockedAppsList(activity)
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        DashboardActivity.refreshAppLists(activity)
        super.onPostExecute(aVoid)
    }
}
