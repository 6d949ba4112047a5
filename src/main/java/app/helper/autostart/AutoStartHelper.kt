package app.helper.autostart

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

/**
 * The auto-start (background start) settings screens of the device makers that have one: for
 * each brand, as Build.BRAND reads in lower case, the package that holds the screen and its
 * activities.
 */
class AutoStartHelper {
    val huaweiBrand = "huawei"
    val huaweiPackage = "com.huawei.systemmanager"
    val huaweiActivity = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
    val huaweiFallbackActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity"

    val secondBrand = "xiaomi"
    val secondBrandAlias = "redmi"
    val secondPackage = "com.miui.securitycenter"
    val secondActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity"

    val thirdBrand = "letv"
    val thirdPackage = "com.letv.android.letvsafe"
    val thirdActivity = "com.letv.android.letvsafe.AutobootManageActivity"

    val fourthBrand = "honor"
    val fourthPackage = "com.huawei.systemmanager"
    val fourthActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity"

    val fifthBrand = "asus"
    val fifthPackage = "com.asus.mobilemanager"
    val fifthActivity = "com.asus.mobilemanager.powersaver.PowerSaverSettings"
    val fifthFallbackActivity = "com.asus.mobilemanager.autostart.AutoStartActivity"

    val sixthBrand = "oppo"
    val sixthPackage = "com.coloros.safecenter"
    val sixthActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity"
    val sixthAltPackage = "com.oppo.safe"
    val sixthAltActivity = "com.oppo.safe.permission.startup.StartupAppListActivity"
    val sixthFallbackActivity = "com.coloros.safecenter.startupapp.StartupAppListActivity"

    val seventhBrand = "vivo"
    val seventhPackage = "com.iqoo.secure"
    val seventhActivity = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
    val seventhAltPackage = "com.vivo.permissionmanager"
    val seventhAltActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
    val seventhFallbackActivity = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"

    val eighthBrand = "nokia"
    val eighthPackage = "com.evenwell.powersaving.g3"
    val eighthActivity = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"

    val ninthBrand = "samsung"
    val ninthPackage = "com.samsung.android.lool"
    val ninthActivity = "com.samsung.android.sm.ui.battery.BatteryActivity"

    val tenthBrand = "oneplus"
    val tenthPackage = "com.oneplus.security"
    val tenthActivity = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Opens the given activity of another app; throws ActivityNotFoundException when it is not
     * there, so that the caller can try the next one.
     */
    fun launchComponent(context: Context, packageName: String, activityName: String) {
        val intent = Intent()
        intent.component = ComponentName(packageName, activityName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * True when this device's brand has an auto-start screen and its package is installed, so
     * there is an auto-start setting for the user to turn on.
     */
    fun isAutoStartEnabled(context: Context): Boolean {
        val brand = Build.BRAND.lowercase(Locale.getDefault())
        val brandPackages = mapOf(
            huaweiBrand to listOf(huaweiPackage),
            secondBrand to listOf(secondPackage), secondBrandAlias to listOf(secondPackage),
            thirdBrand to listOf(thirdPackage), fourthBrand to listOf(fourthPackage),
            fifthBrand to listOf(fifthPackage), sixthBrand to listOf(sixthPackage, sixthAltPackage),
            seventhBrand to listOf(seventhPackage, seventhAltPackage), eighthBrand to listOf(eighthPackage),
            ninthBrand to listOf(ninthPackage), tenthBrand to listOf(tenthPackage)
        )
        return brandPackages[brand]?.any { isPackageInstalled(context, it) } ?: false
    }
}
