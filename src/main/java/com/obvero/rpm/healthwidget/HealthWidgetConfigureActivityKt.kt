/*
 * Stores each widget's chosen vital signs as JSON in SharedPrefs, under a key built from the
 * widget id, so they can be read back or removed.
 */
@file:JvmName("HealthWidgetConfigureActivityKt")

package com.obvero.rpm.healthwidget

import com.obvero.core.data.model.MeasureDataResultModel
import com.obvero.core.helper.GsonProvider
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.google.gson.reflect.TypeToken

fun saveListVitalSignPref(sharedPrefs: SharedPrefs, appWidgetId: Int, results: List<MeasureDataResultModel>) {
    val json = GsonProvider.gsonByte.toJson(results)
    sharedPrefs.put("_vs_$appWidgetId", json)
}

/**
 * A widget with nothing stored yields an empty list, not null; for id 7 the key read is _vs_7.
 */
fun loadListVitalSignPref(sharedPrefs: SharedPrefs, appWidgetId: Int): ArrayList<MeasureDataResultModel> {
    val json = sharedPrefs.getString("_vs_$appWidgetId", null)

    return if (json != null) {
        GsonProvider.gsonByte.fromJson(json, object : TypeToken<ArrayList<MeasureDataResultModel>>() {}.type)
    } else {
        arrayListOf()
    }
}

fun clearVitalSignPref(sharedPrefs: SharedPrefs, appWidgetId: Int) {
    sharedPrefs.remove("_vs_$appWidgetId")
}
