package com.obvero.rpm.helper

import com.obvero.core.constant.AppFeature
import com.obvero.core.constant.Environment
import com.obvero.core.data.model.AppPlatform

object EnvironmentHelper {

    /**
     * Each flag is computed once when the object is first used and stays fixed for the process.
     */
    @JvmStatic
    val isSupportDexCom = isSupport(AppFeature.DEXCOM)

    @JvmStatic
    val isVaProduct = isSupport(AppFeature.VA)

    @JvmStatic
    val isFingerSupport = isSupport(AppFeature.LAUNCHER)

    @JvmStatic
    val isLauncherSupport = isSupport(AppFeature.LAUNCHER)

    @JvmStatic
    val isUpdateAppByApk = isSupport(AppFeature.LAUNCHER)

    @JvmStatic
    val supportAlwaysOnAutopilot = isSupport(AppFeature.ALWAYS_AUTO_PILOT)

  val isSupportVersionCheck = isSupport(AppFeature.VERSION_CHECK)

  @JvmStatic
  val isSupportDMP = isSupport(AppFeature.DMP)

  @JvmStatic
  val isSupportReminder = isSupport(AppFeature.REMINDER)

  @JvmStatic
  val isSupportPhoneLine = isSupport(AppFeature.POTS)

  @JvmStatic
  val isSupportBYOD = isSupport(AppFeature.BYOD)

  @JvmStatic
  val isSupportScanNearBy = isSupport(AppFeature.SCAN_NEARBY)

  @JvmStatic
  val isSupportFetchDmpByTimer = isSupport(AppFeature.INTENSIVE_FETCH_DMP)

  @JvmStatic
  val isSupportMultiMeasurement = isD3ApiEnvironment() || isD4ApiEnvironment()  || isSupport(AppFeature.MULTI_MEASUREMENT)
    // api d3 & d4 support multi measurement

  val isSupportHelpButton = isSupport(AppFeature.HELP_BUTTONS)

    val isSupportPatchDMP = false

  // appearance setting is supported on api d3 & d4
    val isSupportAppearanceSetting = isD3ApiEnvironment() || isD4ApiEnvironment()

  val isSupportDisclaimerAgree = isSupport(AppFeature.DISCLAIMER_AGREE)

  /**
   * The result is true on D4 even without the UPDATE_DOB flag.
   */
  val isSupportUpdateDob = isSupport(AppFeature.UPDATE_DOB) || isD4ApiEnvironment()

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
        // HUB and HUB_PROD both map to AppPlatform.HUB; every other environment is MOBILE.
        return when (getCurrentEnv()) {
            Environment.HUB -> AppPlatform.HUB
            Environment.HUB_PROD -> AppPlatform.HUB
            else -> AppPlatform.MOBILE
        }
    }

    private fun getCurrentEnv(): Environment {
        // Throws NullPointerException if no Environment has code "gova". The map is rebuilt on
        // every call.
        return Environment.values().associateBy(Environment::code)["gova"]!!
    }

    fun isSupport(feature: AppFeature): Boolean {
        return getCurrentEnv().features.contains(feature)
    }

    fun supportedFeatures(): List<AppFeature> {
        // Returns a copy, so changing the list does not affect the environment's features.
        return getCurrentEnv().features.toList()
    }
}
