/*
 * Lays out the pattern view at 300x300 and draws patterns with drawPattern. A listener collects
 * every detected pattern as both its cells and its text form. displayModeOf and cellsOf read the
 * view's private display mode and cells by reflection, and the lock-screen tests use them too.
 */
package com.mivino.applock.inapp

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.mivino.applock.drawPattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialLockViewTest {

    /**
     * Gets one entry per finger lift, in the order the patterns were detected.
     */
    private val detected = ArrayList<Pair<List<MaterialLockView.Cell>, String>>()

    private fun laidOutView(): MaterialLockView {
        val view = MaterialLockView(ApplicationProvider.getApplicationContext())
        // An exact measure and layout give the view a size, so drawPattern can compute 100 px
        // cells from it. Without them, width and height are 0 and every point would land at the
        // origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        view.setOnPatternListener(object : MaterialLockView.OnPatternListener() {
            override fun onPatternDetected(pattern: List<MaterialLockView.Cell>, SimplePattern: String) {
                detected.add(Pair(pattern, SimplePattern))
            }
        })
        return view
    }

    @Test
    fun dragReportsOrderedCellsAndTheirTextOnLift() {
        val view = laidOutView()
        drawPattern(view, "1475")

        assertEquals(1, detected.size)
        assertEquals("1475", detected[0].second)
        // Cells come as row-by-column pairs: 1 is (0,0), 4 is (1,0), 7 is (2,0) and 5 is (1,1).
        assertEquals(listOf(0 to 0, 1 to 0, 2 to 0, 1 to 1), detected[0].first.map { it.row to it.column })
    }

    @Test
    fun dragOverACellAddsTheSkippedMiddleOnceAndANewTouchStartsOver() {
        val view = laidOutView()
        drawPattern(view, "1392")   // 1 to 3 passes 2, 3 to 9 passes 6; 2 is used already
        // A new down event starts a fresh pattern, and it is reported on its own.
        drawPattern(view, "5")

        // Going 1 to 3 yields 1,2,3, going 3 to 9 adds 6,9, and the final 2 is already used, which
        // gives "12369".
        assertEquals("12369", detected[0].second)
        assertEquals("5", detected[1].second)
    }

    @Test
    fun displayModeShowsWrongUntilCleared() {
        val view = laidOutView()
        drawPattern(view, "123")
        view.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
        assertEquals(MaterialLockView.DisplayMode.Wrong, displayModeOf(view))

        // clearPattern both resets the mode to Correct and empties the cell list.
        view.clearPattern()
        assertEquals(MaterialLockView.DisplayMode.Correct, displayModeOf(view))
        assertTrue(cellsOf(view).isEmpty())
    }
}

/**
 * getDeclaredField throws NoSuchFieldException if the field name no longer exists in the view.
 */
fun displayModeOf(view: MaterialLockView): MaterialLockView.DisplayMode =
    MaterialLockView::class.java.getDeclaredField("displayMode").apply { isAccessible = true }.get(view) as MaterialLockView.DisplayMode

fun cellsOf(view: MaterialLockView): List<*> =
    MaterialLockView::class.java.getDeclaredField("cells").apply { isAccessible = true }.get(view) as List<*>
