/*
 * Finds out whether this device has a maker's auto-start settings screen, and opens such screens.
 * isAutoStartEnabled lowercases Build.BRAND, looks up that brand's candidate packages and asks
 * isPackageInstalled about each one. launchComponent opens one package and activity pair chosen by
 * its caller. The fields hold those brand, package and activity names, with alt and fallback
 * entries for makers whose screen lives in more than one place.
 */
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

    val xiaomiBrand = "xiaomi"
    val redmiBrand = "redmi"
    val xiaomiPackage = "com.miui.securitycenter"
    val xiaomiActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity"

    val letvBrand = "letv"
    val letvPackage = "com.letv.android.letvsafe"
    val letvActivity = "com.letv.android.letvsafe.AutobootManageActivity"

    val honorBrand = "honor"
    val honorPackage = "com.huawei.systemmanager"
    val honorActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity"

    val asusBrand = "asus"
    val asusPackage = "com.asus.mobilemanager"
    val asusActivity = "com.asus.mobilemanager.powersaver.PowerSaverSettings"
    val asusFallbackActivity = "com.asus.mobilemanager.autostart.AutoStartActivity"

    val oppoBrand = "oppo"
    val oppoPackage = "com.coloros.safecenter"
    val oppoActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity"
    val oppoAltPackage = "com.oppo.safe"
    val oppoAltActivity = "com.oppo.safe.permission.startup.StartupAppListActivity"
    val oppoFallbackActivity = "com.coloros.safecenter.startupapp.StartupAppListActivity"

    val vivoBrand = "vivo"
    val vivoPackage = "com.iqoo.secure"
    val vivoActivity = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
    val vivoAltPackage = "com.vivo.permissionmanager"
    val vivoAltActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
    val vivoFallbackActivity = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"

    val nokiaBrand = "nokia"
    val nokiaPackage = "com.evenwell.powersaving.g3"
    val nokiaActivity = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"

    val samsungBrand = "samsung"
    val samsungPackage = "com.samsung.android.lool"
    val samsungActivity = "com.samsung.android.sm.ui.battery.BatteryActivity"

    val oneplusBrand = "oneplus"
    val oneplusPackage = "com.oneplus.security"
    val oneplusActivity = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"

    /**
     * Flags 0 asks for no extra package details. getPackageInfo throws NameNotFoundException for a
     * package that is not installed, and that becomes false, so only presence is tested.
     */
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
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so with this flag callers may pass any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * True when this device's brand has an auto-start screen and its package is installed, so
     * there is an auto-start setting for the user to turn on.
     */
    fun isAutoStartEnabled(context: Context): Boolean {
        // Build.BRAND casing differs between makers, so it is lowercased to match the lowercase
        // keys. For example, "Redmi" becomes "redmi" and finds the Xiaomi security center package.
        val brand = Build.BRAND.lowercase(Locale.getDefault())
        // Honor maps to the same package as Huawei, and Oppo and Vivo list two packages each. Only
        // packages are looked at here; the activity fields play no part.
        val brandPackages = mapOf(
            huaweiBrand to listOf(huaweiPackage),
            xiaomiBrand to listOf(xiaomiPackage), redmiBrand to listOf(xiaomiPackage),
            letvBrand to listOf(letvPackage), honorBrand to listOf(honorPackage),
            asusBrand to listOf(asusPackage), oppoBrand to listOf(oppoPackage, oppoAltPackage),
            vivoBrand to listOf(vivoPackage, vivoAltPackage), nokiaBrand to listOf(nokiaPackage),
            samsungBrand to listOf(samsungPackage), oneplusBrand to listOf(oneplusPackage)
        )
        // any stops at the first installed package, so for Oppo the alt package is checked only
        // when the main one is missing. A brand that is not in the map gives null, and so false.
        return brandPackages[brand]?.any { isPackageInstalled(context, it) } ?: false
    }
}
