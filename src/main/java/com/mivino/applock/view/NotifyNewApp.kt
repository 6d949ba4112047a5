/*
 * Asks the user whether to add a newly seen package to the lock list, shown as a dialog-style
 * screen. onCreate reads the package from the "current_package" extra, scans every PackageName row
 * from AppLockDatabase to set alreadyLocked, then fills the message and icon from PackageManager.
 * The Lock button inserts a row only when the package was not found, sends a local
 * "lock-list-changed-receiver" broadcast and closes the screen. Views are looked up through
 * findCachedView, which keeps them in viewCache.
 */
package com.mivino.applock.view

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.ui.ResourceIds
import app.lock.database.AppLockDatabase

import com.mivino.applock.R

import java.util.HashMap

class NotifyNewApp : Activity() {
    private lateinit var dbHandler: AppLockDatabase
    /**
     * Set only by the cursor scan in onCreate and read by the button handler, so a second row for
     * the same package is never inserted.
     */
    private var alreadyLocked: Boolean = false
    private  var applicationName: String? = null
    private var currentPackage: String? = null
    private var appIcon: Drawable? = null
    private val viewCache = HashMap<Int, View?>()
    private var bannerContainer: LinearLayout? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_back)
        Log.d("notNA","0")

        bannerContainer = findViewById(R.id.banner_container)
        currentPackage = intent.getStringExtra("current_package")
        dbHandler = AppLockDatabase(this, null)
        // Check whether the package is already in the lock list
        val cursor = dbHandler.packageNames!!
        // The first row is checked on its own because the loop's moveToNext starts at the second
        // row. With rows [a, b] and package b, row a fails here and the loop then matches b. An
        // empty cursor leaves the flag false.
        cursor.moveToFirst()
        if (cursor.count > 0)
            if (cursor.getString(cursor.getColumnIndex("package_name")) == currentPackage)
                alreadyLocked = true
        while (cursor.moveToNext()) {
            val name = cursor.getString(cursor.getColumnIndex("package_name"))
            if (name == currentPackage)
                alreadyLocked = true
        }
        cursor.close()
        try {
            // If the lookup throws, appIcon stays null and the ImageView below is given a null
            // drawable.
            appIcon = packageManager.getApplicationIcon(currentPackage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (findCachedView(ResourceIds.title_text_dialog_password)!! as TextView).text=getString(R.string.secure_privacy)
        val context = applicationContext
        val pm = context.packageManager

        var appInfo: ApplicationInfo?
        try {
            appInfo = pm.getApplicationInfo(currentPackage, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            appInfo = null
        }

        // "(unknown)" is used when getApplicationInfo threw NameNotFoundException.
        applicationName = (if (appInfo != null) pm.getApplicationLabel(appInfo) else "(unknown)").toString()
        (findCachedView(ResourceIds.lock_message_new_app)!! as TextView).text = applicationName.toString() + " " + getString(R.string.lock_new_app_message)
        (findCachedView(ResourceIds.app_icon_notify_app)!! as ImageView).visibility = View.VISIBLE
        (findCachedView(ResourceIds.app_icon_notify_app)!! as ImageView).setImageDrawable(appIcon)
        val done = findViewById<Button>(R.id.btn_dialog_done)
        done.text = "Lock"
        done.setOnClickListener {
            Log.d("notNA","update "+alreadyLocked)
            if (!alreadyLocked) {
                val values = ContentValues()
                // String concatenation stores the text "null" if the extra was absent.
                values.put("package_name", "" + currentPackage)
                val db = dbHandler.writableDatabase
                db.insert("PackageName", null, values)
                db.close()

                // Sent only when a row was actually inserted, so listeners reload the lock list
                // just when it changed.
                LocalBroadcastManager.getInstance(this@NotifyNewApp).sendBroadcast(Intent("lock-list-changed-receiver"))
            }
            finish()
        }
    }

    /**
     * Kotlin's getOrPut treats a stored null as missing, so an id that resolved to null is looked
     * up again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }
}
