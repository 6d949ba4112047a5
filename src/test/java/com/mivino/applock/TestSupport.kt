package com.mivino.applock

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the app's AsyncTasks, which run on the real thread pool, have
 * delivered their results.
 */
fun settle() {
    repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Draws a pattern (cells 1-9, row by row) on a pattern view as a finger does: down on the first
 * cell, a move onto each next one, up.
 */
fun drawPattern(view: View, pattern: String) {
    val points = pattern.map { cell ->
        val index = cell - '1'
        Pair(view.width / 6f * (2 * (index % 3) + 1), view.height / 6f * (2 * (index / 3) + 1))
    }
    val time = SystemClock.uptimeMillis()
    points.forEachIndexed { i, point ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.first, point.second, 0))
    }
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points.last().first, points.last().second, 0))
}
