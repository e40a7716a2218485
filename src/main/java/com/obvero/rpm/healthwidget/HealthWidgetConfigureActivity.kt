/*
 * Lets the user choose which vital signs a home-screen widget shows, then stores that choice and
 * redraws the widget. onCreate reads the widget id and builds the selectable list from the
 * measured capabilities of the active devices. A second stream then loads each item's latest log
 * value, which VitalSignPairConsumer writes into dataProvider. The add button saves only the
 * selected items under the widget id, updates the widget and returns RESULT_OK with that id, while
 * backing out leaves RESULT_CANCELED. Both streams are held in disposables and cancelled in
 * onDestroy.
 */
package com.obvero.rpm.healthwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.data.model.VSCapability
import com.obvero.core.data.model.VitalSigns
import com.obvero.core.helper.VitalSignDataProvider
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.PatientLogRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.databinding.HealthWidgetConfigureBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class HealthWidgetConfigureActivity : Hilt_HealthWidgetConfigureActivity() {

    @Inject
    lateinit var healthDeviceRepository: HealthDeviceRepository

    @Inject
    lateinit var logRepository: PatientLogRepository

    @Inject
    lateinit var sharedPrefs: SharedPrefs

    @Inject
    lateinit var userAuth: UserAuth


    /**
     * Set from the launch intent; an invalid id ends the activity before the list is built.
     */
    private var appWidgetId = 0

    private lateinit var binding: HealthWidgetConfigureBinding

    /**
     * Public so VitalSignPairConsumer can write values into it; every list submitted to the
     * adapter is read from here.
     */
    lateinit var dataProvider: VitalSignDataProvider

    lateinit var adapter: VitalSignAdapter

    private val disposables = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

        binding = HealthWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.addButton.setOnClickListener {
            // Only items toggled on are saved; with none selected the activity stays open and
            // shows a warning.
            val results = dataProvider.toList().filter { it.selected }

            if (results.isEmpty()) {
                Toasty.warning(this, "Please choose the vital signs to continue").show()
                return@setOnClickListener
            }

            // Stored under this widget's id so loadListVitalSignPref can read the choice back
            // later.
            saveListVitalSignPref(sharedPrefs, appWidgetId, results)

            updateAppWidget(this, AppWidgetManager.getInstance(this), appWidgetId, logRepository, sharedPrefs)

            // Make sure we pass back the original appWidgetId
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        }


        val extras = intent.extras
        if (extras != null) {
            // A missing extra falls back to INVALID_APPWIDGET_ID, which the next check treats as a
            // reason to quit.
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        dataProvider = VitalSignDataProvider(this)

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.addItemDecoration(dividerItemDecoration)
        // A toggle updates dataProvider first and then resubmits the whole list from it, so the
        // adapter keeps no selection state of its own.
        adapter = VitalSignAdapter { item ->
            dataProvider.setSelected(item.key, item.selected)
            adapter.submitList(dataProvider.toList())
        }
        binding.rvList.adapter = adapter

        // The device query runs on the io scheduler, and its results are handled on the main
        // thread because they feed the adapter.
        disposables.add(healthDeviceRepository.getActiveDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { list ->
                val filteredSchemas = mutableListOf<String>()

                // Each active device's model is mapped to its hardware description, and only
                // capabilities of type measured are counted.
                val hardwares = list.map { HardwareMapper.get(it.model)!! }
                val capabilities = hardwares.map { hw -> hw.capabilities.filter { cap -> cap.type == "measured" } }

                capabilities.forEach { caps ->
                    caps.forEach { cap ->
                        // SpO2 is shown under the oxygen saturation key
                        val vitalSignKey = when (cap.vitalSign) {
                            VSCapability.SPO2.value -> VSCapability.OXYGEN_SATURATION.value
                            else -> cap.vitalSign
                        }
                        // The contains check keeps keys unique when several devices measure the
                        // same sign.
                        if (!filteredSchemas.contains(vitalSignKey)) filteredSchemas.add(vitalSignKey)
                    }
                }

                // Keeps the order of deviceVitalSigns and adds only signs whose key is non-empty
                // and measured by some device; for example, if filteredSchemas holds only the
                // oxygen saturation key, only the sign with that key is added.
                VitalSigns.deviceVitalSigns().filter { !VitalSigns.keyOfVitalSign(it).isNullOrEmpty() && filteredSchemas.contains(VitalSigns.keyOfVitalSign(it)) }.forEach { dataProvider.addVitalSigns(it) }

                val items = dataProvider.toList()

                // The rows are shown at once without values, and the inner stream fills the values
                // in later.
                adapter.submitList(items)


                // Each item is mapped to a pair of itself and its patient logs. The consumer runs
                // before observeOn, so it writes to dataProvider off the main thread, and the
                // adapter sees the new values only when doOnComplete resubmits the list.
                disposables.add(Observable.fromIterable(items)
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle(VitalSignSingleMapper(this))
                    .doOnNext(VitalSignPairConsumer(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        val updated = dataProvider.toList()
                        adapter.submitList(updated)
                    }.subscribe(VitalSignsSuccess, VitalSignsError))
            }
            .subscribe(ActiveDevicesSuccess,ActiveDevicesError))
    }

    override fun onDestroy() {
        // Disposing cancels both the device query and the value stream, so no callback touches the
        // views after destroy.
        disposables.dispose()
        super.onDestroy()
    }


}
