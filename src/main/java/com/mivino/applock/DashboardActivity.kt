/*
 * Runs the dashboard screen of an app locker. Two RecyclerViews show installed apps and locked
 * apps, and both adapters share lockedAppsList as the record of which package names are locked.
 * onCreate wires the views and ads, then starts AppLoadTask. The companion helpers
 * initLockedAppsList and refreshAppLists take the activity as a parameter and change its lists
 * directly. onAppClick toggles a package in the PackageName table and in both lists, then
 * refreshes the views; onResume walks a chain of permission and setup prompts, showing at most one
 * dialog per pass, and startMonitorServiceIfNeeded is called again from onStart, onPause and
 * onDestroy.
 */
package com.mivino.applock

import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.usage.UsageStatsManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.Settings
import android.provider.Telephony
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.AdListener2
import app.ui.AdLoadedListener
import app.ui.AdScrollListener
import app.ui.AdTouchListener
import app.ui.AppItem
import app.ui.AppLoadTask
import app.ui.AppNameComparator
import app.ui.AppsRefreshListener
import app.ui.BatterySettingsClickListener
import app.ui.DialogDismissListener
import app.ui.DndPermissionClickListener
import app.ui.DoneClickListener
import app.ui.MiuiAutoStartClickListener
import app.ui.MoreAppsClickListener
import app.ui.ResourceIds
import app.lock.list.AppClickListener
import app.lock.list.AppListAdapter
import app.lock.database.AppLockDatabase
import app.lock.BannerAdFragment

import com.mivino.applock.services.AppMonitorService
import com.mivino.applock.view.AutoStartActivity
import com.mivino.applock.view.CatchIntruderActivit
import com.mivino.applock.view.appinfo.AppInfoActivity
import com.mivino.applock.view.settings.SettingsActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/**
 * Passed as the AppClickListener to both AppListAdapter instances; as View.OnClickListener it
 * handles the settings icon registered in onCreate.
 */
class DashboardActivity : FragmentActivity(), AppClickListener, View.OnClickListener {


    /**
     * Loaded once in onCreate. The settings, intruder and app-info entry points show it only when
     * isLoaded() is true, after storing their destination in pendingAdTarget; otherwise they open
     * their screen directly.
     */
    lateinit var interstitialAd: InterstitialAd


    // banner ads code
    lateinit var adView: AdView
    /**
     * Holds the banner AdView built in onCreate. onBackPressed looks up its own banner_container
     * inside the dialog layout, which is a different view from this field.
     */
    lateinit var bannerContainer: LinearLayout
    // Last scroll direction of the dashboard (0 down, 1 up); -1 until onCreate has set up the ads.
    var lastScrollDirection = -1
    // Pending target after interstitial.
    var pendingAdTarget = ""


    lateinit var appsRecyclerView: RecyclerView
    lateinit var lockedAppsRecyclerView: RecyclerView
    lateinit var appsAdapter: RecyclerView.Adapter<*>
    lateinit var lockedAppsAdapter: RecyclerView.Adapter<*>
    lateinit var appsLayoutManager: RecyclerView.LayoutManager
    lateinit var lockedAppsLayoutManager: RecyclerView.LayoutManager
    lateinit var settingIcon: ImageView
    /**
     * Backs the all-apps adapter. onCreate starts it empty, refreshAppLists sorts it, and
     * initLockedAppsList scans it on first launch, so the defaults found by that scan depend on it
     * being filled first; an empty list adds none of them.
     */
    lateinit var appsList: ArrayList<AppItem>
    /**
     * Package names of locked apps, in database order or toggle order. It is handed to both
     * adapters and checked by onAppClick and startMonitorServiceIfNeeded, where an empty list
     * keeps the service from starting.
     */
    lateinit var lockedAppsList: ArrayList<String>

    /**
     * Display items for the locked-apps view. addLockedAppEntity skips any package it cannot
     * resolve, so this list can be shorter than lockedAppsList.
     */
    lateinit var lockedAppsEntityList: ArrayList<AppItem>
    val overlayRequestCode = 21
    /**
     * Joined with this app's package name in requestOverlayPermission to form a package: Uri,
     * which scopes the overlay settings page to this app.
     */
    val packagePrefix = "package:"


