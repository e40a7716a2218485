/*
 * Runs a Bluetooth sync screen for one health device: it scans for the device by name, connects,
 * lists the users stored on it, and, when a user is tapped, pulls that user's records into uploads
 * and a history list. Control goes onCreate (stores hwid) → onResume observes vm.healthDevice →
 * onRecvDeviceDetail → onConnect → onDeviceClick (scan) → syncHistoryFromDevice (connect, read
 * users) → onItemClick (sync chain). Each sync step keeps only records dated after
 * mDevice.lastSync and passes each one to the view model to be published. Every subscription goes
 * into vm.compositeDisposable, and vm.loading blocks a second sync while one is running.
 */
package com.obvero.rpm.ui.sync_holter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.viewModels
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.holter.HolterEcgFace
import com.obvero.core.devices.device_api.holter.HolterEcgRecord
import com.obvero.core.devices.device_api.holter.bean.EcgBean
import com.obvero.core.devices.device_api.holter.bean.UserBean
import com.obvero.core.devices.device_api.holter.format.DailyCheckItem
import com.obvero.core.exceptions.AlreadySyncedException
import com.obvero.core.exceptions.NullEcgException
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.rxjava.SerializeSubscriberImpl
import com.obvero.core.helper.rxjava.SingleItemCallback
import com.obvero.core.helper.rxjava.SingleItemHandler
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncHolterBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.adapter.HolterUsersAdapter
import com.obvero.rpm.ui.adapter.ViatomMeasurementHistoryAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleDevice
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class SyncHolterFragment : Hilt_SyncHolterFragment(), OnItemClickListener<UserBean> {

    companion object {
        const val CODE = "SyncHolterFragment"
        /**
         * The hwid is stored under "device_id", the key onCreate reads with !!, so a fragment
         * created without this factory crashes in onCreate.
         */
        fun newInstance(hwid: String): SyncHolterFragment {
            val args = Bundle()
            args.putString("device_id", hwid)
            val fragment = SyncHolterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so its compositeDisposable and loading state persist across view
     * recreation but not past the fragment.
     */
    val vm: SyncHolterViewModel by viewModels()
    private lateinit var adapter: HolterUsersAdapter
    private lateinit var ecgAdapter: ViatomMeasurementHistoryAdapter
    /**
     * Nullable so onDestroyView can drop the view tree; later code reaches views only through safe
     * calls.
     */
    private var binding: FragmentSyncHolterBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must exist; a missing "device_id" throws a NullPointerException here.
        vm.hwid = requireArguments().getString("device_id")!!
        vm.getDevice(vm.hwid) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSyncHolterBinding.inflate(inflater, container, false).apply {
            // A lifecycle owner is needed for LiveData expressions in the layout to update the
            // views.
            lifecycleOwner = this@SyncHolterFragment
            vm = this@SyncHolterFragment.vm
        }
        requireActivity().setTitle(getString(R.string.data_sync))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        configUserRecyclerView()
        configEcgRecyclerView()
        // Each emission replaces the whole user list in the adapter.
        vm.users.observe(viewLifecycleOwner) {
            updateRecyclerView(it)
        }
        vm.successFileAlert.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                Toasty.success(requireContext(), it).show()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // LiveData sends its latest value to a newly added observer, so each resume re-runs
        // onRecvDeviceDetail and onConnect; removing the observer in onPause keeps this to once
        // per resume.
        vm.healthDevice.observe(viewLifecycleOwner) { onRecvDeviceDetail(it) }
    }

    override fun onPause() {
        super.onPause()
        vm.healthDevice.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the device measurement is stopped here; subscriptions in vm.compositeDisposable are
        // not cleared.
        stopMeasure()
        binding = null
    }

    override fun onItemClick(data: UserBean?) {
        // While loading, a second tap only warns, so two sync chains never run at once from this
        // handler.
        if (vm.loading.value == true) {
            Toasty.warning(requireContext(), getString(R.string.already_in_progress)).show()
            return
        }
        data ?: return
        ecgAdapter.resetEmpty()
        val deviceUserId = data.id
        // Single.just(1).ignoreElement() gives a Completable that starts the chain on the io
        // scheduler. Each step is wrapped in defer, so a step is built only after the one before
        // it completes, and the steps run in this order. A step that finds nothing new still
        // completes, but any error skips the remaining steps and goes to onSyncFailed. doFinally
        // disconnects the device on success, error or disposal.
        val disposable = Single.just(1).ignoreElement()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { vm.startSyncWithMsg(getString(R.string.do_not_touch_device_desc)) }
            .andThen(Completable.defer { syncEcgRecorderWithFile(id = deviceUserId) })
            .andThen(Completable.defer { syncDLCWithFile(id = deviceUserId) })
            .andThen(Completable.defer { syncBloodOxygen(id = deviceUserId) })
            .andThen(Completable.defer { syncBloodPressureNIBP(id = deviceUserId) })
            .andThen(Completable.defer { syncTemperature(id = deviceUserId) })
            .andThen(Completable.defer { syncBloodGlucose(id = deviceUserId) })
            .doFinally { vm.device.disconnect() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSyncComplete()
            }, {
                onSyncFailed(it)
            })
        vm.compositeDisposable.add(disposable)
    }

    private fun onConnect() {
        if (vm.loading.value == true) {
            // When a job is running, the user must confirm before anything is cancelled; Cancel
            // leaves the job running.
            SimpleAlertDialog.warning(
                requireContext(),
                getString(R.string.stop_process_confirm_desc)
            )
                .setTitle(getString(R.string.stop_process_confirm))
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.stop),
                    icon = R.drawable.ic_stop_circle_24
                ) { dialog, _ ->
                    dialog.dismiss()
                    onDisConnect()
                }
                .setNegativeButton(
                    resources.getString(R.string.cancel),
                    icon = R.drawable.ic_close_24
                ) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            // By this point mDevice must be set; a null value throws.
            onDeviceClick(vm.mDevice!!)
        }
    }

    private fun onDisConnect() {
        // clear() disposes every running scan and sync but keeps the container usable for the next
        // ones.
        vm.compositeDisposable.clear()
        stopMeasure()
        vm.loading.value = false
    }

    private fun onDeviceClick(device: HealthDevice) {
        // A new client scans for advertisements that match the device name. firstOrError takes the
        // first match and ends the scan, and an error goes to onSyncFileFailed. loading is set to
        // false on success, but syncHistoryFromDevice sets it back to true when it subscribes.
        val disposable = RxBleClient.create(requireContext())
            .scanBleDevices(
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build(),
                ScanFilter.Builder()
                    .setDeviceName(device.deviceName)
                    .build()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .firstOrError()
            .doOnSubscribe { vm.startAndSetStatus(getString(R.string.connecting_to_device)) }
            .doOnSuccess { vm.loading.postValue(false) }
            .subscribe({ syncHistoryFromDevice(bleDevice = it.bleDevice) }, { onSyncFileFailed(it) })
        vm.compositeDisposable.add(disposable)
    }

    private fun syncHistoryFromDevice(bleDevice: RxBleDevice) {
        // The connect Completable becomes a Single emitting 1 so that syncUsers can be chained
        // with flatMap. The resulting user list is turned into an array for vm.updateUsers.
        val disposable = vm.device.connect(bleDevice.macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toSingle { 1 }
            .flatMap { vm.device.syncUsers() }
            .doOnSubscribe { vm.loading.postValue(true) }
            .map { it.userList.toTypedArray() }
            .subscribe({
                vm.updateUsers(it)
                vm.finishAndSetStatus(getString(R.string.select_your_profile))
            }, {
                onSyncFailed(it)
            })
        vm.compositeDisposable.add(disposable)
    }

    private fun stopMeasure() {
        // Failures here are only logged, so stopping a device that is not measuring shows nothing
        // to the user.
        vm.device.stopMeasure().subscribe({}, { Timber.e(it) })
    }

    private fun configUserRecyclerView() {
        adapter = HolterUsersAdapter(this)
        binding?.rcvUsers?.adapter = adapter
    }

    private fun configEcgRecyclerView() {
        ecgAdapter = ViatomMeasurementHistoryAdapter()
        binding?.rcvEcgs?.adapter = ecgAdapter
    }

    private fun updateRecyclerView(users: Array<UserBean>) {
        // The spread copies the array into a new list for the adapter.
        adapter.setMList(listOf(*users))
    }

    private fun onRecvDeviceDetail(device: HealthDevice?) {
        device ?: return
        Timber.i("health device receive: %s", device.toString())
        // The tutorial key is DEVICE_DETAIL's code, then the model, then SYNCHRONIZATION's code,
        // so each model gets its own tutorial entry.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(
                true,
                TutorialArg(
                    device.model,
                    "${TutorialKey.DEVICE_DETAIL.code}${device.model}${TutorialKey.SYNCHRONIZATION.code}"
                )
            )
        }
        binding?.deviceView?.updateDevice(device, vm.mHardware)
        // Connecting follows every device delivery, so a resumed screen either rescans or, while
        // loading, asks whether to stop.
        onConnect()
    }

    private fun syncBloodGlucose(id: String): Completable {
        // Only records newer than lastSync are kept: with lastSync 1000 and record times 900 and
        // 1500, only the 1500 record is kept. An empty result throws AlreadySyncedException, which
        // the end of the chain turns into completion. UnsupportedOperationException is also
        // completed, so this step is skipped instead of failing the sync.
        return vm.device.fetchBloodGlucoseData(deviceUserId = id)
            .map { it.filter { i -> vm.mDevice!!.lastSync < i.date.time } }
            .doOnSuccess { if (it.isEmpty()) throw AlreadySyncedException() }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                // The record is turned into a log and published before its list item is built, so
                // the upload happens even if the view is gone when the item reaches the main
                // thread.
                val holterLog = HolterLogBuilder(vm.mDevice, userAuth).fromGlucose(it)
                vm.updateLastSyncAndPublish(holterLog)
                HolterHistoryItem(
                    timestamp = it.date,
                    face = HolterEcgFace.OTHER,
                    icon = R.drawable.ic_blood_glucose
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { it is UnsupportedOperationException }
            .onErrorComplete { it is AlreadySyncedException }
    }

    private fun syncTemperature(id: String): Completable {
        // Unlike glucose and blood pressure, the log is built and published through
        // composePatientLogFromTmp and publishPatientLog. An UnsupportedOperationException is not
        // completed, so it fails the whole sync.
        return vm.device.fetchTempData(deviceUserId = id)
            .map { it.filter { i -> vm.mDevice!!.lastSync < i.date.time } }
            .doOnSuccess { if (it.isEmpty()) throw AlreadySyncedException() }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                val healthData = vm.composePatientLogFromTmp(it)
                vm.publishPatientLog(healthData)

                HolterHistoryItem(
                    timestamp = it.date,
                    face = HolterEcgFace.from(it.face),
                    icon = R.drawable.temp_l
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { it is AlreadySyncedException }
    }

    private fun syncBloodPressureNIBP(id: String): Completable {
        // Same filter and skip rules as glucose; the list item uses the neutral OTHER face.
        return vm.device.fetchNibpData(deviceUserId = id)
            .map { it.filter { i -> vm.mDevice!!.lastSync < i.date.time } }
            .doOnSuccess { if (it.isEmpty()) throw AlreadySyncedException() }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                val holterLog = HolterLogBuilder(vm.mDevice, userAuth).fromBloodPressure(it)
                vm.updateLastSyncAndPublish(holterLog)
                HolterHistoryItem(
                    timestamp = it.date,
                    face = HolterEcgFace.OTHER,
                    icon = R.drawable.bp_l
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { it is UnsupportedOperationException }
            .onErrorComplete { it is AlreadySyncedException }
    }

    private fun syncBloodOxygen(id: String): Completable {
        // The face comes from the reading's imgResult. As with temperature, only
        // AlreadySyncedException is turned into completion.
        return vm.device.fetchOxyData(deviceUserId = id)
            .map { it.filter { i -> vm.mDevice!!.lastSync < i.date.time } }
            .doOnSuccess { if (it.isEmpty()) throw AlreadySyncedException() }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                val holterLog = HolterLogBuilder(vm.mDevice, userAuth).fromOxy(it)
                vm.updateLastSyncAndPublish(holterLog)
                HolterHistoryItem(
                    timestamp = it.date,
                    face = HolterEcgFace.from(it.imgResult),
                    icon = R.drawable.spo2_l
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onNewHistoryItem(it) }
            .ignoreElements()
            .onErrorComplete { it is AlreadySyncedException }
    }

    /**
     * Completable.create links the subscriber to this step. Each record goes to
     * handleHolterDlcFile through SingleItemHandler, and the result comes back through
     * getCallback, which completes or fails the emitter. AlreadySyncedException from the
     * empty-list check reaches that callback and completes the step.
     */
    private fun syncDLCWithFile(id: String): Completable = Completable.create { emitter ->
        val processItem = SingleItemHandler { item: DailyCheckItem? -> handleHolterDlcFile(item) }
        val subscriber = vm.device.fetchDailyCheckRecords(id)
            .map { it.filter { i -> vm.mDevice!!.lastSync < i.date.time } }
            .doOnSuccess { if (it.isEmpty()) throw AlreadySyncedException() }
            .flatMapObservable { Observable.fromIterable(it) }
            .toFlowable(BackpressureStrategy.BUFFER)
            .onBackpressureBuffer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                SerializeSubscriberImpl(processItem, getCallback(emitter))
            )
        // The subscriber is held in vm.compositeDisposable, not registered on the emitter. It is
        // cancelled by clearing that container, not by disposing the returned Completable.
        vm.compositeDisposable.add(subscriber)
    }

    @VisibleForTesting
    internal fun handleHolterDlcFile(item: DailyCheckItem?): Single<HolterHistoryItem> {
        // Fields are read with safe calls before the null check, so even a null item gets logged.
        val date = item?.date
        val hr = item?.hr
        val spo2 = item?.spo2
        val pi = item?.pi
        val sysOrFlag = item?.bpFlag
        val dia = item?.bp
        Timber.i("process dlc item: $date hr=$hr o2=$spo2 pi=$pi sys_or_flag=$sysOrFlag dia=$dia")

        // A null item becomes NullEcgException, which getCallback treats as a failure, not as
        // already synced.
        item ?: return Single.error(NullEcgException())

        // The file is fetched by the record's timeString. The daily-check log is published before
        // the file is wrapped with hwid and uploaded, so the log is published even if the upload
        // fails.
        return vm.fetchHolterFile(item.timeString)
            .map {
                val log = HolterLogBuilder(vm.mDevice, userAuth).fromDlc(item)
                vm.updateLastSyncAndPublish(log)
                it
            }
            .map { HolterEcgRecord(vm.hwid, item, it) }
            .flatMap { vm.uploadHolterFile(it) }
            .map { HolterHistoryItem(it.date, it.face, R.drawable.dlc_l) }
    }

    private fun syncEcgRecorderWithFile(id: String): Completable = Completable.create { emitter ->
        val processItem = SingleItemHandler { ecg: EcgBean? -> syncEcgRecorderFile(ecg) }
        // Records are fetched on the computation scheduler and filtered against lastSync inside
        // flatMap. An empty result throws there and becomes AlreadySyncedException at the
        // callback, completing the step. Unlike the daily-check step, there is no observeOn to the
        // main thread.
        val subscriber = vm.device.fetchEcgRecorderFiles(id)
            .subscribeOn(Schedulers.computation())
            .toObservable()
            .flatMap {
                val ecgs = it.ecg.filter { i -> vm.mDevice!!.lastSync < i.date.time }
                if (ecgs.isEmpty()) throw AlreadySyncedException()
                else Observable.fromIterable(ecgs)
            }
            .toFlowable(BackpressureStrategy.BUFFER)
            .onBackpressureBuffer()
            .subscribeWith(
                SerializeSubscriberImpl(processItem, getCallback(emitter))
            )
        vm.compositeDisposable.add(subscriber)
    }

    // Already-synced data completes the step; any other error fails the whole sync
    private fun getCallback(emitter: CompletableEmitter) = object : SingleItemCallback<HolterHistoryItem> {
        // Every processed item is added to the history list and counted as a success.
        override fun onItem(item: HolterHistoryItem) {
            onNewHistoryItem(item)
        }

        // Any other error shows an error, clears all subscriptions, and then fails the step.
        // tryOnError does nothing if the emitter is already disposed, because the clear may have
        // disposed the outer chain.
        override fun onError(throwable: Throwable) {
            if (throwable is AlreadySyncedException) {
                emitter.onComplete()
            } else {
                onSyncFileFailed(throwable)
                emitter.tryOnError(throwable)
            }
        }

        // A normal end of the record stream lets the chain go on to the next step.
        override fun onComplete() {
            emitter.onComplete()
        }

    }

    @VisibleForTesting
    internal fun syncEcgRecorderFile(ecg: EcgBean?): Single<HolterHistoryItem> {
        // A null record becomes an error, as in the daily-check path.
        ecg ?: return Single.error(NullEcgException())

        // The file is cached as well as uploaded, and the list item keeps the record's icon and
        // measurement type.
        return vm.fetchHolterFile(ecg.timeString)
            .map { HolterEcgRecord(vm.hwid, ecg, it) }
            .flatMap { vm.cacheAndUploadHolterFile(it) }
            .map { HolterHistoryItem(it.date, it.face, it.icon, it.bleMeasureType()) }
    }

    private fun onSyncComplete() {
        // On completion the measurement is stopped, a dialog and the status report success, and
        // the adapter may show its empty state if nothing was added.
        stopMeasure()
        SimpleAlertDialog.success(requireContext(), R.string.data_sync_completed).show()
        vm.finishAndSetStatus(getString(R.string.data_sync_completed))
        binding?.tvProgressStatus?.visibility = View.GONE
        ecgAdapter.checkEmpty()
    }

    private fun onSyncFailed(throwable: Throwable?) {
        // A null error is ignored, so neither the status nor the subscriptions change.
        throwable ?: return
        Timber.e(throwable, "sync holter ecg error")
        stopMeasure()
        vm.finishAndSetStatus(
            ErrorHandler.getMessage(
                requireContext(), throwable, R.string.unexpected_error
            )
        )
        // Clearing cancels any work still running, including the daily-check and ECG subscribers
        // that are held only here.
        vm.compositeDisposable.clear()
    }

    private fun onNewHistoryItem(item: HolterHistoryItem) {
        ecgAdapter.addRecord(item)
        // syncSuccess is called for each item, not once per sync.
        vm.syncSuccess()
    }

    private fun onSyncFileFailed(throwable: Throwable) {
        // The error is shown first; then onSyncFailed stops the measurement, sets the status
        // message and clears the subscriptions.
        showError(throwable, R.string.unexpected_error)
        onSyncFailed(throwable)
    }
}
