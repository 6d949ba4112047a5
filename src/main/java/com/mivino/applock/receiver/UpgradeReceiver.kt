/*
 * After an app update (MY_PACKAGE_REPLACED), restarts AppMonitorService, using a foreground start
 * from API 26, and then opens DashboardActivity.
 */
package com.mivino.applock.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.mivino.applock.DashboardActivity
import com.mivino.applock.services.AppMonitorService

class UpgradeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        var service: Intent? = null
        if ("android.intent.action.MY_PACKAGE_REPLACED" == intent.action) {

            service = Intent(context, AppMonitorService::class.java)
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service)
        } else {
            context.startService(service)
        }

        // NEW_TASK is needed because the receiver's context is not an activity.
        context.startActivity(Intent(context, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
