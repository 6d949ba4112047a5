/*
 * Guides the user to two device settings that let the app keep running: a vendor autostart screen
 * and the battery optimization exemption. onAutoStartClick matches Build.BRAND against values held
 * by AutoStartHelper and launches the matching vendor component, trying fallback components in
 * turn when a launch throws. onBatteryOptiClick opens the system battery optimization screen and,
 * on oppo and vivo devices, a vendor power screen as well. onResume hides a permission title based
 * on what the helper and PowerManager report, and the "autostart_asked?" preference records that
 * the autostart step was offered.
 */
package com.mivino.applock.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import app.helper.autostart.AutoStartHelper
import com.mivino.applock.R
import java.util.Locale

/**
 * The click methods keep an unused View parameter because public void name(View) is the shape that
 * android:onClick binding requires; the suppression covers that parameter and the deprecated
 * PreferenceManager.
 */
@Suppress("DEPRECATION", "UNUSED_PARAMETER")
class AutoStartActivity : Activity() {

    /**
     * Nothing is launched unless at least one package from listPackage is installed, and the brand
     * branch then picks the component. The preference write at the end runs in every case,
     * including when no branch matched or every launch failed.
     */
    fun onAutoStartClick(view: View) {
        val listPackage = listOf(
            "com.asus.mobilemanager", "com.miui.securitycenter",
            "com.letv.android.letvsafe", "com.huawei.systemmanager",
            "com.coloros.safecenter", "com.oppo.safe", "com.iqoo.secure",
            "com.vivo.permissionmanager", "com.evenwell.powersaving.g3",
            "com.huawei.systemmanager", "com.samsung.android.lool",
            "com.oneplus.security"
        )
        // Flag 0 asks for basic ApplicationInfo only; the loop stops at the first installed
        // package that is in listPackage.
        val installedApplications = packageManager.getInstalledApplications(0)
        var hasAutoStartApp = false
        for (applicationInfo in installedApplications) {
            if (listPackage.contains(applicationInfo.packageName)) {
                hasAutoStartApp = true
                break
            }
        }
        if (hasAutoStartApp) {
            val helper = AutoStartHelper()
            // Each comparison lowercases Build.BRAND with the default locale first, so a
            // mixed-case brand still matches as long as the helper's brand values are lowercase.
            if (Build.BRAND.lowercase(Locale.getDefault()) == helper.huaweiBrand) {
                if (helper.isPackageInstalled(this, helper.huaweiPackage)) {
                    // When the main component fails to launch, the fallback activity in the same
                    // package is tried; a second failure is only printed.
                    try {
                        helper.launchComponent(this, helper.huaweiPackage,
                            helper.huaweiActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        try {
                            helper.launchComponent(this, helper.huaweiPackage,
                                helper.huaweiFallbackActivity)
                        } catch (exception2: Exception) {
                            exception2.printStackTrace()
                        }

                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.xiaomiBrand) || Build.BRAND
                    .lowercase(Locale.getDefault()).equals(helper.redmiBrand)
            ) {
                // Xiaomi and Redmi share one package and activity, with no fallback.
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.xiaomiPackage)) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.xiaomiPackage,
                            helper.xiaomiActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.letvBrand)
            ) {
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.letvPackage)) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.letvPackage,
                            helper.letvActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.honorBrand)
            ) {
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.honorPackage)) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.honorPackage,
                            helper.honorActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.asusBrand)
            ) {
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.asusPackage)) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.asusPackage,
                            helper.asusActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        try {
                            helper.launchComponent(this@AutoStartActivity, helper.asusPackage,
                                helper.asusFallbackActivity)
                        } catch (exception2: Exception) {
                            exception2.printStackTrace()
                        }

                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.oppoBrand)
            ) {
                // Runs if either the main or the alternate package is installed, then tries three
                // components in order: the main one, the one in the alternate package, and the
                // fallback in the main package. Each failure moves to the next, and the last is
                // only printed.
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.oppoPackage)
                    || helper.isPackageInstalled(this@AutoStartActivity,
                        helper.oppoAltPackage)
                ) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.oppoPackage,
                            helper.oppoActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        try {
                            helper.launchComponent(this@AutoStartActivity,
                                helper.oppoAltPackage, helper.oppoAltActivity)
                        } catch (exception2: Exception) {
                            exception2.printStackTrace()
                            try {
                                helper.launchComponent(this@AutoStartActivity,
                                    helper.oppoPackage, helper.oppoFallbackActivity)
                            } catch (exception3: Exception) {
                                exception3.printStackTrace()
                            }

                        }

                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.vivoBrand)
            ) {
                // Same three-step order as the oppo branch, using the vivo package, the alternate
                // package and the fallback activity.
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.vivoPackage)
                    || helper.isPackageInstalled(this@AutoStartActivity,
                        helper.vivoAltPackage)
                ) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.vivoPackage,
                            helper.vivoActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        try {
                            helper.launchComponent(this@AutoStartActivity,
                                helper.vivoAltPackage, helper.vivoAltActivity)
                        } catch (exception2: Exception) {
                            exception2.printStackTrace()
                            try {
                                helper.launchComponent(this@AutoStartActivity,
                                    helper.vivoPackage, helper.vivoFallbackActivity)
                            } catch (exception3: Exception) {
                                exception3.printStackTrace()
                            }

                        }

                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.nokiaBrand)
            ) {
                // This brand and the ones after it each have a single component with no fallback,
                // so a failed launch only prints the stack trace.
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.nokiaPackage)) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.nokiaPackage,
                            helper.nokiaActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.samsungBrand)
            ) {
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.samsungPackage)) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.samsungPackage,
                            helper.samsungActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
            } else if (Build.BRAND.lowercase(Locale.getDefault())
                    .equals(helper.oneplusBrand)
            ) {
                if (helper.isPackageInstalled(this@AutoStartActivity, helper.oneplusPackage)) {
                    try {
                        helper.launchComponent(this@AutoStartActivity, helper.oneplusPackage,
                            helper.oneplusActivity)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                }
            }
        }
        // commit writes synchronously; the key is set even when no settings screen was opened.
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (preferences != null) {
            val edit = preferences.edit()
            edit.putBoolean("autostart_asked?", true)
            edit.commit()
        }
    }

    /**
     * Starts the system battery screen first and then, if one resolves, a vendor power screen, so
     * both activities are launched and the vendor one ends up on top.
     */
    fun onBatteryOptiClick(view: View) {
        val pm: PowerManager = getSystemService(POWER_SERVICE) as PowerManager

        val intent = Intent()
        // Already exempt: open the general battery optimization list. Not exempt: ask for this app
        // directly, with the package passed as a package: URI.
        if (pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        } else {
            // Below M the intent carries only the data URI and no action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            }
            intent.data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
        try {
            val intent2 = Intent()
            val manufacturer = Build.MANUFACTURER
            // Xiaomi gets no vendor component, so intent2 stays empty, as it does for any other
            // manufacturer, and only the resolve check below decides whether it is started.
            if ("xiaomi".equals(manufacturer, true)) {

            } else if ("oppo".equals(manufacturer, true)) {
                intent2.setClassName("com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity")
            } else if ("vivo".equals(manufacturer, true)) {
                intent2.setClassName("com.iqoo.powersaving",
                    "com.iqoo.powersaving.PowerSavingManagerActivity")
            }
            // Starting only when queryIntentActivities returns a match means a vendor screen
            // absent from the device is never passed to startActivity. Any exception in this block
            // is logged with an empty tag.
            val list = packageManager.queryIntentActivities(intent2,
                PackageManager.MATCH_DEFAULT_ONLY)
            if (list.size > 0) {
                startActivity(intent2)
            }
        } catch (e: Exception) {
            Log.e("", "onClick: ", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_start)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun onFinishClick(view: View) {
        finish()
    }

    /**
     * At most one title is hidden per call, because the battery check runs only when the helper
     * reports autostart enabled. Nothing here makes a title visible again, so a hidden title stays
     * hidden for the life of the view.
     */
    override fun onResume() {
        super.onResume()

        val pm: PowerManager = getSystemService(POWER_SERVICE) as PowerManager

        if (!AutoStartHelper().isAutoStartEnabled(this)) {
            findViewById<TextView>(R.id.tvAutoStartPermisssionTitl).visibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm.isIgnoringBatteryOptimizations(packageName)) {
            findViewById<TextView>(R.id.tvBatteryOptimizationPermisssionTitl).visibility = View.GONE
        }
    }
}
