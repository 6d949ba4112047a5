/*
 * Handles boot, unlock and package-install broadcasts for the app lock. Boot actions start
 * AppMonitorService, USER_UNLOCKED and USER_PRESENT send a bare "FinishThisO" broadcast, and
 * PACKAGE_ADDED may open NotifyNewApp for a newly installed package that is not already locked.
 * AppMonitorService also registers one instance of this class at runtime for USER_PRESENT,
 * PACKAGE_ADDED and PACKAGE_REMOVED. Any other action, PACKAGE_REMOVED included, reaches the end
 * of onReceive with no effect.
 */
package com.mivino.applock.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import app.lock.database.AppLockDatabase
import com.mivino.applock.services.AppMonitorService
import com.mivino.applock.view.NotifyNewApp

class BootReceiver : BroadcastReceiver() {
    /**
     * Instance state, so it carries over between broadcasts on the same receiver unless it is
     * reset.
     */
    var packageFound = false
    override fun onReceive(context: Context?, intent: Intent?) {

        // Both the intent and its action are force-unwrapped, so a null of either throws here.
        Log.d("bootRec--", intent!!.action!!)
        val shared = PreferenceManager.getDefaultSharedPreferences(context!!)
        var status = true
        if (shared != null) {
            status = shared.getBoolean("app_lock_status", true)
        }
        // Both boot actions start the service only while "app_lock_status" is on; with it off
        // they match none of the checks below.
        if (status && (intent.action!!.equals("android.intent.action.QUICKBOOT_POWERON", true) || intent.action!!.equals("android.intent.action.BOOT_COMPLETED", true))) {

            val service = Intent(context, AppMonitorService::class.java)


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context!!.startForegroundService(service)
            } else {
                context!!.startService(service)
            }

            return
        } else if (intent.action!!.equals("android.intent.action.USER_UNLOCKED", true) || intent.action!!.equals("android.intent.action.USER_PRESENT", true)) {
            // The broadcast carries only an action and no component, so it reaches whatever
            // receivers are registered for "FinishThisO".
            val finishIntent = Intent()
            finishIntent.action = "FinishThisO"
            context!!.sendBroadcast(finishIntent)


            return
        }

        // Package broadcasts carry a URI such as "package:com.example.app", and
        // encodedSchemeSpecificPart yields "com.example.app"; with no data it is null and matches
        // no stored name.
        val currentPackage = if (intent.data != null) intent.data!!.encodedSchemeSpecificPart else null

        if (intent.action!!.equals("android.intent.action.PACKAGE_ADDED", true)) {

            val shared = PreferenceManager.getDefaultSharedPreferences(context)
            // Defaults to true, so reminders are shown unless the user has turned them off.
            var reminderStatus = true
            if (shared != null) {
                reminderStatus = shared.getBoolean("reminder_new_app", true)
            }
            if (reminderStatus) {

                Log.d("bootRec1", intent.action!!)

                // the same receiver instance may see several installs
                packageFound = false

                val dataBase = AppLockDatabase(context, null)

                val packages = dataBase.packageNames!!


                // The first row is read before the loop because moveToNext would otherwise step
                // past it.
                packages.moveToFirst()

                val count = packages.count
                // With an empty table no comparison runs, packageFound stays false, and every
                // install triggers the reminder.
                if (count > 0) {


                    var lockedPackage = packages.getString(packages.getColumnIndex("package_name"))
                    // Kotlin == compares string contents, so a new package already in the lock
                    // list sets the flag.
                    if (lockedPackage == currentPackage) {
                        packageFound = true
                    }


                    // The loop does not stop at a match, so every row is read even after
                    // packageFound becomes true.
                    while (packages.moveToNext()) {
                        lockedPackage = packages.getString(packages.getColumnIndex("package_name"))
                        if (lockedPackage == currentPackage) {
                            packageFound = true

                        }
                    }
                }


                packages.close()



                Log.d("bootRec1", "" + packageFound)


                if (!packageFound) {

                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
                    // non-activity context, and "current_package" tells NotifyNewApp which package
                    // was installed.
                    Intent(context, NotifyNewApp::class.java).putExtra("current_package", currentPackage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).let { context!!.startActivity(it) }

                }

            }

        }


    }

}
