/*
 * Sends health readings, care-plan submissions and password changes as requests over a USB serial
 * phone line, one at a time. Each publish method builds a request with a packet id from a shared
 * counter and hands it to sendMessage. sendMessage listens on a shared reply relay, then pushes
 * the request into a queue ordered by packet id. A worker takes one request at a time, writes it
 * through the serial IO, and emits the result back on the relay, where each caller picks out its
 * own packet id. When the queue empties, the worker stops and a one-minute timer disconnects the
 * device unless a new push cancels it first.
 */
package com.obvero.rpm.network

import android.content.Context
import android.hardware.usb.UsbDevice
import com.obvero.core.data.api.request.DmpChangePwdRequest
import com.obvero.core.data.api.request.DmpSubmitPayload
import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.data.model.ConnectionStatus
import com.obvero.core.data.model.RemotePatientLog
import com.obvero.core.helper.CoreDeviceHelper
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.helper.EnvironmentHelper
import com.obvero.rpm.helper.UserAuth
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import com.rjakar.rxcom.SerialDataIO
import com.rjakar.rxcom.SerialManagerImpl
import com.rjakar.rxcom.SingleDataIO
import com.rjakar.rxcom.exception.UnAuthorizedException
import com.rjakar.rxcom.model.HealthDataPayload
import com.rjakar.rxcom.model.SerialRequest
import com.rjakar.rxcom.model.SerialResponseCode
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.Pair
import kotlin.Result
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

