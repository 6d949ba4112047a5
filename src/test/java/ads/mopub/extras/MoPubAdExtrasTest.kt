/*
 * Robolectric tests of the MoPubAd extension functions, run on a real MoPubView and on
 * noController, a MoPubAd whose controller is null. Without a controller the functions return an
 * empty map, do nothing or answer false. With one, they keep sorted copies of extras, post the
 * content-view swap to the main looper, and report the controller's fail URL.
 */
package ads.mopub.extras

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.mopub.mobileads.AdViewController
import com.mopub.mobileads.MoPubAd
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoPubAdExtrasTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val view = MoPubView(context)
    private val noController = object : MoPubAd {
        override fun getAdViewController(): AdViewController? = null
    }

    @Test
    fun getLocalExtrasGivesASortedCopyOrAnEmptyMap() {
        // A new view has no extras, so an empty map comes back, not null.
        assertEquals(emptyMap<String, String>(), view.getLocalExtras())
        view.adViewController.o = hashMapOf("zone" to "z", "age" to "30")
        // Keys come back as age before zone whatever the HashMap order, which shows a sorted copy.
        assertEquals(listOf("age", "zone"), view.getLocalExtras().keys.toList())
        assertEquals(emptyMap<String, String>(), noController.getLocalExtras())
    }

    @Test
    fun setLocalExtrasStoresASortedCopy() {
        val extras = hashMapOf("zone" to "z", "age" to "30")
        view.setLocalExtras(extras)
        // Changing the caller's map after the call leaves the stored extras as they were, so they
        // were copied.
        extras["new"] = "n"
        assertEquals(listOf("age", "zone"), view.adViewController.o.keys.toList())
        // Without a controller the call only has to return without throwing.
        noController.setLocalExtras(extras)
    }

    @Test
    fun setAdContentViewPutsTheViewIntoTheMoPubViewOnItsHandler() {
        val content = View(context)
        FrameLayout(context).addView(content)
        view.addView(View(context))
        view.setAdContentView(content)
        // Right after the call the old child is still the only child, because the swap waits for
        // the main looper.
        assertEquals(1, view.childCount)
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper is idle, the old child is gone and content, moved out of its
        // FrameLayout, is the single child.
        assertEquals(1, view.childCount)
        assertSame(content, view.getChildAt(0))

        val other = object : MoPubAd {
            val controller = AdViewController(this)
            override fun getAdViewController() = controller
        }
        // A MoPubAd that is not a MoPubView gets nothing posted, so the looper stays idle.
        other.setAdContentView(content)
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun loadFailUrlGivesTheControllersAnswer() {
        assertFalse(view.loadFailUrl(MoPubErrorCode.NO_FILL))
        view.adViewController.setFailUrl("https://ads.example/fail")
        // loadFailUrl reports true only once a fail URL has been set.
        assertTrue(view.loadFailUrl(MoPubErrorCode.NO_FILL))
        assertFalse(noController.loadFailUrl(MoPubErrorCode.NO_FILL))
    }
}
