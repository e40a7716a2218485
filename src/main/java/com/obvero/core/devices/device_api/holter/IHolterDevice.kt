/*
 * Declares the operations of a multi-parameter monitor: connecting and disconnecting by MAC,
 * streaming live measurements and stopping them, and reading the files it stores. Files come back
 * either as raw bytes (streamFile) or decoded into the format types, such as the user list, the
 * ECG recorder index and each user's lists of readings.
 */
package com.obvero.core.devices.device_api.holter

import com.obvero.core.data.model.MeasureRecord
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.device_api.holter.format.BloodPressureItem
import com.obvero.core.devices.device_api.holter.format.DailyCheckItem
import com.obvero.core.devices.device_api.holter.format.EcgInfo
import com.obvero.core.devices.device_api.holter.format.GlucoseItem
import com.obvero.core.devices.device_api.holter.format.SPO2Item
import com.obvero.core.devices.device_api.holter.format.TempItem
import com.obvero.core.devices.device_api.holter.format.UserInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * A multi-parameter monitor: live ECG/pleth, and the files it keeps per user.
 */
interface IHolterDevice : IDevice {
    fun connect(deviceMac: String): Completable
    fun disconnect()
    fun measure(mac: String): Observable<Result<MeasureRecord>>
    fun stopMeasure(): Completable
    /**
     * The Single gives the whole file's bytes as one value, not package by package.
     */
    fun streamFile(filename: String): Single<ByteArray>
    fun syncUsers(): Single<UserInfo>
    fun syncUserEcg(id: String): Observable<HolterEcgRecord>
    /**
     * Unlike the fetch methods below, this takes the device MAC rather than a user id; its EcgInfo
     * lists one EcgBean per recording.
     */
    fun fetchEcgRecorderFiles(deviceMac: String): Single<EcgInfo>
    fun fetchDailyCheckRecords(deviceUserId: String): Single<List<DailyCheckItem>>
    fun fetchOxyData(deviceUserId: String): Single<List<SPO2Item>>
    fun fetchNibpData(deviceUserId: String): Single<List<BloodPressureItem>>
    fun fetchTempData(deviceUserId: String): Single<List<TempItem>>
    fun fetchBloodGlucoseData(deviceUserId: String): Single<List<GlucoseItem>>
}
