package com.mivino.applock

import android.os.Looper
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