@Singleton
class PhoneLineService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appRepository: AppRepository,
    private val userAuth: UserAuth
) {
    private val serialManager = SerialManagerImpl(context)
    /**
     * Created lazily by getSerialIO and set back to null by disconnect, so the next write or
     * connect after a disconnect builds and starts a fresh instance.
     */
    private var serialDataIO: SerialDataIO? = null

    private val isReconnecting = AtomicBoolean(false)

    /**
     * Read from serialManager on every access rather than cached, so two reads in one method can
     * return different devices.
     */
    private val device: UsbDevice? get() = serialManager.connectibleDevice

    /**
     * Starts at NONE; as a BehaviorRelay it hands each new subscriber the latest status at once.
     */
    val connectionStatus: BehaviorRelay<ConnectionStatus> =
        BehaviorRelay.createDefault(ConnectionStatus.NONE)

    /**
     * LATEST keeps only the newest status for a slow consumer, dropping intermediate ones.
     */
    fun status(): Flowable<ConnectionStatus> {
        return connectionStatus.toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Shared by all three request builders through getAndIncrement, so ids run 0, 1, 2… in build
     * order. The queue orders by this id, so a request built earlier runs before one built later
     * even if it was pushed later.
     */
    private val currentPacketId = AtomicInteger(0)

    /**
     * Carries a (packetId, result) pair for every processed request to every listener; nothing is
     * replayed, so a listener that subscribes late misses its reply.
     */
    private val messageEmitter: PublishRelay<Pair<Int, Result<Int>>> = PublishRelay.create()

    // requests with lower packet ids are processed first
    internal val logQueue = PriorityBlockingQueue<SerialRequest>(QUEUE_CAPABILITY) { first, second ->
        first.packetId.compareTo(second.packetId)
    }
    /**
     * Holds the keys of requests that are queued or being written; the value is always true and
     * only membership is checked.
     */
    private val logDictionary = ConcurrentHashMap<String, Boolean>()

    /**
     * Returns null for a null log or for a log with none of the checked vital values. Throws
     * IllegalArgumentException when userId, hwId or companyId is missing, or when userId or
     * companyId is not numeric. A packet id is taken before the vitals check, so a log that
     * returns null for lacking vitals still uses up an id.
     */
    private fun convertToHealthRecord(
        log: PatientLog?,
        isSlowData: Boolean = true
    ): HealthDataPayload? {
        if (log == null) return null

        // userId must be present and parse as a Long: "42" becomes 42L, while "abc" throws.
        val userId = (log.userId ?: throw java.lang.IllegalArgumentException("user id is required!")).toLongOrNull()
            ?: throw java.lang.IllegalArgumentException("can not parse userId=${log.userId} to number")

        val hwId = log.hwId ?: throw java.lang.IllegalArgumentException("hwid is required!")

        val companyId = (log.companyId ?: throw java.lang.IllegalArgumentException("companyId is required!")).toIntOrNull()
            ?: throw java.lang.IllegalArgumentException("can not parse companyId")

        // With no measureTime, created is the current time and measureTime and sessionId both fall
        // back to it. For example, a null measureTime at time 1000 gives created=1000,
        // measureTime=1000 and sessionId=1000.
        val created = log.measureTime ?: System.currentTimeMillis()
        val measureTime = log.measureTime ?: created
        val sessionId = log.sessionId ?: created
        val packetId = currentPacketId.getAndIncrement()

        val hr = log.heartRate?.heartRate?.value
        val spo2 = log.oxygenSaturation?.oxygenSaturation?.value
        val pi = log.oxygenSaturation?.pi?.value
        val systolic = log.bloodPressure?.systolic?.value
        val diastolic = log.bloodPressure?.diastolic?.value
        val weight = log.bodyWeight?.mBodyWeight?.value
        val bgl = log.bloodGlucose?.glucose?.value
        val tmp = log.bodyTemperature?.temperature?.value
        val stepCount = log.stepCount?.mStepCount?.value

        // pi is not part of this check, so a log that has only a perfusion index still returns
        // null.
        if (hr == null && spo2 == null && systolic == null && diastolic == null && weight == null && bgl == null && tmp == null && stepCount == null) return null

        // The key is built from the session and the sequence: session 7, sequence 3 gives
        // "vs-7-3". sendMessage rejects a second request with that key while the first is still
        // pending.
        return HealthDataPayload(
            key = "vs-$sessionId-${log.sequence}",
            version = VERSION,
            packetId = packetId,
            userId = userId,
            companyId = companyId,
            isSlowData = isSlowData,
            hwId = hwId,
            created = created,
            measureTime = measureTime,
            sessionId = sessionId,
            heartRate = hr,
            spo2 = spo2,
            pi = pi,
            systolic = systolic,
            diastolic = diastolic,
            weight = weight,
            bgl = bgl,
            tmp = tmp,
            stepCount = stepCount
        )
    }

    /**
     * The !! on patientId, clinic id, dmpId and dmpTemplateId throws a NullPointerException in the
     * caller's thread, before any Single exists. The key is "dmp-<dmpId>-<sessionId>", so a
     * repeated submission for the same plan and session is rejected while the first is pending.
     */
    private fun convertToDmpSubmitPayload(log: PayloadToApiSubmit): DmpSubmitPayload {
        val packetId = currentPacketId.getAndIncrement()

        println("dmp submit payload key: dmp-${log.dmpId}-${log.sessionId}")

        return DmpSubmitPayload(
            key = "dmp-${log.dmpId}-${log.sessionId}",
            version = DMP_PAYLOAD_VERSION,
            packetId = packetId,
            userId = log.patientId!!.toLong(),
            companyId = userAuth.clinicId()!!.toInt(),
            enrollmentId = log.dmpId!!,
            dmpTemplateId = log.dmpTemplateId!!,
            vitalSigns = log.vitalSigns,
            questionnaire = log.questionnaire,
            submissionPlatform = EnvironmentHelper.currentPlatform().code,
            submissionTime = log.submissionTime,
            appVersion = DeviceDetails.appVersionName
        )
    }

    /**
     * The conversion runs when this is called, not when the Single is subscribed. A validation
     * exception therefore escapes directly, and a null payload becomes an immediate ACK without
     * using the line.
     */
    fun publishMeasureLog(
        log: RemotePatientLog,
        isSlowData: Boolean = true
    ): Single<Int> {
        return sendMessage(
            convertToHealthRecord(log.data, isSlowData)
        )
    }

    fun publishDmpLog(
        log: PayloadToApiSubmit
    ): Single<Int> {
        return sendMessage(
            convertToDmpSubmitPayload(log)
        )
    }

    /**
     * The key uses the current millisecond, so two calls within the same millisecond share a key
     * and the second fails while the first is pending. A missing user id is sent as 0, while a
     * missing clinic id throws.
     */
    fun publishNewPassword(
        currentPwd: String,
        newPwd: String
    ): Single<Int> {
        val packetId = currentPacketId.getAndIncrement()

        return sendMessage(
            DmpChangePwdRequest(
                key = "pwd-${System.currentTimeMillis()}",
                version = VERSION,
                packetId = packetId,
                userId = userAuth.userId()?.toLong() ?: 0L,
                companyId = userAuth.clinicId()!!.toInt(),
                current = currentPwd,
                new = newPwd
            )
        )
    }

    /**
     * Returns at once if the status is already DISCONNECTED, and only marks the status when there
     * is no device or IO. Otherwise it stops the IO on the io scheduler, then releases the device.
     * The finally block marks the status DISCONNECTED and drops the IO even if the release throws.
     */
    private fun disconnect(): Completable {
        if (connectionStatus.value == ConnectionStatus.DISCONNECTED) {
            return Completable.complete()
        }
        Timber.d("rxcom: on disconnect")
        if (device == null || serialDataIO == null) {
            updateStatus(ConnectionStatus.DISCONNECTED)
            return Completable.complete()
        }
        updateStatus(ConnectionStatus.DISCONNECTING)
        return serialDataIO!!
            .stop()
            .subscribeOn(Schedulers.io())
            .andThen(
                Completable.defer {
                    // Deferred so the device is read only after stop() has finished.
                    Completable.fromAction {
                        try {
                            serialManager.disconnect(device!!, true)
                        } catch (ex: Exception) {
                            Timber.w("can not disconnect device: ${device?.deviceName}")
                        } finally {
                            updateStatus(ConnectionStatus.DISCONNECTED)
                            serialDataIO = null
                        }
                    }
                })
    }

    /**
     * Sets CONNECTING and fails with ERROR when no device is present. Otherwise it gets the serial
     * IO, creating and starting it if needed, and runs setupConnection; only success or failure
     * matters, since the emitted value is ignored. The catch turns synchronous throws into an
     * error Completable without changing the status.
     */
    private fun connect(): Completable {
        return try {
            Timber.d("rxcom: on connect")
            updateStatus(ConnectionStatus.CONNECTING)
            if (device == null) {
                updateStatus(ConnectionStatus.ERROR)
                return Completable.error(Exception("device not found"))
            }
            getSerialIO().setupConnection()
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnError {
                    Timber.e(it, "setup connection failed")
                    updateStatus(ConnectionStatus.ERROR)
                }.doOnComplete {
                    updateStatus(ConnectionStatus.CONNECTED)
                }
        } catch (ex: Exception) {
            Timber.e(ex, "setup connection failed")
            Completable.error(ex)
        }
    }

    private fun updateStatus(status: ConnectionStatus) {
        Timber.d("update status: $status")
        connectionStatus.accept(status)
    }

    private fun getPhoneNumber(): String {
        return appRepository.wiredConnectionConfig.phoneNumber
    }

    /**
     * The flag is set when this is called, not when the result is subscribed. connect is deferred
     * so its device check runs after the disconnect has finished, and the completion signal comes
     * one second after connect completes.
     */
    fun reconnect(): Completable {
        isReconnecting.set(true)
        Timber.d("rxcom: reconnect")
        return this.disconnect()
            .subscribeOn(Schedulers.io())
            .doFinally { isReconnecting.set(false) }
            .andThen(Completable.defer { this.connect() })
            .delay(1, TimeUnit.SECONDS)
    }

    /**
     * A null request succeeds with ACK without touching the line. A missing device fails the
     * Single, and a key still in logDictionary fails with InProcessingException. The key check
     * happens when this is called, but the key is recorded only later, inside pushQueue.
     */
    private fun sendMessage(log: SerialRequest?): Single<Int> {
        Timber.i("send message key=${log?.key} packet_id=${log?.packetId} status: ${connectionStatus.value}")
        if (log == null) {
            Timber.w("send message packet_id=null ignore null send request")
            return Single.just(SerialResponseCode.ACK.code)
        }
        if (device == null) {
            Timber.w("send message packet_id=${log.packetId} throw device not found")
            return Single.error<Int>(Exception("device not found"))
        }
        if (logDictionary.containsKey(log.key)) return Single.error(InProcessingException())
        // Nothing is queued until this chain is subscribed. pushQueue runs only after the relay
        // subscription is in place, so the caller is already listening when the reply is emitted;
        // PublishRelay does not replay earlier replies. The filter on packetId picks this
        // request's reply out of the shared relay.
        return messageEmitter
            .mergeWith(Completable.fromAction { pushQueue(log) })
            .filter { it.first == log.packetId }
            .map { it.second.getOrThrow() }
            .firstOrError()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Freeing the key lets a request with the same key be sent again.
     */
    internal fun removeQueue(log: SerialRequest) {
        logDictionary.remove(log.key)
    }

    /**
     * Synchronized on the same monitor as setWorkerStatus. It cancels any pending disconnect timer
     * before adding the request, so a push arriving during the idle minute keeps the line open.
     */
    @Synchronized
    private fun pushQueue(log: SerialRequest) {
        clearDisconnectTimeout()
        logQueue.add(log)
        logDictionary[log.key] = true
        Timber.d("job_queue: push new message status=$workerStatus packet_id=${log.packetId} queue_length=${logQueue.size}")
        if (!isWorkerRunning()) {
            startWorker()
        }
    }

    /**
     * Refreshed on each status change and on each poll; isWorkerRunning uses it to detect a
     * stalled worker.
     */
    internal var workerUpdatedTime = System.currentTimeMillis()
    private var workerStatus = PotsWorkerStatus.UNKNOWN

    @Synchronized
    private fun setWorkerStatus(status: PotsWorkerStatus) {
        Timber.i("job_queue: set worker status $status")
        workerStatus = status
        workerUpdatedTime = System.currentTimeMillis()
    }

    /**
     * Errors thrown synchronously while starting, such as from creating the serial IO or writing,
     * mark the worker ERROR, so the next push starts it again. Only an IOException whose message
     * mentions controlTransfer also marks the connection ERROR.
     */
    private fun startWorker() {
        Timber.i("job_queue:[WARN] start worker last_status=$workerStatus")
        try {
            setWorkerStatus(PotsWorkerStatus.RUNNING)
            requestQueueItem()
        } catch (ex: Exception) {
            Timber.w(ex, "job_queue: start_worker error")
            setWorkerStatus(PotsWorkerStatus.ERROR)
            // mark the connection as broken when the port read/write fails
            if (ex is IOException && ex.message?.contains("controlTransfer") == true) {
                updateStatus(ConnectionStatus.ERROR)
            }
        }
    }

    /**
     * Arms the one-minute disconnect timer, which the next pushQueue cancels.
     */
    private fun stopWorker() {
        Timber.i("stop worker after 1 minutes...")
        setWorkerStatus(PotsWorkerStatus.STOP)
        setDisconnectTimeout()
    }

    /**
     * Polls the lowest packet id. An empty queue stops the worker. After each write finishes,
     * successfully or not, the callback frees the key and polls again on the write's thread, so
     * requests are written one after another. A synchronous failure is sent to the waiting caller
     * and its key freed before being rethrown.
     */
    internal fun requestQueueItem() {
        val request = logQueue.poll()
        if (request == null) {
            stopWorker()
            return
        }
        workerUpdatedTime = System.currentTimeMillis()
        try {
            processMessage(request) { _ ->
                removeQueue(request)
                requestQueueItem()
            }
        } catch (ex: Exception) {
            messageEmitter.accept(Pair(request.packetId, Result.failure(ex)))
            removeQueue(request)
            throw ex
        }
    }

    /**
     * The worker counts as running only if it is RUNNING and was updated less than 300,000 ms ago.
     * Updated at t=0, a push at t=299,999 finds it running, but one at t=300,000 starts a new
     * worker.
     */
    private fun isWorkerRunning(): Boolean {
        return workerStatus == PotsWorkerStatus.RUNNING &&
                System.currentTimeMillis() - workerUpdatedTime < DEFAULT_WORKER_TIMEOUT
    }

    /**
     * Built with the configured phone number and started once, then reused until disconnect clears
     * it.
     */
    private fun getSerialIO(): SerialDataIO {
        if (serialDataIO != null) return serialDataIO!!

        serialDataIO = SingleDataIO(serialManager, getPhoneNumber())
        Timber.i("serialDataIO: start")
        serialDataIO!!.start()

        return serialDataIO!!
    }

    /**
     * On an unauthorized error while a user is logged in, it posts a logout event. The reply relay
     * gets the result either way, and the callback always runs through doFinally.
     * onErrorReturnItem maps errors to NACK so the bare subscribe() receives no error.
     */
    private fun processMessage(log: SerialRequest, callback: (e: Throwable?) -> Unit) {
        Timber.i("job_queue: process message packet_id=${log.packetId} queue_length=${logQueue.size}")

        getSerialIO().writeRequest(log)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { messageEmitter.accept(Pair(log.packetId, Result.success(it))) }
            .doOnError {
                Timber.w(it, "got error when process message")
                // if unauthorized exception. logout user session
                if (it is UnAuthorizedException && userAuth.isUserLogin()) {
                    // logout
                    EventBus.getDefault().post(LogOutEvent())
                }

                messageEmitter.accept(
                    Pair(log.packetId, Result.failure(it))
                )
            }.doFinally { callback(null) }
            .onErrorReturnItem(SerialResponseCode.NACK.code)
            .subscribe()
    }

    /**
     * clear() disposes every pending timer, which cancels its scheduled disconnect.
     */
    private val disconnectDisposables = CompositeDisposable()

    /**
     * Runs disconnect on the io scheduler one minute after the worker stops; if that fails, it
     * logs the error and sets the status to ERROR.
     */
    private fun setDisconnectTimeout() {
        val disposable = Single.just(1)
            .delay(1, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                Completable.defer {
                    Timber.d("job_queue: stop worker --->")
                    disconnect()
                }
            }.subscribe({}, {
                Timber.w(it, "job_queue: disconnect failed")
                updateStatus(ConnectionStatus.ERROR)
            })

        disconnectDisposables.add(disposable)
    }

    private fun clearDisconnectTimeout() {
        disconnectDisposables.clear()
    }

    enum class PotsWorkerStatus {
        UNKNOWN, RUNNING, ERROR, STOP
    }

    companion object {
        /**
         * PriorityBlockingQueue is unbounded, so this is only its starting capacity, not a limit.
         */
        private const val QUEUE_CAPABILITY = 100_000

        /**
         * 300,000 ms is five minutes.
         */
        private const val DEFAULT_WORKER_TIMEOUT = 300_000L

        const val VERSION = 1

        const val DMP_PAYLOAD_VERSION = 3
    }

    /**
     * Returns success(false) when no device is supported or connect returns null. When supported
     * devices exist but none is connectible, first() throws NoSuchElementException, which is
     * returned as a failure rather than false.
     */
    fun checkUsbSerialSetup(): Result<Boolean> {
        return try {
            val devices = serialManager.getSupportedDevices()
            if (devices.isEmpty()) return Result.success(false)
            val device = devices.first { serialManager.isConnectible(it) }
            if (serialManager.connect(device) == null) {
                return Result.success(false)
            }
            return Result.success(true)
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

    /**
     * Any exception while listing or checking devices is reported as no line.
     */
    fun hasConnectibleLine(): Boolean {
        return try {
            val devices = serialManager.getSupportedDevices()
            if (devices.isEmpty()) return false
            return devices.any { serialManager.isConnectible(it) }
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Decides whether to use the phone line. The network wins unless the config forces the phone
     * line and the line is available. Network up and not forced gives false; network down with a
     * usable line gives true; forced with a usable line gives true even with the network up.
     */
    fun sendWithPhoneLine(): Boolean {
        val isPlatformSupport = EnvironmentHelper.isSupportPhoneLine()
        val isPhoneLineAvailable =
            appRepository.useWiredConnection() && hasConnectibleLine() && isPlatformSupport
        val isForcePhoneLineFromConfig = isPhoneLineAvailable && appRepository.isForcedPhoneLine()
        val isNetworkAvailable = CoreDeviceHelper.hasConnection(context)

        // if network is available and not force phone line from config -> should not send by device line
        if (isNetworkAvailable && !isForcePhoneLineFromConfig) return false

        // otherwise send by device line whenever the phone line is available
        return isPhoneLineAvailable
    }
}
