package com.obvero.core.devices.device_api.ecg

import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.device_api.ecg.format.FileInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * A single-lead ECG recorder: live ECG, and the recordings it keeps as files.
 */
interface IVBeatEcg : IDevice {
    fun connect(deviceMac: String?): Completable
    fun streamFile(name: String?): Single<ByteArray>
    fun fetchFileList(): Single<FileInfo>
    /** Live ECG; each item is a kotlin.Result, as the recorder's driver builds them. */
    fun startMeasureEcg(): Observable<Result<MeasureRecord>>
    fun stopMeasureECG(): Completable
}
