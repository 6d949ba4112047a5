/*
 * Runs as a long-lived service that holds the locked-package list and hosts the foreground-app
 * watcher. onCreate loads package names from AppLockDatabase, posts a LockWatcher on the main
 * looper, and registers local receivers that request a lock or reload the list. It also registers
 * a BootReceiver for user-present and package events, plus a screen-off receiver that opens
 * OverLockscreenActivity. From API 26, onStartCommand promotes the service to the foreground and
 * handles "STOP_ACTION". While "app_lock_status" is on, onDestroy and onTaskRemoved each schedule
 * a restart one second later.
 */
package com.mivino.applock.services

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.preference.PreferenceManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lock.database.AppLockDatabase
import app.lock.monitor.LockWatcher
import com.mivino.applock.R
import com.mivino.applock.receiver.BootReceiver
import com.mivino.applock.view.screensaver.OverLockscreenActivity
import java.util.TreeMap

class AppMonitorService : Service() {

    /**
     * Created only in the API 22+ branch of onCreate; onDestroy clears every callback and message
     * queued on it.
     */
    lateinit var mainHandler: Handler
    /**
     * In this class, only customLockReceiver writes these two flags, and it always sets them
     * together to lockRequested true and isUnlocked false.
     */
    var lockRequested = false
    var isUnlocked = false
    /**
     * loadLockedApps replaces this list with a new one, so a caller holding the old reference
     * keeps the old contents.
     */
    lateinit var mLockedAppsList: ArrayList<String>


    /**
     * A single instance is registered under two filters, so the one unregisterReceiver call in
     * onDestroy removes both registrations.
     */
    private var bootReceiver: BroadcastReceiver = BootReceiver()
    var pendingPackage = ""

