/*
 * Keeps the "uninstall_protection" preference in step with this app's device-admin state, setting
 * it true on enable and false on disable. After a successful device password entry, it restarts
 * AppMonitorService if app locking is on and AppLockDatabase holds at least one package name. Each
 * preference write uses commit(), so it is stored synchronously before the callback returns.
 */
package com.mivino.applock.receiver

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.UserHandle
import android.preference.PreferenceManager
import android.util.Log
import app.lock.database.AppLockDatabase
import com.mivino.applock.services.AppMonitorService

class AdvanceStarter : DeviceAdminReceiver() {


    override fun onDisabled(context: Context, intent: Intent) {
        super.onDisabled(context, intent)
        Log.d("adnvanceStarter", "removed")

        // A null preferences object skips the write, leaving the previous flag value in place.
        val shared = PreferenceManager.getDefaultSharedPreferences(context)

        if (shared != null) {

            val editor = shared.edit()
            editor.putBoolean("uninstall_protection", false)
            // commit() is synchronous, so a read made right after this callback already sees
            // false.
            editor.commit()

        }


    }

    override fun onEnabled(context: Context, intent: Intent) {
        Log.d("adnvanceStarter", "enabled1")

        super.onEnabled(context, intent)
        Log.d("adnvanceStarter", "enabled")

        val shared = PreferenceManager.getDefaultSharedPreferences(context)

        if (shared != null) {

            val editor = shared.edit()
            editor.putBoolean("uninstall_protection", true)
            editor.commit()

        }

    }

    /**
     * Failed attempts are only logged and passed to the base class, with no lock-related action.
     */
    override fun onPasswordFailed(context: Context, intent: Intent, user: UserHandle) {
        Log.d("adnvanceStarter", "failed")

        super.onPasswordFailed(context, intent, user)

    }

    override fun onPasswordSucceeded(context: Context, intent: Intent, user: UserHandle) {
        val shared = PreferenceManager.getDefaultSharedPreferences(context)
        // Starts true so that a missing preference, or a missing key, counts as locking being on.
        var status = true
        if (shared != null) {
            status = shared.getBoolean("app_lock_status", true)
        }


        if (status) {
            val dataBase = AppLockDatabase(context, null)
            // The !! throws if packageNames returns null; the cursor is closed further down
            // whether or not a row exists.
            val packages = dataBase.packageNames!!

            packages.moveToFirst()
            val count = packages.count
            // With zero stored packages there is nothing to guard, so the service is not started.
            if (count > 0) {
                val sharedApp = PreferenceManager.getDefaultSharedPreferences(context)
                if (sharedApp != null) {
                    status = sharedApp.getBoolean("app_lock_status", true)
                }

                if (status) {
                    val service = Intent(context, AppMonitorService::class.java)


                    // From API 26 a background start must use startForegroundService, and
                    // AppMonitorService satisfies it by calling startForeground in every
                    // onStartCommand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(service)
                    } else {
                        context.startService(service)
                    }
                }
            }

            packages.close()
        }

        Log.d("adnvanceStarter", "succeed")
        super.onPasswordSucceeded(context, intent, user)
    }

    /**
     * This older overload without a UserHandle only defers to the base class.
     */
    override fun onPasswordFailed(context: Context, intent: Intent) {
        super.onPasswordFailed(context, intent)

    }






}
