/*
 * Builds the health widget's RemoteViews and refreshes the vital-sign values behind its list.
 * updateAppWidget first pushes a layout whose grid is backed by CollectionAdapterService.
 * fetchDataAndUpdate then reads the widget's stored vital list, looks up the latest log for each
 * vital on the IO scheduler and writes the parsed values back into that list. It saves the list
 * and only then notifies the grid, because the list factory reloads from that stored list, keyed
 * by widget id.
 */
@file:JvmName("HealthWidgetProviderKt")

package com.obvero.rpm.healthwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import com.obvero.core.data.model.VSCapability
import com.obvero.core.data.model.VitalSigns
import com.obvero.core.helper.VitalSignHelper
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.ui.activity.MainActivity
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import timber.log.Timber

internal fun buildLayout(context: Context, appWidgetId: Int, largeLayout: Boolean? = true): RemoteViews {
    val mIntent = Intent(context, CollectionAdapterService::class.java)
    mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    // Intent equality ignores extras, so putting the intent, widget id included, into its data URI
    // keeps each widget's adapter intent distinct and gives each widget its own factory.
    mIntent.data = Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME))

    val mRemoteViews = RemoteViews(context.packageName, R.layout.health_widget)
    mRemoteViews.setRemoteAdapter(R.id.gr_vs, mIntent)
    // The empty_view replaces the grid whenever the adapter reports zero items.
    mRemoteViews.setEmptyView(R.id.gr_vs, R.id.empty_view)

    val bundle = Bundle()
    bundle.putString("feature", "AUTOPILOT")

    val intent = Intent(context, MainActivity::class.java)
    intent.putExtras(bundle)

    // Request code 0 with FLAG_UPDATE_CURRENT makes all widgets share one PendingIntent whose
    // extras are replaced on each build. FLAG_IMMUTABLE is only set from API 23, where it exists.
    val pIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT
    )
    mRemoteViews.setOnClickPendingIntent(
        R.id.btn_autopilot,
        pIntent
    )

    return mRemoteViews
}

private fun fetchDataAndUpdate(
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    logRepository: PatientLogRepository,
    sharedPrefs: SharedPrefs
) {
    val allVs = loadListVitalSignPref(sharedPrefs, appWidgetId)
    Timber.tag("HealthWd").i("fetchDataAndUpdate allVs ${allVs.size}")
    // flatMapMaybe subscribes to all lookups at once and merges the results as they arrive, so
    // doOnNext may see vitals in a different order than allVs.
    Observable.fromIterable(allVs)
        .subscribeOn(Schedulers.io())
        .flatMapMaybe { vs ->
            logRepository.getLatestLogOfVital(VitalSigns.keyOfVitalSign(vs.key))
                .map { logs -> Pair(vs, logs) }
                .toMaybe()
                .doOnError { Timber.tag("HealthWd").e(it, "getLatestLogOfVital failed for ${vs.key}") }
                .onErrorComplete()
        }
        .doOnNext { pair ->
            val (vs, latestLog) = pair
            val key = VitalSigns.keyOfVitalSign(vs.key)
            Timber.tag("HealthWd")
                .i("updateAppWidget doOnNext getLatestLogOfVital vs - $key -> $vs")


            // No log yet for this vital, so its stored value stays as it is.
            if (latestLog.isEmpty()) {
                return@doOnNext
            }
            val log = latestLog[0]

            // One log may yield several readings, and only those whose vitalSign equals this key
            // are written. first always finds a match because vs itself has that key. A null
            // reading is stored as "0".
            val rs = VitalSignHelper.detectVitalSigns(log.log, 0L, "")

            // Update value for non blood vital signs
            rs.filter { key == it.vitalSign }.forEach { bp ->
                allVs.first { VitalSigns.keyOfVitalSign(it.key) == bp.vitalSign }.value =
                    (bp.value ?: 0).toString()
            }// End update

            // If it's blood pressure, need to add value with format ex: sys/dia
            if (key == VSCapability.BLOOD_PRESSURE.value) {
                val dia = rs.firstOrNull { it.vitalSign == VSCapability.DIASTOLIC_BLOOD_PRESSURE.value }
                val sys = rs.firstOrNull { it.vitalSign == VSCapability.SYSTOLIC_BLOOD_PRESSURE.value }

                if (null != dia && null != sys) {
                    // For example, systolic 120 and diastolic 80 give "120/80". If either reading
                    // is absent, the previous value stays.
                    val valueOfBPModel = "${sys.value ?: 0}/${dia.value ?: 0}"
                    allVs.first { VitalSigns.keyOfVitalSign(it.key) == VSCapability.BLOOD_PRESSURE.value }.value =
                        valueOfBPModel
                }
            } // End handle for blood pressure
        }.doOnComplete {
            // A failed lookup is logged and skipped. That vital keeps the value it already had.
            saveListVitalSignPref(sharedPrefs, appWidgetId, allVs)
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gr_vs)
        }.subscribe({}, { Timber.tag("HealthWd").e(it, "fetchDataAndUpdate failed") })
}

internal fun updateAppWidget(
    context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int,
    logRepository: PatientLogRepository,
    sharedPrefs: SharedPrefs
) {

    // The layout is pushed before the fetch so the grid is already bound to its adapter when the
    // later notify reloads the rows.
    val mRemoteViews = buildLayout(context, appWidgetId)

    Timber.tag("HealthWd").i("updateAppWidget $appWidgetId")
    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews)

    fetchDataAndUpdate(appWidgetManager, appWidgetId, logRepository, sharedPrefs)
}


internal fun updateAllAppWidget(context: Context, appWidgetManager: AppWidgetManager,
                                logRepository: PatientLogRepository, sharedPrefs: SharedPrefs) {
    val thisWidget = ComponentName(context, HealthWidgetProvider::class.java)
    // With no placed instances of this provider, nothing is refreshed.
    val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
    for (appWidgetId in appWidgetIds) {
        updateAppWidget(context, appWidgetManager, appWidgetId, logRepository, sharedPrefs)
    }
}