    private val customLockReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("custom-lock-receiver")) {
                isUnlocked = false
                lockRequested = true
            }
        }

    }
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {


            // The overlay is skipped during a phone call (MODE_IN_CALL) or when
            // "screen_saver_staus", read under that exact key, is false; the key defaults to true.
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val shared = PreferenceManager.getDefaultSharedPreferences(context)
            var statusScreen = true
            if (shared != null) {
                statusScreen = shared.getBoolean("screen_saver_staus", true)
            }
            if (statusScreen && audio.mode != AudioManager.MODE_IN_CALL) {
                // This launches with the service as the context, not the receiver's context
                // argument.
                OverLockscreenActivity.launch(this@AppMonitorService)
            }


        }

    }


    private val lockListReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("lock-list-changed-receiver")) {
                onLockListChanged(this@AppMonitorService)
            }
        }
    }

    /**
     * Builds the list from the package_name column in cursor order, keeping any duplicate rows,
     * then closes both the cursor and the database.
     */
    private fun loadLockedApps() {
        mLockedAppsList = ArrayList<String>()


        val dataBase = AppLockDatabase(this, null)

        val packages = dataBase.packageNames!!


        packages.moveToFirst()

        val count = packages.count
        if (count > 0) {
            // The first row is added before moveToNext, which would otherwise skip it.
            mLockedAppsList.add(packages.getString(packages.getColumnIndex("package_name")))
            while (packages.moveToNext()) {
                mLockedAppsList.add(packages.getString(packages.getColumnIndex("package_name")))
            }
        }


        packages.close()

        dataBase.close()
    }


    /**
     * Stays "NULL" until detectForegroundPackage first finds a foreground package, and otherwise
     * keeps the last value found.
     */
    private var foregroundPackage = "NULL"

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        // Below API 22, neither the locked list nor the watcher is set up, though the receivers
        // below are still registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            loadLockedApps()

            mainHandler = Handler(Looper.getMainLooper())

            val lockWatcher = LockWatcher(this)

            mainHandler.post(lockWatcher)
        }

        // These two receivers hear only broadcasts sent through LocalBroadcastManager within this
        // process.
        LocalBroadcastManager.getInstance(this).registerReceiver(customLockReceiver, IntentFilter("custom-lock-receiver"))
        LocalBroadcastManager.getInstance(this).registerReceiver(lockListReceiver, IntentFilter("lock-list-changed-receiver"))


        // USER_PRESENT has its own filter because a filter with a data scheme does not match
        // intents that carry no data URI.
        val filter = IntentFilter()
        filter.addAction("android.intent.action.USER_PRESENT")

        this.registerReceiver(bootReceiver, filter)

        val filterPackage = IntentFilter()
        filterPackage.addAction("android.intent.action.PACKAGE_ADDED")
        filterPackage.addAction("android.intent.action.PACKAGE_REMOVED")
        // Package broadcasts carry a "package:" URI, and a filter without this scheme would not
        // match them.
        filterPackage.addDataScheme("package")
        this.registerReceiver(bootReceiver, filterPackage)


        //--------screen off

        val offFilter = IntentFilter()
        // Screen-off broadcasts are delivered only to receivers registered at runtime, which is
        // why it is registered here.
        offFilter.addAction(Intent.ACTION_SCREEN_OFF)

        this.registerReceiver(screenOffReceiver, offFilter)


    }

    override fun onDestroy() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(customLockReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lockListReceiver)
        this.unregisterReceiver(bootReceiver)
        this.unregisterReceiver(this.screenOffReceiver)
        // A null token removes every pending callback, which stops the LockWatcher posted in
        // onCreate.
        mainHandler.removeCallbacksAndMessages(null)
        val shared = PreferenceManager.getDefaultSharedPreferences(this)
        var status = true
        if (shared != null) {
            status = shared.getBoolean("app_lock_status", true)
        }
        if (status) {
            val restartServiceIntent = Intent(applicationContext, AppMonitorService::class.java)
            restartServiceIntent.setPackage(packageName)
            // The same request code and intent are used here and in onTaskRemoved, so both resolve
            // to one PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
            val restartServicePendingIntent = PendingIntent.getService(applicationContext, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT)
            val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Kotlin's indexed assignment calls AlarmManager.set(type, triggerAt, operation); with
            // ELAPSED_REALTIME the alarm is due 1000 ms from now and does not wake a sleeping
            // device.
            alarmService[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000] = restartServicePendingIntent
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started with startForegroundService must call startForeground soon
                // after, and doing it on every command meets that requirement on each start.
                startForeground(1, buildNotification())
            }

        var action: String? = null
            if (intent?.action != null) {
                action = intent!!.action
            }

            if (action != null) {
                if ("STOP_ACTION" == action) {
                    stopForeground(true)
                    // stopSelf leads to onDestroy, which schedules a restart unless
                    // "app_lock_status" is false.
                    stopSelf()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return Service.START_STICKY
    }

    /**
     * From API 26, this creates or updates the low-importance "App Lock" channel and builds the
     * ongoing notification used by startForeground.
     */
    private fun buildNotification(): Notification {
        val notification: Notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            synchronized(this@AppMonitorService) {
                val notificationManager = getSystemService(
                        Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = NotificationChannel("App Lock",
                        "App Lock", NotificationManager.IMPORTANCE_LOW)
                channel.enableLights(true)
                channel.lightColor = Color.BLUE
                notificationManager.createNotificationChannel(channel)


            }

        }


        var builder: Notification.Builder? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = Notification.Builder(this, "App Lock")
                    .setSmallIcon(R.drawable.ic_lock_open_light_blue_800_48dp)
                    .setContentTitle("Protect privacy with App Lock")


        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> TODO("VERSION.SDK_INT < LOLLIPOP")
            else -> notification = builder!!
                    .setPriority(Notification.PRIORITY_LOW)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build()
        }
        return notification
    }


    /**
     * Runs when the app's task is removed from recents, and schedules the same one-shot restart as
     * onDestroy.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        val shared = PreferenceManager.getDefaultSharedPreferences(this)
        var status = true
        if (shared != null) {
            status = shared.getBoolean("app_lock_status", true)
        }
        if (status) {
            val restartServiceIntent = Intent(applicationContext, AppMonitorService::class.java)
            restartServiceIntent.setPackage(packageName)
            val restartServicePendingIntent = PendingIntent.getService(applicationContext, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT)
            val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmService[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000] = restartServicePendingIntent
        }
        super.onTaskRemoved(rootIntent)
    }

    companion object {

        // Returns the package currently in the foreground, or "com.android.lockscreen" while the screen is off.
        fun detectForegroundPackage(service: AppMonitorService): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val usageStatsManager = service.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val currentTime = System.currentTimeMillis()
                val statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 1000000, currentTime)
                if (statsList != null && statsList.size > 0) {
                    // Keys by lastTimeUsed, so the last key is the most recently used package;
                    // stats with equal times overwrite each other.
                    val sortedStats = TreeMap<Long, UsageStats>()
                    for (usageStats in statsList) {
                        sortedStats[usageStats.lastTimeUsed] = usageStats
                    }
                    if (!sortedStats.isEmpty()) {
                        val topPackage = sortedStats[sortedStats.lastKey()]?.packageName
                        // Walking every event leaves the most recent one in event, covering the
                        // last 100000 ms.
                        val events = usageStatsManager.queryEvents(currentTime - 100000, currentTime)
                        val event = UsageEvents.Event()
                        while (events.hasNextEvent()) {
                            events.getNextEvent(event)
                        }
                        // The top package is accepted only if the latest event moved that same
                        // package to the foreground. For example, with stats A at 500 and B at
                        // 900, B is the top package, and foregroundPackage becomes B only if the
                        // last event is B with MOVE_TO_FOREGROUND.
                        if (topPackage == event.packageName && event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            service.foregroundPackage = topPackage!!
                        }
                    }
                }
            } else {
                val activityManager = service.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val tasks = activityManager.runningAppProcesses
                // Takes the first running process name as the foreground package.
                service.foregroundPackage = tasks[0].processName
            }
            // The screen-state check runs last, so a non-interactive screen overrides any package
            // found above.
            val powerManager = service.application.baseContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt > Build.VERSION_CODES.KITKAT_WATCH) {
                if (!powerManager.isInteractive) {
                    service.foregroundPackage = "com.android.lockscreen"
                }
            } else if (sdkInt < Build.VERSION_CODES.KITKAT_WATCH && !powerManager.isScreenOn) {
                service.foregroundPackage = "com.android.lockscreen"
            }
            return service.foregroundPackage
        }

        /**
         * Called by lockListReceiver and rebuilds mLockedAppsList from the database.
         */
        fun onLockListChanged(service: AppMonitorService) {
            service.loadLockedApps()
        }


    }

}
