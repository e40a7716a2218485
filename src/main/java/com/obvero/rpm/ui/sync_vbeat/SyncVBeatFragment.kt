/*
 * Syncs stored ECG recordings from a Bluetooth device into a list. Each time the fragment resumes
 * with a known device, it either offers to stop a running sync or scans for a device with that
 * name. It then connects by MAC address, fetches the file list, keeps files newer than the last
 * sync, and downloads, caches and uploads each one. The view model holds the shared state: `hwid`,
 * `mDevice`, the `loading` flag and `compositeDisposable`. Every subscription goes into
 * `compositeDisposable`, so `onDisConnect`, `onSyncFailed` and `onDestroyView` cancel all stages
 * at once.
 */
package com.obvero.rpm.ui.sync_vbeat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.ecg.bean.FileBean
import com.obvero.core.devices.device_api.ecg.format.FileInfo
import com.obvero.core.devices.device_api.holter.HolterEcgRecord
import com.obvero.core.exceptions.AlreadySyncedException
import com.obvero.core.exceptions.NullEcgException
import com.obvero.core.helper.ErrorHandler
import com.obvero.core.helper.rxjava.SerializeSubscriberImpl
import com.obvero.core.helper.rxjava.SingleItemCallback
import com.obvero.core.helper.rxjava.SingleItemHandler
import com.obvero.rpm.R
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentSyncVbeatBinding
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.adapter.ViatomMeasurementHistoryAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.sync_holter.HolterHistoryItem
import com.obvero.rpm.worker.BackgroundSyncWorker
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleDevice
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings
import com.obvero.rpm.ui.base.BaseFragment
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
class SyncVBeatFragment : Hilt_SyncVBeatFragment() {
    /**
     * Set to null in `onDestroyView`, which is why every access goes through `?.`.
     */
    private var binding: FragmentSyncVbeatBinding? = null
    private lateinit var ecgAdapter: ViatomMeasurementHistoryAdapter
    lateinit var vm: SyncVBeatViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = ViewModelProvider(this).get(SyncVBeatViewModel::class.java)
        // Throws if the "device_id" argument is missing; `newInstance` is what puts it there.
        vm.hwid = requireArguments().getString("device_id")!!
        // The callback is empty; the fragment reacts to the device through `healthDevice`, which
        // is observed in `onResume`.
        vm.getDevice(vm.hwid) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSyncVbeatBinding.inflate(inflater, container, false)
        binding?.lifecycleOwner = this
        binding?.vm = vm
        requireActivity().setTitle(getString(R.string.data_sync))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so recreating the view starts the background sync again.
        BackgroundSyncWorker.startSyncBackgroundThread(requireContext())
        configEcgRecyclerView()
        // Empty messages are skipped, so an empty value never shows a toast.
        vm.successFileAlert.observe(viewLifecycleOwner) { msg: String ->
            if (msg.isNotEmpty()) Toasty.success(
                requireContext(),
                msg
            ).show()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The observer is added on each resume and removed on pause. So every return to the
        // foreground with a non-null device calls `onConnect` again, starting a new sync or
        // showing the stop dialog.
        vm.healthDevice.observe(viewLifecycleOwner) { device: HealthDevice? ->
            onRecvDeviceDetail(
                device
            )
        }
    }

    override fun onPause() {
        super.onPause()
        vm.healthDevice.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before `binding` is cleared; it only reaches the device through the view model.
        stopMeasure()
        binding = null
        vm.compositeDisposable.clear()
    }

