/*
 * Answers feature and platform questions from one Environment entry picked by a fixed code, plus a
 * fixed API host literal. Every feature check looks that entry up again and tests its feature set,
 * so results stay the same for the process; a few checks also count the D3 or D4 host as support.
 */
package com.obvero.rpm.helper

import com.obvero.core.constant.AppFeature
import com.obvero.core.constant.Environment
import com.obvero.core.data.model.AppPlatform

object EnvironmentHelper {

    /**
     * The flags follow the fixed environment, so each gives the same answer for the whole process.
     */
    @JvmStatic
    fun isSupportDexCom(): Boolean = isSupport(AppFeature.DEXCOM)

    @JvmStatic
    fun isVaProduct(): Boolean = isSupport(AppFeature.VA)

    @JvmStatic
    fun isFingerSupport(): Boolean = isSupport(AppFeature.LAUNCHER)

    @JvmStatic
    fun isLauncherSupport(): Boolean = isSupport(AppFeature.LAUNCHER)

    @JvmStatic
    fun isUpdateAppByApk(): Boolean = isSupport(AppFeature.LAUNCHER)

    /**
     * Unlike the functions, this and the other vals are computed once, when the object is first
     * initialized.
     */
    @JvmStatic
    val supportAlwaysOnAutopilot = isSupport(AppFeature.ALWAYS_AUTO_PILOT)

  val isSupportVersionCheck = isSupport(AppFeature.VERSION_CHECK)

  @JvmStatic
  fun isSupportDMP(): Boolean = isSupport(AppFeature.DMP)

  @JvmStatic
  fun isSupportReminder(): Boolean = isSupport(AppFeature.REMINDER)

  @JvmStatic
  fun isSupportPhoneLine(): Boolean = isSupport(AppFeature.POTS)

  @JvmStatic
  fun isSupportBYOD(): Boolean = isSupport(AppFeature.BYOD)

  @JvmStatic
  fun isSupportScanNearBy(): Boolean = isSupport(AppFeature.SCAN_NEARBY)

  @JvmStatic
  fun isSupportFetchDmpByTimer(): Boolean = isSupport(AppFeature.INTENSIVE_FETCH_DMP)

  @JvmStatic
  fun isSupportMultiMeasurement(): Boolean = isD3ApiEnvironment() || isD4ApiEnvironment()  || isSupport(AppFeature.MULTI_MEASUREMENT)
    // api d3 & d4 support multi measurement

  @JvmStatic
  fun isSupportHelpButton(): Boolean = isSupport(AppFeature.HELP_BUTTONS)

    @JvmStatic
    fun isSupportPatchDMP(): Boolean = false

  // appearance setting is supported on api d3 & d4
    @JvmStatic
    fun isSupportAppearanceSetting(): Boolean = isD3ApiEnvironment() || isD4ApiEnvironment()

  @JvmStatic
  fun isSupportDisclaimerAgree(): Boolean = isSupport(AppFeature.DISCLAIMER_AGREE)

  val isSupportUpdateDob = isSupport(AppFeature.UPDATE_DOB) || isD4ApiEnvironment()

    /**
     * Each host check searches a fixed literal, so its answer is constant for the build.
     */
    fun isGo2ApiEnvironment(): Boolean {
        return "https://d2.app.example".contains("go2.app.example")
    }

    fun isD2ApiEnvironment(): Boolean {
        return "https://d2.app.example".contains("d2.app.example")
    }

    fun isD3ApiEnvironment(): Boolean {
        return "https://d2.app.example".contains("d3.app.example")
    }

    fun isD4ApiEnvironment(): Boolean {
        return "https://d2.app.example".contains("d4.app.example")
    }

    @JvmStatic
    fun currentPlatform(): AppPlatform {
        // HUB and HUB_PROD both map to the HUB platform; every other environment is treated as
        // MOBILE.
        return when (getCurrentEnv()) {
            Environment.HUB -> AppPlatform.HUB
            Environment.HUB_PROD -> AppPlatform.HUB
            else -> AppPlatform.MOBILE
        }
    }

    private fun getCurrentEnv(): Environment {
        // Rebuilds the code-to-entry map on each call; the !! throws NullPointerException when no
        // Environment has code gova, and with duplicate codes the last entry wins.
        return Environment.values().associateBy(Environment::code)["gova"]!!
    }

    fun isSupport(feature: AppFeature): Boolean {
        return getCurrentEnv().features.contains(feature)
    }

    fun supportedFeatures(): List<AppFeature> {
        // Returns a new list copied from the feature collection.
        return getCurrentEnv().features.toList()
    }
}
