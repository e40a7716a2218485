/*
 * Supplies the rows of the widget's grid. Each onDataSetChanged reloads the vital list stored for
 * this factory's widget id, and getViewAt turns one entry into a row showing its name, value, unit
 * and icon.
 */
package com.obvero.rpm.healthwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.local.prefs.SharedPrefsApi

class StackRemoteViewsFactory(
    val context: Context,
    val intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {

    private val listData = ArrayList<MeasureDataResultModel>()
    /**
     * A null intent and a missing extra both fall back to INVALID_APPWIDGET_ID.
     */
    private val mAppWidgetId: Int = intent?.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * This is built directly from the "share_prefs" file rather than injected, so rows only
     * reflect the fetch when this is the file that the provider's SharedPrefs writes to.
     */
    private val sharedPrefs: SharedPrefs = SharedPrefsApi(
        context.getSharedPreferences(
            "share_prefs",
            Context.MODE_PRIVATE
        )
    )

    override fun onCreate() {}

    override fun getCount(): Int = listData.size

    override fun getViewAt(position: Int): RemoteViews {
        val item = listData[position]
        val row = RemoteViews(context.packageName, R.layout.item_vs_in_widget)
        row.setTextViewText(R.id.tv_title, item.name)
        row.setTextViewText(R.id.tv_value, item.value)
        row.setTextViewText(R.id.unit, item.unit)
        // The unit is hidden when the value equals the dash placeholder, so an unmeasured vital
        // shows only the dash.
        row.setViewVisibility(R.id.unit,if (item.value != context.getString(R.string.measure_dash_text)) View.VISIBLE else View.GONE)
        row.setImageViewResource(R.id.imvIcon, item.icon)
        return row
    }

    override fun getViewTypeCount(): Int = 2
    override fun getItemId(position: Int): Long = position.toLong()
    override fun hasStableIds(): Boolean = true
    override fun getLoadingView(): RemoteViews? = null
    /**
     * The system calls this after notifyAppWidgetViewDataChanged. Clearing first keeps a reload
     * from appending duplicates.
     */
    override fun onDataSetChanged() {
        listData.clear()
        listData.addAll(loadListVitalSignPref(sharedPrefs, mAppWidgetId))
    }

    override fun onDestroy() {}
}