    /**
     * Both refreshAppLists and onAppClick's onPostExecute set this to GONE, and nothing in this
     * class makes it visible again.
     */
    lateinit var progressBar: ProgressBar

    /**
     * The lists and adapters are created before AppLoadTask is started, so refreshAppLists or
     * initLockedAppsList called with this activity find their lateinit fields set; reading one of
     * those fields before it is assigned throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        progressBar = findViewById(R.id.progress_circular)

        settingIcon = findViewById(R.id.setting)
        settingIcon.setOnClickListener(this)

        // The interstitial starts loading right away so that isLoaded() can be true by the time a
        // gated button is tapped.
        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(getString(R.string.dashboard_inters))
        interstitialAd.setAdListener(AdLoadedListener(this))
        interstitialAd.loadAd(AdRequest.Builder().build())


        // On M and later AutoStartActivity opens whenever the app is still under battery
        // optimization. Otherwise it opens only when the autostart_asked? flag is false or
        // missing. Example: optimization is ignored and the flag is true, so needAutoStart becomes
        // false and no screen opens.
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        var needAutoStart = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager.isIgnoringBatteryOptimizations(packageName)) needAutoStart = !(PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("autostart_asked?", false) ?: false)
        } else {
            TODO("VERSION.SDK_INT < M")
        }
        if (needAutoStart) startActivity(Intent(this, AutoStartActivity::class.java))

        // Each list gets its own layout manager, because RecyclerView does not allow one
        // LayoutManager to be attached to two views.
        appsLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        lockedAppsLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        appsList = ArrayList()
        lockedAppsList = ArrayList()


        // Both adapters get the same lockedAppsList object, so a toggle recorded there shows in
        // both views after notifyDataSetChanged.
        appsAdapter = AppListAdapter(appsList, this, lockedAppsList)
        appsRecyclerView = findViewById<RecyclerView>(R.id.my_recycler_view).apply {
            setLayoutManager(appsLayoutManager)
            adapter = appsAdapter

        }
        // Nested scrolling is off for both lists, so scrolling is tracked on the scrlv
        // NestedScrollView that initScrollListeners watches.
        appsRecyclerView.setNestedScrollingEnabled(false)

        lockedAppsEntityList = ArrayList()
        lockedAppsAdapter = AppListAdapter(lockedAppsEntityList, this, lockedAppsList)
        lockedAppsRecyclerView = findViewById<RecyclerView>(R.id.lockedapps_recycler_view).apply {
            setLayoutManager(lockedAppsLayoutManager)
            adapter = lockedAppsAdapter
        }
        lockedAppsRecyclerView.setNestedScrollingEnabled(false)

        // Replaces whatever fragment is in android.R.id.content, the activity's root frame.
        // commit() is asynchronous, so the fragment attaches after onCreate returns.
        val fragment = BannerAdFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(android.R.id.content, fragment)
        transaction.commit()

        val pm = packageManager
        // The installed list is read on the main thread. AppLoadTask runs on THREAD_POOL_EXECUTOR,
        // so it can overlap the serial toggle tasks from onAppClick.
        val packages = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        AppLoadTask(this, packages, pm, packageManager).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        // A new AdView is created in code, given the dashboard_banner unit id, added to
        // banner_container and loaded with an empty AdRequest.
        bannerContainer = findViewById<LinearLayout>(R.id.banner_container)
        val adUnitId = this.getString(R.string.dashboard_banner)
        adView = AdView(this)
        adView.setAdSize(AdSize.f)
        adView.setAdUnitId(adUnitId)
        bannerContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.setAdListener(AdListener2(this))

        // Set after both ad setups and just before the scroll listeners are attached, so those
        // listeners never see the starting value once they run.
        lastScrollDirection = 0

        initScrollListeners()
    }

    /**
     * Both listeners go on the same NestedScrollView, looked up by ResourceIds.scrlv each time.
     * Each listener receives this activity, whose public fields such as lastScrollDirection it can
     * then read.
     */
    private fun initScrollListeners() {
        findViewById<NestedScrollView>(ResourceIds.scrlv).setOnTouchListener(AdTouchListener(this))

        findViewById<NestedScrollView>(ResourceIds.scrlv).setOnScrollChangeListener(AdScrollListener(this))
    }

