/*
 * CatchIntruderActivit is checked as the screen that turns intruder capture on and lists the
 * intruders that were caught. Ticking the checkbox stores "catch_intruder" and asks for the
 * storage and camera permissions. The list is filled from IntruderRecord objects in the default
 * Realm, each holding a package, a time text and a photo path. Dragging the list up hides the
 * title block, and dragging it back down shows it again. Records are removed after each test, so
 * the next test starts with an empty list.
 */
package com.mivino.applock.view

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.lock.intruder.IntruderAdapter
import app.main.ui.model.IntruderRecord
import com.mivino.applock.R
import com.mivino.applock.settle
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Date

/**
 * Native graphics give real bitmaps, so the JPEG written below can be decoded into the row photo.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CatchIntruderActivitTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun clearRecords() {
        // Realm data is not cleared between tests, so every IntruderRecord is deleted inside a
        // transaction.
        Realm.getDefaultInstance().executeTransaction { it.where(IntruderRecord::class.java).findAll().deleteAllFromRealm() }
    }

    @Test
    fun checkboxStoresCatchIntruderAndPermissionsAreRequested() {
        val activity = Robolectric.buildActivity(CatchIntruderActivit::class.java).setup().get()
        val box = activity.findViewById<CheckBox>(R.id.cb_intruder_act)
        assertFalse(box.isChecked)
        box.performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("catch_intruder", false))
        // The permission request must use request code 23 and ask for both storage permissions and
        // the camera, in that order.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(23, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA), request.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA)
        // A new activity with the preference stored and all three permissions granted shows the
        // box ticked and asks for nothing.
        val again = Robolectric.buildActivity(CatchIntruderActivit::class.java).setup().get()
        assertTrue(again.findViewById<CheckBox>(R.id.cb_intruder_act).isChecked)
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun storedIntrudersAreListedAndScrollHidesTitle() {
        // Only "com.example.chat" is installed, with the label "Chat" and an icon, so the rows can
        // show that app's name and icon.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat"; nonLocalizedLabel = "Chat" }
        })
        shadowOf(app.packageManager).setApplicationIcon("com.example.chat", app.getDrawable(R.drawable.ic_lock_green_800_24dp))
        val photo = File(app.filesDir, "intruder_1.jpg")
        // A real 4 by 4 JPEG is written, so the rows that point at this file can show a photo.
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The third record's app has been uninstalled since.
        val paths = listOf(photo.absolutePath, File(app.filesDir, "missing.jpg").absolutePath, photo.absolutePath)
        // The third record names a package that is not installed, so its row has to fall back to
        // the raw package name.
        val packages = listOf("com.example.chat", "com.example.chat", "com.example.gone")
        // Each time text is kept, so the rows can be checked against exactly what was stored.
        val times = paths.indices.map { i ->
            Date().toString().also { time ->
                Realm.getDefaultInstance().executeTransaction { it.copyToRealm(IntruderRecord(packages[i], time, paths[i])) }
            }
        }
        val activity = Robolectric.buildActivity(CatchIntruderActivit::class.java).setup().get()
        // The list is filled after settle(), so the item count is read only after that call.
        settle()

        assertEquals("Intruders", activity.findViewById<TextView>(R.id.rv_title_intruders).text.toString())
        val list: RecyclerView = activity.findViewById(R.id.intruders_recycler_view)
        assertEquals(3, list.adapter!!.itemCount)
        val title = activity.findViewById<View>(R.id.ll_intru_title)
        // The finger moves up 150 px, so the list scrolls forward and the title block is hidden.
        drag(list, -150f)
        assertEquals(View.GONE, title.visibility)
        for (i in 0..2) {
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            // The rows show the label "Chat" where the app is installed and the raw package name
            // where it is not; trim() ignores spacing around the name.
            assertEquals("Tried to unlock " + (if (i < 2) "Chat" else "com.example.gone"),
                row.findViewById<TextView>(R.id.app_name_introder_row).text.trim())
            assertEquals("At " + times[i], row.findViewById<TextView>(R.id.time_intruder_row).text)
            // Every row shows an app icon, including the row whose app is not installed.
            assertNotNull(row.findViewById<ImageView>(R.id.iv_app_icon_row_intruder).drawable)
            // Only the second row, whose photo file does not exist, has no photo.
            assertEquals(i != 1, row.findViewById<ImageView>(R.id.ivIntruderPhotorow).drawable != null)
        }
        drag(list, 150f)
        assertEquals(View.VISIBLE, title.visibility)

        // An adapter lists the records it is made with.
        assertEquals(3, IntruderAdapter(Realm.getDefaultInstance().where(IntruderRecord::class.java).findAll(), activity).itemCount)
    }

    /** A slow finger drag by dy pixels (positive moves the finger down), ending without a fling. */
    private fun drag(view: View, dy: Float) {
        // All events share one down time, and the later events are placed 1000 ms apart, so the
        // drag is slow.
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            // Each move adds a tenth of dy; for dy = -150, step 3 is at y - 45 and step 10 is at y
            // - 150.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 1000L, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0))
        }
        // The finger lifts 11 s after the down event, at the last move's position, so there is no
        // speed left for a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11_000L, MotionEvent.ACTION_UP, x, y + dy, 0))
        settle()
    }
}