    private fun onConnect() {
        // While loading, the user must confirm before anything is cancelled; otherwise a new scan
        // starts. The else branch requires `mDevice` to be non-null.
        if (vm.loading.value == true) {
            SimpleAlertDialog.warning(
                requireActivity(),
                getString(R.string.stop_process_confirm_desc)
            )
                .setTitle(getString(R.string.stop_process_confirm))
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.stop),
                    R.drawable.ic_stop_circle_24
                ) { dialog, _ ->
                    dialog.dismiss()
                    onDisConnect()
                }
                .setNegativeButton(
                    resources.getString(R.string.cancel),
                    R.drawable.ic_close_24
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .build()
                .show()
        } else {
            onDeviceClick(vm.mDevice!!)
        }
    }

    private fun onDisConnect() {
        // `clear` disposes the scan, connection and file subscriptions but leaves the composite
        // usable for the next sync.
        vm.compositeDisposable.clear()
        stopMeasure()
        vm.loading.value = false
    }

    private fun onDeviceClick(device: HealthDevice) {
        // Scans for devices whose advertised name equals the stored name. `firstOrError` takes the
        // first match and ends the scan, so with no match the scan runs until cleared. `loading`
        // goes false on success and is set true again when the connection is subscribed.
        val disposableMeasure = RxBleClient.create(requireContext())
            .scanBleDevices(
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build(),
                ScanFilter.Builder()
                    .setDeviceName(device.deviceName).build()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .firstOrError()
            .doOnSubscribe { vm.startAndSetStatus(getString(R.string.connecting_to_device)) }
            .doOnSuccess { vm.loading.postValue(false) }
            .subscribe(
                { scan -> syncHistoryFromDevice(scan.bleDevice) },
                { throwable -> onSyncFileFailed(throwable) }
            )
        // Registered so that `onDisConnect` or `onDestroyView` can stop the scan.
        vm.compositeDisposable.add(disposableMeasure)
    }

    private fun syncHistoryFromDevice(device: RxBleDevice) {
        // Empties the list before a new sync adds items.
        ecgAdapter.resetEmpty()
        // `defer` builds the file sync only after `connect` completes, so no file list is
        // requested before the link is up. Either stage failing goes to `onSyncFailed`.
        val disposableSync = vm.device.connect(device.macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { vm.loading.postValue(true) }
            .doOnSubscribe { vm.startSyncWithMsg(getString(R.string.do_not_touch_device_desc)) }
            .andThen(Completable.defer { syncVbeatWithFile() })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSyncComplete() },
                { throwable -> onSyncFailed(throwable) }
            )
        vm.compositeDisposable.add(disposableSync)
    }

    /**
     * Fire-and-forget: the disposable is not kept and errors are only logged.
     */
    private fun stopMeasure() {
        vm.device.stopMeasureECG().subscribe({}, { throwable -> Timber.e(throwable) })
    }

    private fun configEcgRecyclerView() {
        ecgAdapter = ViatomMeasurementHistoryAdapter()
        binding?.rcvEcgs?.adapter = ecgAdapter
    }

    /**
     * Null device values are ignored; a non-null one shows the tutorial, refreshes the device view
     * and starts `onConnect`.
     */
    private fun onRecvDeviceDetail(device: HealthDevice?) {
        if (device == null) return
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity)
                .showTutorial(
                    true, TutorialArg(
                        device.model,
                        TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.SYNCHRONIZATION.code
                    )
                )
        }
        binding?.deviceView?.updateDevice(device, vm.mHardware)
        onConnect()
    }

    /**
     * The Completable finishes only through the emitter handed to `getCallback`, not when this
     * block returns.
     */
    private fun syncVbeatWithFile(): Completable = Completable.create { emitter ->
        // Keep only the files recorded after the device's last sync
        fun mapFileInfo(info: FileInfo) =
            info.files
                .filter { file -> vm.mDevice!!.lastSync < file.date.time }
                .ifEmpty { throw AlreadySyncedException() }
                .let { Observable.fromIterable(it) }

        // Turns each file entry into a Single via `syncVbeatFile`.
        val processItem = object : SingleItemHandler<FileBean, HolterHistoryItem> {
            override fun process(item: FileBean): Single<HolterHistoryItem> = syncVbeatFile(item)
        }
        // BUFFER keeps every pending file entry queued rather than dropping any.
        val disposable = vm.device.fetchFileList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .toObservable()
            .flatMap(::mapFileInfo)
            .toFlowable(BackpressureStrategy.BUFFER)
            .onBackpressureBuffer()
            .subscribeWith(
                SerializeSubscriberImpl(
                    processItem,
                    getCallback(emitter)
                )
            )
        // Added to the composite so that clearing it also stops file processing.
        vm.compositeDisposable.add(disposable)
    }

    private fun getCallback(emitter: CompletableEmitter): SingleItemCallback<HolterHistoryItem> {
        return object : SingleItemCallback<HolterHistoryItem> {
            override fun onItem(item: HolterHistoryItem) = onNewHistoryItem(item)
            override fun onError(throwable: Throwable) {
                // `AlreadySyncedException` counts as success, so the sync ends in `onSyncComplete`
                // with a completion dialog. Example: lastSync 1000 with files dated 900 and 800
                // leaves nothing to sync.
                when (throwable) {
                    is AlreadySyncedException -> emitter.onComplete()
                    else -> {
                        // `onSyncFailed` clears the composite, which disposes the emitter, so
                        // `tryOnError` then drops the error instead of raising an undeliverable
                        // exception.
                        onSyncFileFailed(throwable)
                        emitter.tryOnError(throwable)
                    }
                }
            }

            override fun onComplete() = emitter.onComplete()
        }
    }

    /**
     * Null entries fail with `NullEcgException`. Otherwise the file is fetched by its time string,
     * wrapped with `hwid` into a record, cached and uploaded, then shown with the ECG icon. A
     * failure at any step fails the Single.
     */
    fun syncVbeatFile(fileInfo: FileBean?): Single<HolterHistoryItem> {
        if (fileInfo == null) return Single.error(NullEcgException())
        Timber.i("Files %s", fileInfo.timeString)
        return vm.fetchHolterFile(fileInfo.timeString)
            .map { datFileContent -> HolterEcgRecord(vm.hwid, fileInfo, datFileContent) }
            .flatMap { ecg -> vm.cacheAndUploadHolterFile(ecg) }
            .map { record -> HolterHistoryItem(record, R.drawable.ecg_l) }
    }

    /**
     * Ends the device measurement, reports success, hides the progress text and lets the adapter
     * show its empty state if no file was added.
     */
    private fun onSyncComplete() {
        stopMeasure()
        SimpleAlertDialog.success(requireContext(), R.string.data_sync_completed).show()
        vm.finishAndSetStatus(getString(R.string.data_sync_completed))
        binding?.tvProgressStatus?.visibility = View.GONE
        ecgAdapter.checkEmpty()
    }

    /**
     * Clears the composite last so that any later stages stop after the status is set.
     */
    private fun onSyncFailed(throwable: Throwable?) {
        if (throwable == null) return
        Timber.e(throwable, "sync holter ecg error")
        stopMeasure()
        vm.finishAndSetStatus(ErrorHandler.getMessage(requireContext(), throwable, R.string.unexpected_error))
        vm.compositeDisposable.clear()
    }

    /**
     * Called once per synced file.
     */
    private fun onNewHistoryItem(item: HolterHistoryItem) {
        ecgAdapter.addRecord(item)
        vm.syncSuccess()
    }

    /**
     * Shows the error to the user, then runs the shared failure cleanup.
     */
    private fun onSyncFileFailed(throwable: Throwable) {
        showError(throwable, R.string.unexpected_error)
        onSyncFailed(throwable)
    }

    companion object {
        /**
         * Stores `hwid` under "device_id", the key `onCreate` reads.
         */
        fun newInstance(hwid: String) = SyncVBeatFragment().apply {
            Bundle().apply {
                putString("device_id", hwid)
            }.let(::setArguments)
        }

        const val CODE = "SyncVBeatFragment"
    }
}
