/*
 * Resolves the launch intent through the package manager and builds whatever activity class it
 * names. It settles the looper so background loads finish, then checks which activity and fragment
 * result. Finally it collects visible texts from the view tree and renders the decor view into a
 * PNG.
 */
package com.mivino.applock

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.lock.BannerAdFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER entry, after the application
 * class. Prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun launcherOpensDashboardUnderThePatternFragment() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Confirms that the application object Robolectric created is the manifest's application
        // class, so that class's startup has run before the launch.
        assertTrue(app is AppLockApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass throws ClassCastException if the launch target is not a FragmentActivity,
        // which fails the test before any activity is built.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(FragmentActivity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        settle()

        assertEquals(DashboardActivity::class.java, activity.javaClass)
        // The fragment is looked up in android.R.id.content, the activity's root container. It is
        // found only if it was added there.
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content)
        assertTrue(fragment is BannerAdFragment)
        assertTrue(fragment!!.isVisible)
        val texts = ArrayList<String>()
        collectTexts(activity.window.decorView, texts)
        texts.forEach { println("screen text: $it") }
        assertTrue(texts.contains(activity.getString(R.string.set_your_pattern)))

        val root = activity.window.decorView
        // setup() has laid out the decor view. A zero width or height here would make createBitmap
        // throw IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect on the written file.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to target/screen.png (" + root.width + "x" + root.height + ")")
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text under a
        // hidden parent is never collected. Texts are gathered depth-first, and empty ones are
        // dropped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
