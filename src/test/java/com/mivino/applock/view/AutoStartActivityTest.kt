/*
 * AutoStartActivity is checked for the screens it opens for each device brand and for the
 * battery-optimisation pages. open() sets the brand, can install that brand's settings package,
 * and runs the activity through its lifecycle. click() taps a child of the layout and returns the
 * intent that was started. The first test walks every brand constant in AutoStartHelper, then the
 * battery button and the done button. The second test checks which titles are shown for a given
 * brand and exemption, and the order of the battery screens.
 */
package com.mivino.applock.view

import android.content.*
import android.content.pm.*
import android.os.*
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.*
import app.helper.autostart.AutoStartHelper
import com.mivino.applock.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AutoStartActivityTest {
    // The brand, package and activity names used in the loop come from the helper itself, so the
    // test follows them if they change.
    private val h = AutoStartHelper()

    // When pkg is given, a package with that name is installed, so a package check for the brand's
    // settings app finds it.
    private fun open(brand: String, pkg: String? = null): AutoStartActivity {
        ShadowBuild.setBrand(brand)
        if (pkg != null) shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        return Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
    }

    // children of the layout: 1 auto start, 3 battery, 4 done
    private fun click(activity: AutoStartActivity, index: Int): Intent? {
        (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(index).performClick()
        // Returns null when the click started no activity.
        return shadowOf(activity).nextStartedActivity
    }

    // Returns the visibility of the auto-start title and of the battery title, in that order.
    private fun titles(a: AutoStartActivity) =
        listOf(R.id.tvAutoStartPermisssionTitl, R.id.tvBatteryOptimizationPermisssionTitl).map { a.findViewById<View>(it).visibility }

    @Test
    fun eachBrandOpensItsAutoStartScreenOrFallbackThenBatteryRequestAndDone() {
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that nothing resolves, which makes the fallback paths run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        lateinit var activity: AutoStartActivity
        // The flat list is cut into triples of brand, package and the screen expected for that
        // brand; some brands expect their fallback activity, so those brands reach it only because
        // the first screen failed to resolve.
        for ((brand, pkg, screen) in listOf(h.huaweiBrand, h.huaweiPackage, h.huaweiFallbackActivity,
                h.xiaomiBrand, h.xiaomiPackage, h.xiaomiActivity, h.redmiBrand, h.xiaomiPackage, h.xiaomiActivity,
                h.letvBrand, h.letvPackage, h.letvActivity, h.honorBrand, h.honorPackage, h.honorActivity,
                h.asusBrand, h.asusPackage, h.asusFallbackActivity, h.oppoBrand, h.oppoPackage, h.oppoFallbackActivity,
                h.vivoBrand, h.vivoAltPackage, h.vivoAltActivity, h.nokiaBrand, h.nokiaPackage, h.nokiaActivity,
                h.samsungBrand, h.samsungPackage, h.samsungActivity, h.oneplusBrand, h.oneplusPackage, h.oneplusActivity).chunked(3)) {
            // The brand is upper-cased to show that the brand match ignores case.
            activity = open(brand.uppercase(), pkg)
            // Only the expected component is registered, so the click resolves to that screen and
            // to no other.
            shadowOf(activity.packageManager).addActivityIfNotPresent(ComponentName(pkg, screen))
            // The brand is the assertion message, which names the failing brand when an entry does
            // not match.
            assertEquals(brand, ComponentName(pkg, screen), click(activity, 1)?.component)
        }
        // Opening an auto-start screen stores that the user has been asked.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("autostart_asked?", false))
        // Activity checks are turned off so the battery request can start even though nothing
        // resolves it.
        shadowOf(activity.application).checkActivities(false)
        val battery = click(activity, 3)!!
        // The request names the app's own package in a "package:" URI.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to "package:com.mivino.applock", battery.action to battery.dataString)
        click(activity, 4)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun titlesAndBatteryPagesFollowBrandAndExemption() {
        // With an unknown brand, the auto-start title is hidden and the battery title is shown.
        var activity = open("unknownbrand")
        assertEquals(listOf(View.GONE, View.VISIBLE), titles(activity))

        ShadowBuild.setManufacturer("OPPO")
        // The app is marked as already exempt from battery optimisation, which hides the battery
        // title below.
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        activity = open(h.samsungBrand, h.samsungPackage)
        assertEquals(listOf(View.VISIBLE, View.GONE), titles(activity))
        val oem = ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(oem)
        // With the manufacturer set above and that maker's power screen present, the battery
        // button opens the maker's screen first.
        assertEquals(oem, click(activity, 3)!!.component)
        // The system battery-optimisation settings screen is started right after the maker's
        // screen, so both are queued.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
