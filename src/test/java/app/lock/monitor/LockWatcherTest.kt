/*
 * Drives the monitor service under Robolectric. Each test makes a package look foreground through
 * shadow usage stats, creates the service, and then runs the main looper so the service's watcher
 * can act. startService writes one locked package into the lock database before the service is
 * created, so the order is always seed, start, idle. Results are read from activities the app
 * started and from how many "FinishThis" broadcasts it has sent.
 */
package app.lock.monitor

import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ContentValues
import android.os.Looper
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import app.lock.database.AppLockDatabase
import com.mivino.applock.lockscreen.LockScreenActivity
import com.mivino.applock.services.AppMonitorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.time.Duration

/** The monitor service's watcher, ticking on the main looper over what usage stats report. */
@RunWith(RobolectricTestRunner::class)
class LockWatcherTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))

    private fun bringToFront(packageName: String) {
        // Adds a daily usage entry and a MOVE_TO_FOREGROUND event, both stamped now. The 2 ms
        // sleep makes sure a later call to bringToFront gets a strictly later timestamp than this
        // one.
        val now = System.currentTimeMillis()
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now).build())
        usage.addEvent(packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND)
        Thread.sleep(2)
    }

    /**
     * Advances the main looper's clock by 200 ms and runs every task that falls due in that time.
     * A watcher pass that the service has scheduled runs here.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Counts every FinishThis broadcast recorded so far, so assertions compare running totals
     * rather than counts per step.
     */
    private fun finishBroadcasts() = shadowOf(app).broadcastIntents.count { it.action == "FinishThis" }

    private fun startService(): AppMonitorService {
        val db = AppLockDatabase(app, null).writableDatabase
        // Only com.a.alpha is stored as locked, so com.b.beta counts as an unlocked app in these
        // tests.
        db.insert("PackageName", null, ContentValues().apply { put("package_name", "com.a.alpha") })
        db.close()
        return Robolectric.buildService(AppMonitorService::class.java).create().get()
    }

    @Test
    fun lockedAppInFrontOpensTheLockScreenOnce() {
        bringToFront("com.a.alpha")
        startService()
        // idle() runs only tasks already due, which is enough for the first watcher pass to start
        // the lock screen.
        shadowOf(Looper.getMainLooper()).idle()

        val lockScreen = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, lockScreen.component!!.className)
        assertEquals("com.a.alpha", lockScreen.getStringExtra("current_package"))
        // A further pass with the same package still in front starts nothing new, so the lock
        // screen opens only once per stay in front.
        tick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun unlockedAppOrScreenOffClosesTheLockScreenAndOwnAppIsSkipped() {
        bringToFront("com.b.beta")
        val service = startService()
        shadowOf(Looper.getMainLooper()).idle()
        // An unlocked app in front makes the first pass send exactly one finish broadcast.
        assertEquals(1, finishBroadcasts())

        bringToFront("com.mivino.applock")
        tick()
        // With the app's own package in front, the count stays at 1 and no lock screen opens, so
        // that package is skipped.
        assertEquals(1, finishBroadcasts())
        assertNull(shadowOf(app).nextStartedActivity)

        bringToFront("com.a.alpha")
        // With the screen not interactive, detectForegroundPackage reports the lockscreen name
        // instead of the locked app. No lock screen is started, and a second finish broadcast goes
        // out.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        tick()
        assertEquals("com.android.lockscreen", AppMonitorService.detectForegroundPackage(service))
        assertEquals(2, finishBroadcasts())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
