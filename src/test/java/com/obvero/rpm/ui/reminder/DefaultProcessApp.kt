package com.obvero.rpm.ui.reminder

import com.obvero.rpm.App

/**
 * The app in its default process, as on a device. Robolectric (API 28+) leaves
 * ApplicationInfo.processName null while Application.getProcessName() gives the package name, so
 * WorkManager's GreedyScheduler takes the test process for a secondary one and runs no work.
 */
class DefaultProcessApp : App() {
    override fun onCreate() {
        applicationInfo.processName = packageName
        super.onCreate()
    }
}
