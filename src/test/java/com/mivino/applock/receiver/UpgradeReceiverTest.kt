/*
 * An upgrade of the app itself, announced by ACTION_MY_PACKAGE_REPLACED, must start
 * AppMonitorService and then open DashboardActivity.
 */
package com.mivino.applock.receiver

import android.content.*
import com.mivino.applock.*
import com.mivino.applock.services.AppMonitorService
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpgradeReceiverTest {
    @Test
    fun packageReplacedStartsServiceAndOpensDashboard() {
        val app = RuntimeEnvironment.getApplication()
        // The broadcast is limited to the app's own package, so only receivers inside this app get
        // it.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        settle()
        assertEquals(AppMonitorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(DashboardActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
