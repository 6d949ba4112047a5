/*
 * Polling task that checks the foreground app every 200 ms through the service. When a package
 * from the locked list comes to the front, it launches the lock screen once for that package,
 * using pendingPackage and lockRequested to avoid repeats. Any other foreground app resets
 * isUnlocked and broadcasts "FinishThis". It reposts itself on the service's main handler, so the
 * loop keeps running until those posts are removed.
 */
package app.lock.monitor

import android.content.Intent
import android.os.Build
import android.view.WindowManager
import com.mivino.applock.lockscreen.LockScreenActivity
import com.mivino.applock.services.AppMonitorService

internal class LockWatcher(val serviceObj: AppMonitorService)
    : Runnable {
    override fun run() {
        val packageName = AppMonitorService.detectForegroundPackage(serviceObj)
        // The lock screen itself runs in this package, so it is skipped to avoid locking over
        // itself.
        if ("com.mivino.applock" != packageName) {
            // Switching to a different package clears lockRequested, so the new app can trigger a
            // lock screen.
            if (serviceObj.pendingPackage != packageName) serviceObj.lockRequested = false
            if (serviceObj.mLockedAppsList
                            .contains(packageName) && !serviceObj.isUnlocked) {
                // Set before launching, so the next 200 ms tick does not start a second lock
                // screen for the same app.
                serviceObj.isUnlocked = true
                if (!serviceObj.lockRequested) {
                    serviceObj.pendingPackage = packageName
                    val intent = Intent(serviceObj, LockScreenActivity::class.java).putExtra("current_package", packageName)
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK

                            )
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.addFlags(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    } else {
                        intent.addFlags(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR)
                    }
                    serviceObj.startActivity(intent)
                }
            } else {
                serviceObj.isUnlocked = false
                serviceObj.sendBroadcast(Intent().setAction("FinishThis"))
            }
        }
        // Reposted on every tick, including ticks that skip the checks above.
        serviceObj.mainHandler.postDelayed(this, 200)
    }
}
