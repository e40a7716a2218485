/*
 * Handles the system's widget lifecycle broadcasts for the health widget and routes them to the
 * top-level helpers. An update pushes a fresh layout and starts an asynchronous refresh for each
 * widget id. A resize only rebuilds the layout, and a deletion passes each removed id to
 * clearVitalSignPref. Hilt fills the injected repository and preferences before any callback runs,
 * and they are passed down explicitly because the helpers are plain functions with no injection of
 * their own.
 */
package com.obvero.rpm.healthwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import com.obvero.core.data.local.db.dao.HealthDeviceDAO
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.UserAuth
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

/**
 * Implementation of App Widget functionality.
 */
@AndroidEntryPoint(AppWidgetProvider::class)
class HealthWidgetProvider : Hilt_HealthWidgetProvider() {

    @Inject
    lateinit var logRepository: PatientLogRepository

    @Inject
    lateinit var mHeathDeviceDao: HealthDeviceDAO

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var userAuth: UserAuth

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        Timber.tag("HealthWd").i("onUpdate")

        // Each id is refreshed on its own, and an empty array does nothing beyond the super call.
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(
                context,
                appWidgetManager,
                appWidgetId,
                logRepository,
                sharedPrefs,
            )
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        newOptions.apply {
            val minWidth = getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val maxWidth = getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            val minHeight = getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            val maxHeight = getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            // Only the minimum height picks the size class: a reported 120 gives true and 99 gives
            // false. No fetch starts here, so the rows keep the last stored values.
            val isLargeLayout = minHeight >= 100
            appWidgetManager.updateAppWidget(appWidgetId, buildLayout(context, appWidgetId, isLargeLayout))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Timber.tag("HealthWd").i("onDeleted")
        for (appWidgetId in appWidgetIds) {
            clearVitalSignPref(sharedPrefs, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        Timber.tag("HealthWd").i("onEnabled")
    }

    override fun onDisabled(context: Context) {
        Timber.tag("HealthWd").i("onDisabled")
    }
}
