/*
 * Drives an AND 987 pedometer over BLE with RxJava. measureStepCount connects, enables
 * notifications on PP_NOTIFY, writes a read-time command and then a pedometer-info command to
 * PP_COMMAND, and turns the first step packet that comes back into a StepResponse. Notification
 * bytes travel through publishSubject and command write failures through commandErrors, so the
 * Single waiting for steps is separate from the streams that feed it. setup() follows the same
 * connect-and-notify path but finishes on the first successful time-sync packet.
 */
package com.obvero.core.devices.device_api.pedometer.and987

import android.content.Context

import com.obvero.core.ble.BleAdapter
import com.obvero.core.ble.ConnectionOptions
import com.obvero.core.devices.device_api.pedometer.IPedometer
import com.obvero.core.devices.device_api.pedometer.StepResponse
import com.obvero.core.devices.device_method.DeviceMethod
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.bluetooth.BondingHelper
import com.polidea.rxandroidble3.NotificationSetupMode

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class AND_987B(private val mContext: Context, private val bleAdapter: BleAdapter, private val hwid: String) :
    IPedometer {

    /**
     * Hot relay of notification packets; a subscriber sees only packets that arrive after it
     * subscribes, which is why getSteps starts the commands from doOnSubscribe.
     */
    private val publishSubject: PublishSubject<ByteArray> = PublishSubject.create()
    /**
     * Carries failures of the command writes in readSteps to the pending getSteps Single.
     */
    private val commandErrors: PublishSubject<Throwable> = PublishSubject.create()
    private val TAG = "And_987B"

    /**
     * The connection stays open while steps are awaited; when the chain ends by success, error or
     * disposal, doFinally cancels the connection for hwid.
     */
    override fun measureStepCount(sessionStartTime: Long): Observable<StepResponse> {
        return this.bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .doFinally { bleAdapter.tryCancelDeviceConnection(hwid) }
            .flatMapSingle {
                setupNotification()
            }.flatMapSingle {
                // Runs only after notifications are set up, so command responses can reach
                // publishSubject.
                getSteps()
            }.map {
                Timber.tag(TAG).i("%d", it)

                StepResponse.fromStep(it)
            }

    }

    /**
     * Succeeds with true as soon as the notification setup emits, while the inner subscription
     * keeps forwarding each packet into publishSubject; an error before success fails the Single,
     * and tryOnError ignores errors that come after it.
     */
    private fun setupNotification(): Single<Boolean> {
        Timber.tag(TAG).i("Setup notification")
        return Single.create { emitter ->
            bleAdapter.setupNotification(
                hwid, AndConstants.PP_NOTIFY,
                NotificationSetupMode.QUICK_SETUP
            )
                .subscribeOn(Schedulers.io())
                .doOnNext { Timber.tag(TAG).i("Notification to listen setup complete") }
                .doOnNext { emitter.onSuccess(true) }
                .flatMap { it }
                .map {
                    Timber.tag(TAG).i("bytes %s", StringHelper.arrToHexStr(it))
                    it
                }
                .subscribe({
                    publishSubject.onNext(it)
                }, {
                    emitter.tryOnError(it)
                })
            emitter.setCancellable {
                Timber.tag(TAG).i("Cancel notification")
            }
        }
    }

    /**
     * Waits 5 seconds, then writes the read-time command and, only after that write succeeds, the
     * pedometer-info command; a failure in either is pushed to commandErrors. The subscription
     * joins the caller's disposables, so cancelling getSteps also stops pending writes.
     */
    private fun readSteps(disposables: CompositeDisposable) {
        Timber.tag(TAG).i("read pedometer steps")

        val disposable = Single.timer(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .flatMap {
                bleAdapter.writeCharacteristicForDevice(
                    hwid,
                    AndConstants.PP_COMMAND,
                    AND987Cmd.readTime()
                )
            }
            .flatMap {
                bleAdapter.writeCharacteristicForDevice(
                    hwid,
                    AndConstants.PP_COMMAND,
                    AND987Cmd.pedometerInfo()
                )
            }
            .doOnError { commandErrors.onNext(it) }
            .subscribe({
                Timber.tag(TAG).i(" %s Command successful", StringHelper.arrToHexStr(it))
            }, {
                Timber.e(it)
            })
        disposables.add(disposable)
    }

    /**
     * Resolves with the step count from the first packet that AND987Response.isSteps accepts; a
     * failed time-sync reply or a command error fails it instead.
     */
    private fun getSteps(): Single<Int> {
        Timber.tag(TAG).i("receiving step values")
        val disposables = CompositeDisposable()

        return Single.create { emitter ->
            disposables.add(commandErrors.subscribe { emitter.tryOnError(it) })
            // readSteps runs on subscription, so the listener is already in place before any
            // command is written.
            val disposable = publishSubject.doOnSubscribe { readSteps(disposables) }
                .filter {
                    // A successful time-sync reply is dropped; a failed one ends the Single with
                    // an error.
                    if (AND987Response.isSyncTimeBytes(it)) {
                        if (AND987Response.isSyncTimeSuccess(it)) {
                            Timber.tag(TAG).i("Time successfully sync on command level.")
                            return@filter false
                        }
                        emitter.onError(Error("Time sync with device has failed."))
                    }
                    if (AND987Response.isSteps(it)) {
                        Timber.tag(TAG).i("Steps calculated")
                        true
                    } else {
                        false
                    }
                }
                .map {
                    AND987DataParser.parsePedometerInfo(it)
                }
                .subscribe({
                    emitter.onSuccess(it)
                }, {
                    emitter.onError(it)
                })
            disposables.add(disposable)
            // Disposal clears the error, packet and command subscriptions together.
            emitter.setCancellable {
                disposables.clear()
            }
        }
    }

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.STEP_COUNT, DeviceMethod.MANUAL_INPUT)

    }

    /**
     * Emits true once the connection is made; if nothing arrives within 30 seconds, the timeout
     * signals an error rather than false.
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        return bleAdapter.connectToDevice(this.hwid, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .timeout(30, TimeUnit.SECONDS)
            .map { true }
    }

    /**
     * Connects, enables notifications and, on subscription, reads PP_NOTIFY with its result and
     * errors ignored. The Completable finishes on the first packet that isSyncTimeSuccess accepts,
     * and the connection is then cancelled. If the stream ends before such a packet, firstOrError
     * signals NoSuchElementException.
     */
    override fun setup(): Completable {
        val disposables = CompositeDisposable()
        return this.bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .flatMap {
                bleAdapter.setupNotification(hwid, AndConstants.PP_NOTIFY, NotificationSetupMode.QUICK_SETUP)
            }
            .flatMap { it }
            .doOnSubscribe { disposables.add(bleAdapter.readCharacteristicForDevice(hwid, AndConstants.PP_NOTIFY).subscribe({}, {})) }
            .filter {
                AND987Response.isSyncTimeSuccess(it)
            }
            .doFinally { bleAdapter.tryCancelDeviceConnection(hwid) }
            .firstOrError()
            .flatMapCompletable {
                return@flatMapCompletable Completable.complete()
            }
    }

    /**
     * Bonds with the device for hwid through BondingHelper, passing a 10-second duration.
     */
    fun bond(): Completable {
        return BondingHelper.bondWithDevice(
            mContext,
            bleAdapter.getBluetoothDevice(this.hwid),
            10,
            TimeUnit.SECONDS
        )
    }
}