    /**
     * These helpers take the activity as an argument and change its public lateinit fields
     * directly, so they must run after onCreate has assigned those fields.
     */
    companion object {

        /**
         * Tag for this class's Log.d calls; getLogTag exposes it because the property itself is
         * private.
         */
        private val LOG_TAG = "mDAct"

        fun getLogTag(): String {
            return LOG_TAG
        }

        /**
         * The dnd permission shown flag is written first, so onResume stops showing the DND prompt
         * even if the user leaves the settings page without granting access. The settings page
         * opens only when policy access is not yet granted.
         */
        fun requestDndAccess(activity: DashboardActivity) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            prefs?.edit()?.run {
                putBoolean("dnd permission shown", true)
                commit()
            }
            val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!notificationManager.isNotificationPolicyAccessGranted) {
                    val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                    activity.startActivity(intent)
                }
            } else {
                TODO("VERSION.SDK_INT < M")
            }
        }

        /**
         * Fills lockedAppsList and lockedAppsEntityList from the PackageName table. On first
         * launch it first seeds the table with defaults: the settings app, the image picker, the
         * default SMS app, one fixed package name, and any of a fixed set of package names found
         * in appsList.
         */
        fun initLockedAppsList(activity: DashboardActivity) {
            val appdb = AppLockDatabase(activity, null)

            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

            // A missing key or null prefs counts as true, so the seeding runs until FIRST_LAUNCH
            // is written false at the end. An exception before that point leaves the flag unset,
            // and the next call seeds again.
            if (prefs?.getBoolean("FIRST_LAUNCH", true) ?: true) {
                val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, and only
                // the first match's package is stored. With no match, a row holding an empty
                // string is inserted anyway.
                val settingsList = activity.packageManager.queryIntentActivities(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY)


                val settingsValues = ContentValues()
                settingsValues.put("package_name", if (settingsList.size == 0) "" else settingsList[0].activityInfo.packageName)
                // Each block here gets writableDatabase, inserts one row and closes it; the next
                // block asks for writableDatabase again rather than reusing this handle.
                val settingsDb = appdb.writableDatabase
                settingsDb.insert("PackageName", null, settingsValues)
                settingsDb.close()


                val galleryIntent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The image picker is found by ACTION_PICK on external image content. As with
                // settings, only the first result's package is stored, or an empty string when
                // nothing resolves.
                val galleryList = activity.packageManager.queryIntentActivities(galleryIntent, PackageManager.GET_RESOLVED_FILTER)

                val galleryValues = ContentValues()
                galleryValues.put("package_name", if (galleryList.size == 0) "" else galleryList[0].activityInfo.packageName)
                val galleryDb = appdb.writableDatabase
                galleryDb.insert("PackageName", null, galleryValues)
                galleryDb.close()

                // No default SMS app on devices without telephony.
                val smsPackage: String = Telephony.Sms.getDefaultSmsPackage(activity) ?: ""
                val smsValues = ContentValues()
                smsValues.put("package_name", smsPackage)
                val smsDb = appdb.writableDatabase
                smsDb.insert("PackageName", null, smsValues)
                smsDb.close()


                val webValues = ContentValues()
                // This name is inserted whether or not the package is installed, unlike the
                // entries taken from appsList below.
                webValues.put("package_name", "com.android.chrome")
                val webDb = appdb.writableDatabase
                webDb.insert("PackageName", null, webValues)
                webDb.close()

                // Each app in appsList is checked against seven fixed package names, and a row is
                // inserted for each match. If a name appears twice in appsList, insert is called
                // twice.
                for (app in activity.appsList) {

                    if (app.packageName == "com.facebook.katana") {
                        val values = ContentValues()
                        values.put("package_name", "com.facebook.katana")
                        val db = appdb.writableDatabase
                        db.insert("PackageName", null, values)
                        db.close()
                    }

                    if (app.packageName == "com.facebook.lite") {
                        val values = ContentValues()
                        values.put("package_name", "com.facebook.lite")
                        val db = appdb.writableDatabase
                        db.insert("PackageName", null, values)
                        db.close()
                    }

                    if (app.packageName == "com.facebook.mlite") {
                        val values = ContentValues()
                        values.put("package_name", "com.facebook.mlite")
                        val db = appdb.writableDatabase
                        db.insert("PackageName", null, values)
                        db.close()
                    }

                    if (app.packageName == "com.facebook.orca") {
                        val values = ContentValues()
                        values.put("package_name", "com.facebook.orca")
                        val db = appdb.writableDatabase
                        db.insert("PackageName", null, values)
                        db.close()
                    }

                    if (app.packageName == "com.google.android.apps.docs") {
                        val values = ContentValues()
                        values.put("package_name", "com.google.android.apps.docs")
                        val db = appdb.writableDatabase
                        db.insert("PackageName", null, values)
                        db.close()
                    }

                    if (app.packageName == "com.google.android.apps.photos") {
                        val values = ContentValues()
                        values.put("package_name", "com.google.android.apps.photos")
                        val db = appdb.writableDatabase
                        db.insert("PackageName", null, values)
                        db.close()
                    }

                    if (app.packageName == "com.whatsapp") {
                        val values = ContentValues()
                        values.put("package_name", "com.whatsapp")
                        val db = appdb.writableDatabase
                        db.insert("PackageName", null, values)
                        db.close()
                    }

                }

                // commit() writes synchronously, so a later read of FIRST_LAUNCH sees false.
                PreferenceManager.getDefaultSharedPreferences(activity)?.edit()?.run {
                    putBoolean("FIRST_LAUNCH", false)
                    commit()
                }
            }


            // Every row's package_name goes to both lists in cursor order. moveToFirst plus the
            // count check reads row 0, and the while loop reads the rest, so for three rows the
            // first pair of adds runs once and the loop body twice. The lists are appended to
            // without clearing, so they are expected to be empty when this runs.
            val cursor = appdb.packageNames!!
            cursor.moveToFirst()
            if (cursor.getCount() > 0) {
                activity.lockedAppsList.add(cursor.getString(cursor.getColumnIndex("package_name")))
                activity.addLockedAppEntity(cursor.getString(cursor.getColumnIndex("package_name")))
                while (cursor.moveToNext()) {
                    activity.lockedAppsList.add(cursor.getString(cursor.getColumnIndex("package_name")))
                    activity.addLockedAppEntity(cursor.getString(cursor.getColumnIndex("package_name")))
                }
            }
            cursor.close()
        }

        /**
         * These getters return the live lists, not copies, so onAppClick's changes made through
         * them alter what the adapters display.
         */
        fun getLockedAppsEntityList(activity: DashboardActivity): ArrayList<AppItem> {
            return activity.lockedAppsEntityList
        }

        fun getLockedAppsList(activity: DashboardActivity): ArrayList<String> {
            return activity.lockedAppsList
        }


        /**
         * Opens this app's overlay settings page with overlayRequestCode. showPermissionDialog
         * calls it only on M and later, the API level where ACTION_MANAGE_OVERLAY_PERMISSION
         * exists.
         */
        fun requestOverlayPermission(activity: DashboardActivity) {

            val packageUri = Uri.parse(activity.packagePrefix + activity.applicationContext.packageName)
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)
            activity.startActivityForResult(intent, activity.overlayRequestCode)
        }

        /**
         * Sorts appsList by AppNameComparator, hides the spinner, redraws both adapters, may start
         * the monitor service and sends the local lock-list-changed-receiver broadcast. It touches
         * views, so it must run on the main thread. Any exception is printed and swallowed, so a
         * failure partway through skips the later steps, including the broadcast.
         */
        fun refreshAppLists(activity: DashboardActivity) {
                try {
                    activity.appsList.sortWith(AppNameComparator)
                    activity.progressBar.visibility = View.GONE
                    Log.d(LOG_TAG, "applistSize " + activity.appsList.size)
                    activity.appsAdapter.notifyDataSetChanged()
                    activity.lockedAppsAdapter.notifyDataSetChanged()
                    activity.startMonitorServiceIfNeeded()
                    val intent = Intent("lock-list-changed-receiver")
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

        }


    }

    /**
     * msg selects what Allow does. App Usage opens usage-access settings, battery opens the
     * request to ignore battery optimizations for this package, and any other text opens the
     * overlay page on M and later. The dialog cannot be cancelled, so only Allow closes it; its
     * title is msg followed by Permission.
     */
    private fun showPermissionDialog(msg: String) {
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("$msg Permission")
                .setMessage("This permission is required for app locker to provide uninterrupted service")
                .setPositiveButton("Allow", object :DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        if (msg == "App Usage") {
                            var intent = Intent()
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                            }
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            // These flags keep the settings screen out of history and recents once
                            // the user leaves it. When the dashboard resumes, onResume repeats the
                            // usage check.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            startActivity(intent)
                        } else if (msg == "battery") {
                            var intent = Intent()
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                            }
                            // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS reads the target app
                            // from this package: Uri.
                            intent.data = Uri.parse("package:" + packageName)
                            startActivity(intent)
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestOverlayPermission(this@DashboardActivity)
                            }
                        }
                    }
                }).show()
    }


    /**
     * Starts AppMonitorService only when all three conditions hold: app_lock_status is true or
     * missing, at least one package is locked, and password_pattern_set is true. Example: the lock
     * is on and two apps are locked but no pattern is set, so nothing starts. From O on,
     * startForegroundService is used, which requires the service to call startForeground shortly
     * after.
     */
    fun startMonitorServiceIfNeeded() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if (prefs?.getBoolean("app_lock_status", true) ?: true)
            if (lockedAppsList.size > 0) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                if (prefs?.getBoolean("password_pattern_set", false) ?: false) {
                    val serviceIntent = Intent(this, AppMonitorService::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent)
                    } else {
                        startService(serviceIntent)
                    }
                }
            }
    }

    /**
     * Toggles the lock state of one app after a 50 ms vibration. The database and list changes
     * happen off the main thread, one toggle at a time, and the views refresh in onPostExecute.
     */
    override fun onAppClick(app: AppItem) {
        // The vibration starts before the toggle task is queued. O and later use createOneShot;
        // older versions use the plain millisecond overload.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(50)
        }
        // SERIAL_EXECUTOR runs the queued tasks one after another, so two quick taps on an
        // unlocked app lock it and then unlock it, each task seeing the list state the previous
        // one left.
        object : AsyncTask<Void, Void, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                val database = AppLockDatabase(this@DashboardActivity, null)
                // A new AppLockDatabase is opened for each toggle. A locked package is removed
                // from the list, the table and every matching AppItem. Otherwise a row is inserted
                // and the name added.
                if (getLockedAppsList(this@DashboardActivity).contains(app.packageName)) {
                    getLockedAppsList(this@DashboardActivity).remove(app.packageName)
                    database.removePackage(app.packageName)
                    getLockedAppsEntityList(this@DashboardActivity).removeAll { it.packageName == app.packageName }
                } else {
                    val values = ContentValues()
                    values.put("package_name", app.packageName)
                    val db = database.writableDatabase
                    db.insert("PackageName", null, values)
                    db.close()
                    getLockedAppsList(this@DashboardActivity).add(app.packageName)
                    // contain only guards against adding a second display item when
                    // lockedAppsEntityList already holds one for this package.
                    var contain = false
                    for (item in getLockedAppsEntityList(this@DashboardActivity)) {
                        if (item.packageName == app.packageName)
                            contain = true
                    }
                    if (!contain)
                        getLockedAppsEntityList(this@DashboardActivity).add(app)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                // refreshAppLists sorts again with AppNameComparator, so that sort sets the final
                // order. Because sortWith is stable, ties keep the order this first sort left.
                appsList.sortWith(AppsRefreshListener)
                progressBar.visibility = View.GONE
                refreshAppLists(this@DashboardActivity)
                super.onPostExecute(result)
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }


    /**
     * With no back-stack entries, an exit dialog is shown; otherwise one fragment entry is popped.
     * BannerAdFragment is committed without addToBackStack, so it does not count here.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {

            // super.onBackPressed is not called on this path, so the back press by itself does not
            // finish the activity.
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_custom_back)
            // The dialog window is set to full screen width after setContentView, with height
            // wrapping its content.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val bannerContainer = dialog.findViewById<View>(R.id.banner_container) as LinearLayout
            val btnDialogDone = dialog.findViewById<View>(R.id.btn_dialog_done) as Button
            val btnDialogMoreApps = dialog.findViewById<View>(R.id.btn_dialog_more_apps) as Button
            // More apps is forced visible. DoneClickListener receives the dialog as well as the
            // activity.
            btnDialogMoreApps.setVisibility(View.VISIBLE)

            btnDialogMoreApps.setOnClickListener(MoreAppsClickListener(this))
            btnDialogDone.setOnClickListener(DoneClickListener(this, dialog))
            dialog.show()

        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Only the settings icon is handled. When the interstitial is ready, pendingAdTarget becomes
     * settings and the ad is shown, and SettingsActivity is not started on this path.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.setting -> {
                if (interstitialAd.isLoaded()) {
                    pendingAdTarget = "settings"
                    interstitialAd.show()
                } else {
                    startActivity(Intent(this, SettingsActivity::class.java))
                }
            }

        }
    }


    /**
     * Uses the same ad gate as onClick, with target intru. The lone View parameter is the shape
     * the framework requires for android:onClick handlers.
     */
    fun catchIntruderOnClick(view: View) {
        if (interstitialAd.isLoaded()) {
            pendingAdTarget = "intru"
            interstitialAd.show()
        } else {
            startActivity(Intent(this, CatchIntruderActivit::class.java))
        }
    }

    /**
     * Same gate with target appInfo; when no ad is loaded, AppInfoActivity opens at once.
     */
    fun onAppInfoClicked(view: View) {
        if (interstitialAd.isLoaded()) {
            pendingAdTarget = "appInfo"
            interstitialAd.show()
        } else {
            startActivity(Intent(this, AppInfoActivity::class.java))
        }
    }

    /**
     * Opens AutoStartActivity with no ad gate; it is the same screen onCreate may open by itself.
     */
    fun onAutoStartClick(view: View) {
        startActivity(Intent(this, AutoStartActivity::class.java))
    }


    /**
     * Shares a fixed text/plain message through the system chooser, so the user picks the target
     * app each time.
     */
    fun shareClicked(view: View) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "App Lock\n Lock you private apps with fingerprint & pattern\n Catch intruder/thief on wrong password, \nGet warning alert on wrong password with this application \n" + "https://play.google.com/store/apps/details?id=com.example.applock")
        startActivity(Intent.createChooser(intent, "Share App Lock with"))
    }


    /**
     * The icon is looked up first. For a package that is not installed, PackageManager throws
     * NameNotFoundException, which is printed and skipped, so no item is added.
     */
    fun addLockedAppEntity(packageName: String) {
        try {
            val appIcon = packageManager.getApplicationIcon(packageName)
            val pI = packageManager.getApplicationInfo(packageName, 0)
            val appName = packageManager.getApplicationLabel(pI).toString()
            val appItem = AppItem(appName, packageName, appIcon)
            lockedAppsEntityList.add(appItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Checks run in a fixed order and stop at the first one that needs the user: usage access,
     * overlay, DND prompt, autostart prompt, battery prompt. The checks run on every resume, so a
     * denied step is asked again next time, and each flag-gated prompt returns until its flag is
     * stored.
     */
    override fun onResume() {
        super.onResume()
        val mUsageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // Daily stats are queried from time 0 to now. An empty list is taken to mean usage access
        // is not granted, because the query returns nothing without it.
        val stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis())
        if (stats!!.isEmpty()) {
            Log.d(LOG_TAG, "usage not allowed")
            showPermissionDialog("App Usage")
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TODO("VERSION.SDK_INT < M")
        } else if (!Settings.canDrawOverlays(this)) {
            Log.d(LOG_TAG, "overlay not allowed")
            showPermissionDialog("Overlay Window")
        } else {

            val prefs = PreferenceManager.getDefaultSharedPreferences(this)

            // The DND prompt shows until dnd permission shown is stored true, which
            // requestDndAccess does.
            if (!(prefs?.getBoolean("dnd permission shown", false) ?: false)) {
                val msg = getString(R.string.dnd_permission_message)

                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setTitle("Permission Required")
                alertBuilder.setMessage(msg)
                alertBuilder.setPositiveButton("Let's Enable it", DndPermissionClickListener(this))
                alertBuilder.create().show()

            } else {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                if (!(prefs?.getBoolean("autostart_asked", false) ?: false)) {
                    // Three manufacturers get a dialog whose button passes a fixed security-center
                    // component to MiuiAutoStartClickListener. This branch does not write
                    // autostart_asked itself.
                    val manufacturer = Build.MANUFACTURER

                    if (manufacturer.equals("Xiaomi", ignoreCase = true)
                            || manufacturer.equals("vivo", ignoreCase = true)
                            || manufacturer.equals("oppo", ignoreCase = true)) {
                        // this will open auto start screen where user can enable permission for your app
                        val autoStartDialogAlert = AlertDialog.Builder(this)
                        autoStartDialogAlert.setTitle(resources.getString(R.string.permission_required))
                                .setMessage(resources.getString(R.string.autostart_permission_desciption))
                                .setPositiveButton(resources.getString(R.string.continue_), MiuiAutoStartClickListener(this, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))

                        val autoStartdialog = autoStartDialogAlert.create()
                        // setCanceledOnTouchOutside(true) also turns cancelable on, so the later
                        // setCancelable(false) is what makes the dialog non-cancelable. Swapping
                        // the two calls would let back or an outside touch dismiss it.
                        autoStartdialog.setCanceledOnTouchOutside(true)
                        autoStartdialog.setCancelable(false)
                        autoStartdialog.show()

                    } else {
                        // For other manufacturers, the flag is stored before the dialog shows, so
                        // this prompt with a plain dismiss button appears only once.
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        if (prefs != null) {
                            val editor = prefs.edit()
                            editor.putBoolean("autostart_asked", true)
                            editor.commit()
                        }

                        val autoStartDialogAlert = AlertDialog.Builder(this)
                        autoStartDialogAlert.setTitle(resources.getString(R.string.permission_required))
                                .setMessage(resources.getString(R.string.autostart_permission_desciption))
                                .setPositiveButton(resources.getString(R.string.continue_), DialogDismissListener)

                        val autoStartdialog = autoStartDialogAlert.create()
                        autoStartdialog.setCanceledOnTouchOutside(true)
                        autoStartdialog.setCancelable(false)
                        autoStartdialog.show()
                    }
                } else {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                    if (!(prefs?.getBoolean("battery_optimization_permission_asked", false) ?: false)) {
                        val manufacturer = Build.MANUFACTURER

                        var msg = ""
                        msg = if (manufacturer.equals("vivo", ignoreCase = true)) {
                            getString(R.string.battery_saver_permission_msg_vivo)
                        } else if (manufacturer.equals("oppo", ignoreCase = true)) {
                            getString(R.string.battery_saver_permission_msg_vivo)
                        } else {
                            getString(R.string.battery_saver_permission_msg_vivo)
                        }

                        Log.d(LOG_TAG, "askForAutoStart: oppo$manufacturer-- " )

                        val autoStartDialogAlert = AlertDialog.Builder(this)
                        autoStartDialogAlert.setTitle(resources.getString(R.string.permission_required)).setMessage(msg)
                                .setPositiveButton(resources.getString(R.string.continue_), BatterySettingsClickListener(this))

                        val autoStartdialog = autoStartDialogAlert.create()
                        autoStartdialog.setCanceledOnTouchOutside(true)
                        autoStartdialog.setCancelable(false)
                        autoStartdialog.show()

                        val intent = Intent()
                        intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity")
                    } else {
                        // Once the battery prompt flag is set, the system state decides what
                        // happens. An app not yet exempt from battery optimization gets the
                        // battery permission dialog.
                        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
                            var intent = getIntent()
                            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                        } else {
                            showPermissionDialog("battery")
                        }
                    }
                }
            }
        }
    }


    /**
     * The start is attempted on start, pause and destroy, with all three conditions rechecked each
     * time. So a change made while the dashboard was open, such as locking the first app, can
     * start the service when the user leaves.
     */
    override fun onStart() {
        super.onStart()
        startMonitorServiceIfNeeded()
    }

    override fun onPause() {
        startMonitorServiceIfNeeded()
        super.onPause()
    }


    override fun onDestroy() {
        startMonitorServiceIfNeeded()
        super.onDestroy()
    }

}
