/*
 * Each object is a singleton, so one instance serves every subscription. The two loads, vital
 * signs and active devices, each get a success and an error consumer under the shared HealthWd
 * tag.
 */
package com.obvero.rpm.healthwidget

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.model.MeasureDataResultModel
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * End points of the widget configure screen's loads: the work is done in their doOnNext and
 * doOnComplete steps, so these only log.
 */
object VitalSignsSuccess : Consumer<Pair<MeasureDataResultModel, List<LocalPatientLog>>> {
    override fun accept(data: Pair<MeasureDataResultModel, List<LocalPatientLog>>) {
        // Logs the row's key and how many latest logs came with it.
        Timber.tag("HealthWd").d("vital sign %d: %d logs", data.first.key, data.second.size)
    }
}

object VitalSignsError : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // The throwable is passed first so Timber logs its stack trace with the message.
        Timber.tag("HealthWd").e(error, "load latest vital signs failed")
    }
}

object ActiveDevicesSuccess : Consumer<List<HealthDevice>> {
    override fun accept(devices: List<HealthDevice>) {
        Timber.tag("HealthWd").d("%d active devices", devices.size)
    }
}

object ActiveDevicesError : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.tag("HealthWd").e(error, "load active devices failed")
    }
}
