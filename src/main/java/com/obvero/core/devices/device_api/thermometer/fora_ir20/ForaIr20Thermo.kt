/*
 * Drives one Bluetooth LE thermometer through BleAdapter: it bonds and writes the current date and
 * time on setup, takes live readings from an indication characteristic, and pulls stored history
 * as a sequence of command writes on FORA_UUID whose notification replies are pushed into
 * publishSubject. setupNotification is the only producer of that subject and getAllReading its
 * consumer, so a sync must run connect, setupDateTime, setupNotification and getAllReading in that
 * order. A live measurement is followed by a history sync, and the measured value is matched
 * against the history records. afterMeasureAsync then writes the time again, powers the device off
 * and cancels the connection without being awaited.
 */
package com.obvero.core.devices.device_api.thermometer.fora_ir20

import android.content.Context

import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.data.model.MeasureResult
import com.obvero.core.data.model.MeasureResultType
import com.obvero.core.data.model.Result
import com.obvero.core.devices.device_api.thermometer.ErrorMessage
import com.obvero.core.devices.device_api.thermometer.IForaThermoDevice
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.bluetooth.BondingHelper
import com.obvero.omh.schema.BodyTemperature
import com.polidea.rxandroidble3.NotificationSetupMode

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import timber.log.Timber

class ForaIr20Thermo(
        val bleAdapter: BleAdapter,
        val macAddress: String,
        private val mContext: Context
) : IForaThermoDevice {

    /**
     * A PublishSubject does not replay, so only notification packets that arrive after
     * getAllReading subscribes are seen; that is why the storage count command is written from
     * doOnSubscribe.
     */
    private val publishSubject = PublishSubject.create<ByteArray>()

    override fun supportedMethods(): List<DeviceMethod> =
        listOf(
            DeviceMethod.BODY_TEMPERATURE_ADVANCED,
            DeviceMethod.BODY_TEMPERATURE_SYNC,
            DeviceMethod.MANUAL_INPUT
        )

    /**
     * Takes the first scan result for hwid and emits true for each connection emission; a scan
     * that ends without a result fails through firstOrError.
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        return bleAdapter.scanDeviceSync(hwid)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .flatMapObservable { bleAdapter.connectToDevice(hwid, ConnectionOptions(false)) }
                .map { true }
    }

    private fun bond(): Completable {
        val bluetoothDevice = bleAdapter.getBluetoothDevice(macAddress)
        // Bonding is given 10 seconds.
        return BondingHelper.bondWithDevice(mContext, bluetoothDevice, 10, TimeUnit.SECONDS)
    }

    override fun setup(): Completable {
        // Completable.defer keeps the connection from being opened until bonding has completed.
        // doFinally sits upstream of firstOrError, so taking the first date write result disposes
        // the chain and cancels the connection.
        return bond().subscribeOn(Schedulers.io())
                .andThen(Completable.defer {
                    bleAdapter.connectToDevice(macAddress, ConnectionOptions(false))
                            .subscribeOn(Schedulers.io())
                            .flatMapSingle { setupDateTime() }
                            .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
                            .firstOrError()
                            .flatMapCompletable { Completable.complete() }
                })
    }

    override fun measureBodyTemperature(): Observable<Result<MeasureResult>> {
        Timber.i("measureBodyTemperature START")
       // Flattens the list from measureAndSync into one emission per result, so subscribers see
       // either a single error result or every history record.
       return measureAndSync()
           .flatMapObservable {
              Observable.fromIterable(it)
           }
    }

    // temperature body
    private fun measureAndSync(): Single<List<Result<MeasureResult>>> {
        Timber.tag(TAG).i("measureAndSync START")
        // Passing false makes both measure and sync skip their own afterMeasureAsync, so the time
        // write and power-off run once, in the final doOnSuccess. Only the first live packet is
        // used.
        return measure(false)
                .firstOrError()
                .map {
                    Timber.tag(TAG).i("measureAndSync RESULT =  --> ${it.response()}")
                    it
                }.flatMap { mResult ->
                    Timber.tag(TAG).i("measureAndSync SYCN --> START")
                    // A failed or invalid live reading is returned alone and no history sync is
                    // attempted.
                    if (mResult.isError) {
                        Single.just(listOf(mResult))
                    } else {
                        sync(false).map { list ->
                            list.map {
                                // A history record equal to the live reading is replaced by the
                                // live result, keeping its type. Every other record becomes a
                                // HISTORY result; for example, with history of 36.5 and 37.0 and a
                                // live 37.0, the list is [HISTORY 36.5, live 37.0].
                                if (mResult.response()?.compareWithTemperature(it) == true) {
                                    Timber.tag(TAG).i("measureAndSync COMPARE result=${mResult.response()}  ==? $it")
                                    mResult
                                } else Result.response(MeasureResult(bodyTemperature = it, type = MeasureResultType.HISTORY))
                            }
                        }
                    }
                }.doOnSuccess { afterMeasureAsync() }
    }

    // when received temperature, set dateTime and turn off the device
    internal fun afterMeasureAsync() {
        Timber.i("afterMeasureAsync")
        // The subscription is not kept anywhere, so callers cannot cancel it. The connection is
        // cancelled whether the time write or the power-off succeeds or fails.
        setupDateTime()
                .subscribeOn(Schedulers.io())
                .flatMap { turnOffDevice() }
               .doFinally {
                   bleAdapter.tryCancelDeviceConnection(macAddress)
               }.subscribe({
                   Timber.tag(TAG).d("afterMeasureAsync success=")
            }, {
                   Timber.tag(TAG).e(it)
            })
    }

    // sync history temperature data from device to app
    override fun syncHistoryThermo(): Single<List<BodyTemperature>> = sync(true)

    // measure the current temperature body of user
    private fun measure(isTurnOffAfterSync: Boolean = true): Observable<Result<MeasureResult>> {
        // setupIndication emits an inner Observable once the indication is enabled. The doOnNext
        // therefore runs afterMeasureAsync at that point, before any temperature packet has
        // arrived.
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true, 60000))
                .subscribeOn(Schedulers.io())
                .flatMap { bleAdapter.setupIndication(macAddress, TX_UUID) }
                .doOnNext {
                    if (isTurnOffAfterSync) {
                        afterMeasureAsync()
                    }
                }
                .flatMap { it }
                .map {
                    Timber.tag(TAG).d("Temperature received = " + StringHelper.arrToHexStr(it))
                    try {
                        // Parse failures and invalid readings become Result.error values, not
                        // stream errors, so the indication stream stays open for later packets.
                        val result = ForaIr20DataParser.parse2A1C(it)
                        if (result.validate()) {
                            Result.response(result.toResult())
                        } else {
                            Result.error(RuntimeException(ErrorMessage.NO_SIGNAL_DETECTED.message))
                        }
                    } catch (ex: Exception) {
                        Result.error(RuntimeException(ErrorMessage.UN_EXP.message))
                    }
                }
    }

    // sync history temperature data from device to app
    private fun sync(isTurnOffAfterSync: Boolean = true): Single<List<BodyTemperature>> {
        // The connection is cancelled on any error. A TimeoutException is reported as
        // NO_SIGNAL_DETECTED, and any other error is passed on unchanged.
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true, 60000))
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMap { setupDateTime() }
            .flatMap { setupNotification() }
            .flatMap { getAllReading() }
            .doOnError { bleAdapter.tryCancelDeviceConnection(macAddress) }
            .doOnSuccess {
                if (isTurnOffAfterSync) {
                    afterMeasureAsync()
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                Timber.tag(TAG).d("syncHistoryData error: %s", throwable.message)
                if (throwable is TimeoutException) {
                    Single.error(Exception(ErrorMessage.NO_SIGNAL_DETECTED.message))
                } else {
                    Single.error(throwable)
                }
            }
    }

    private fun getAllReading(): Single<List<BodyTemperature>> {
        Timber.tag(TAG).i("getAllReading")
        // Holds the timeout, the notification subscription and every command write of one sync, so
        // a single clear stops all of them.
        val disposables = CompositeDisposable()

        return Single.create { emitter ->
            val lstTemps = mutableListOf<BodyTemperature>()

            // Stays -1 until the device answers the count command, which keeps the completion
            // check below from firing early.
            var countStorage = -1
            var sentReading = false

            // A stored record arrives as two packets: a 0x25 packet with time, unit and measure
            // type, and a 0x26 packet with the temperature. Each is held until its partner
            // arrives.
            var timeContext: ForaIr20DataParser.TimeContext? = null
            var tempContext: ForaIr20DataParser.TemperatureContext? = null

            fun clearSubject() {
                timeContext = null
                tempContext = null
            }

            // timeout when not receive any packets
            val timeout = Single.just(1).subscribeOn(Schedulers.io()).delay(60, TimeUnit.SECONDS)
                .subscribe({
                    // Ends the sync with whatever was collected once 60 seconds have passed since
                    // the start, not since the last packet, and does not raise an error.
                    emitter.onSuccess(lstTemps)
                }, {
                    emitter.onError(it)
                })
            disposables.add(timeout)

            val reading = publishSubject
                .doOnSubscribe { writeReadNumberStorage(disposables) }
                .filter {
                    // Byte 1 of each packet is the command code. filter is used only for these
                    // side effects and always passes the packet on.
                    val cmd = it[1]
                    Timber.tag(TAG).i("getAllReading ${StringHelper.arrToHexStr(it)} - cmd: ${StringHelper.byteToString(cmd)}")
                    // number of storage
                    if (cmd == 0x2b.toByte()) {
                        countStorage = ForaIr20DataParser.parse2bCmd(it)
                        Timber.tag(TAG).i("count of reading = $countStorage")
                        // Queues the reads for every stored record as soon as the count is known.
                        writeComboReadSyncData(disposables, countStorage)
                        sentReading = true
                    }
                    // time context
                    if (cmd == 0x25.toByte()) {
                        timeContext = ForaIr20DataParser.parse25Cmd(it)
                    }
                    // temp context
                    if (cmd == 0x26.toByte()) {
                        tempContext = ForaIr20DataParser.parse26Cmd(it)
                    }
                    // if both data is not null, add new temp context
                    if (timeContext != null && tempContext != null) {
                        Timber.tag(TAG).i("getAllReading tempContext: ${tempContext?.objectTemp} - timeContext=${timeContext?.isFahrenheit}, ${timeContext?.timestamp}")
                        val temp = ForaThermoResponse(
                            tempContext!!.objectTemp, timeContext!!.isFahrenheit, timeContext!!.timestamp, timeContext!!.measureType
                        )
                        lstTemps.add(temp.toBodyTemperature())
                        // Clearing both halves means the next record needs a fresh 0x25 and 0x26
                        // pair.
                        clearSubject()
                    }
                    // get enough of temperature
                    if (countStorage != -1 && lstTemps.size >= countStorage) {
                        // With a count of 3, the reads cover indices 2, 1 and 0, and success
                        // follows the third completed pair. A count of 0 succeeds at once with an
                        // empty list. The emitter drops any onSuccess after the first.
                        emitter.onSuccess(lstTemps)
                    }
                    // A 0x50 packet also ends the sync with the records gathered so far.
                    if (cmd == 0x50.toByte()) {
                        Timber.tag(TAG).i("Let END here when turn off device")
                        emitter.onSuccess(lstTemps)
                    }
                    return@filter true
                }
                .subscribe({
                            // nothing to handle here
                        }, {
                            emitter.onError(it)
                        })

            disposables.add(reading)

            // dispose timeout and reading on cancel
            emitter.setCancellable {
                // Runs on cancel and also after success or error, disposing the timeout, the
                // subject subscription and any pending writes.
                disposables.clear()
            }
        }
    }

    private fun setupNotification(): Single<Boolean> {
        Timber.tag(TAG).i("setupNotification START")
        // Succeeds as soon as the notification is set up. The inner subscription keeps forwarding
        // packets into publishSubject after that, and tryOnError drops errors that come after
        // success.
        return Single.create { emitter ->
            bleAdapter.setupNotification(macAddress, FORA_UUID, NotificationSetupMode.QUICK_SETUP)
                    .subscribeOn(Schedulers.io())
                    .doOnNext {
                        Timber.tag(TAG).i("setupNotification success")
                    }.doOnNext {
                        emitter.onSuccess(true)
                    }.flatMap {
                        it
                    }.subscribe({
                        publishSubject.onNext(it)
                    }, {
                        emitter.tryOnError(it)
                    })

            emitter.setCancellable {
                Timber.tag(TAG).i("cancel listeners")
            }
        }
    }

    private fun turnOffDevice(): Single<ByteArray> {
        Timber.tag(TAG).i("turnOffDevice")
        // Sends the power-off command to FORA_UUID.
        return bleAdapter.writeCharacteristicForDevice(macAddress, FORA_UUID, ForaIr20Command.turnOffCommand())
                .subscribeOn(Schedulers.io())
                .doOnError { Timber.tag(TAG).e(it) }
                .map { it }
    }

    private fun readNumberStorage(): Single<ByteArray> {
        // The stored-record count comes back as a 0x2b notification, which getAllReading handles.
        return bleAdapter.writeCharacteristicForDevice(macAddress, FORA_UUID, ForaIr20Command.readNumberOfStorageCommand())
                .subscribeOn(Schedulers.io())
    }

    private fun readDataStorage(index: Int): Single<ByteArray> {
        Timber.tag(TAG).i("readDataStorage index= "+index)
        // The time command is written first and the value command only after it completes; the
        // replies become the 0x25 and 0x26 packets.
        return bleAdapter.writeCharacteristicForDevice(macAddress, FORA_UUID, ForaIr20Command.readTimeOfRecordCommand(index))
            .map { it }
            .flatMap { bleAdapter.writeCharacteristicForDevice(macAddress, FORA_UUID, ForaIr20Command.readValueOfRecordCommand(index)) }
            .map { it }
    }

    /**
     * Uses Calendar.getInstance(), so the device is set to the phone's current time in the default
     * time zone.
     */
    internal fun setupDateTime(): Single<Boolean> = bleAdapter.writeCharacteristicForDevice(macAddress, FORA_UUID, ForaIr20Command.dateTimeCommand(Calendar.getInstance()))
                .subscribeOn(Schedulers.io())
                .doOnError { Timber.tag(TAG).e(it) }
                .map { true }

    internal fun writeReadNumberStorage(disposables: CompositeDisposable) {
        // Errors are turned into a placeholder item. A failed write therefore surfaces only as the
        // 60-second timeout in getAllReading.
        val dis = readNumberStorage()
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(byteArrayOf(0))
                .subscribe()
        disposables.add(dis)
    }

    internal fun writeComboReadSyncData(disposables: CompositeDisposable, count: Int) {
        // Builds one chain of sequential reads, so each record's commands are written only after
        // the previous record's writes complete.
        var single = Single.just(byteArrayOf(0)).subscribeOn(Schedulers.io())
        when {
            // A count of 0 or less still requests index 0.
            count <= 0 -> single = single.flatMap { readDataStorage(0) }.onErrorReturnItem(byteArrayOf(0))
            count > 0 -> for (idx in count-1 downTo 0) {
                // onErrorReturnItem after each step lets the remaining indices run even if one
                // read fails.
                single = single.flatMap { readDataStorage(idx) }.onErrorReturnItem(byteArrayOf(0))
            }
        }

        val dis = single.subscribe()
        disposables.add(dis)
    }

    companion object {
        const val TAG = "Fora"

        /**
         * A %s template that each 16-bit identifier is inserted into to form a full 128-bit UUID.
         */
        private const val BASE_FORA_UUID = "0000%s-1212-efde-1523-785feabcd123"
        /**
         * The Bluetooth base UUID, so TX_UUID is the standard 16-bit characteristic 2A1C in its
         * 128-bit form.
         */
        private const val BASE_HEALTH_UUID = "0000%s-0000-1000-8000-00805f9b34fb"

        // indicate uuid
        private val TX_UUID = UUID.fromString(String.format(BASE_HEALTH_UUID, "2A1C"))
        // command and notification uuid
        private val FORA_UUID = UUID.fromString(String.format(BASE_FORA_UUID, "1524"))
    }
}
