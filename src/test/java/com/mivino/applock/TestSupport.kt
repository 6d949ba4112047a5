/*
 * Helpers shared by the Robolectric tests. settle waits out background work, drawPattern feeds a
 * pattern view finger-like touch events, and styled with installApp register fake apps with the
 * shadow package manager. All of them act on the application context and main looper of the
 * running test, so they are called from the test thread.
 */
package com.mivino.applock

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the app's AsyncTasks, which run on the real thread pool, have
 * delivered their results.
 */
fun settle() {
    // Twenty rounds of idling plus a 25 ms sleep give background threads about half a second to
    // post results. Anything slower arrives after settle returns, and the test would see stale
    // state.
    repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }
    // The final idle runs whatever was posted during the last sleep.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Draws a pattern (cells 1-9, row by row) on a pattern view as a finger does: down on the first
 * cell, a move onto each next one, up.
 */
fun drawPattern(view: View, pattern: String) {
    // Cell '1'..'9' becomes index 0..8, and its point is the cell's center. For a 300 px view, '5'
    // (index 4) gives column 1 and row 1, so x = 50 * 3 = 150 and y = 150. Other characters give
    // indexes outside 0..8 and points off the 3x3 grid.
    val points = pattern.map { cell ->
        val index = cell - '1'
        Pair(view.width / 6f * (2 * (index % 3) + 1), view.height / 6f * (2 * (index / 3) + 1))
    }
    // One timestamp is shared by every event, so down time equals event time and there is no delay
    // between moves.
    val time = SystemClock.uptimeMillis()
    points.forEachIndexed { i, point ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.first, point.second, 0))
    }
    // last() throws NoSuchElementException for an empty pattern, after no events have been sent.
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points.last().first, points.last().second, 0))
}

/** A label in bold, as an app whose label is styled text has it. */
fun styled(label: String) = SpannableString(label).apply { setSpan(StyleSpan(Typeface.BOLD), 0, label.length, 0) }

/** Installs an app with the given label; with a launcher activity unless launcher is false. */
fun installApp(packageName: String, label: CharSequence, launcher: Boolean = true) {
    // Every installed package gets an 8x8 bitmap icon. Only launcher packages also get a
    // "<package>.Main" activity with a MAIN/LAUNCHER filter, which decides whether the dashboard
    // lists them.
    val info = PackageInfo()
    info.packageName = packageName
    info.applicationInfo = ApplicationInfo()
    info.applicationInfo!!.packageName = packageName
    info.applicationInfo!!.nonLocalizedLabel = label
    val packageManager = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
    packageManager.installPackage(info)
    packageManager.setApplicationIcon(packageName, BitmapDrawable(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
    if (launcher) {
        val component = ComponentName(packageName, "$packageName.Main")
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}
