/*
 * The fragment feeds user input into its view model and renders the view model's LiveData: the
 * device list, the permission result and the line status. A tap on a device either selects it at
 * once or asks for USB permission first, and a later grant selects the device the view model
 * holds. The line test runs as an Rx stream whose result comes back on the main thread. The save
 * step stores whatever config the view model can build from the form.
 */
package com.obvero.rpm.ui.phoneline_setup

import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.core.data.model.ConnectionMode
import com.obvero.rpm.R
import com.obvero.rpm.databinding.FragmentPhoneLineSetupBinding
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.interfaces.StrictItemSelected
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Phone-line (USB POTS modem) setup: turn the wired connection on, pick the modem (asking for USB
 * permission when needed), enter the number to call and the mode, test the line and save.
 */
@AndroidEntryPoint(BaseFragment::class)
class FragmentPhoneLineSetup : Hilt_FragmentPhoneLineSetup() {

    private var _binding: FragmentPhoneLineSetupBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val vm: FragmentPhoneLineSetupViewModel by viewModels()
    private val disposables = CompositeDisposable()
    private var adapter: PhoneDevicesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPhoneLineSetupBinding.inflate(inflater, container, false)
        // Hands the view model to the layout's binding expressions; with the view lifecycle owner
        // set next, LiveData used in the layout keeps the views updated.
        binding.vm = vm
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = PhoneDevicesAdapter(OnItemClickListener { device -> onDeviceClicked(device) })
        binding.rcvDevices.layoutManager = LinearLayoutManager(requireContext())
        binding.rcvDevices.adapter = adapter

        // Spinner positions follow the enum's declaration order, so position i maps back to
        // modes[i] in the listener, and indexOf gives the position when the saved mode is
        // restored.
        val modes = ConnectionMode.values()
        binding.spnConnectionMode.adapter = ArrayAdapter(
            requireContext(), R.layout.spinner_dropdown_item, modes.map { it.name }
        )
        binding.spnConnectionMode.onItemSelectedListener = object : StrictItemSelected {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                vm.selectMode(modes[position])
            }
        }

        // The saved config fills the form; the watcher then validates the number.
        binding.kfiPhoneNumber.addTextChangedListener(object : AfterTextChangedWatcher {
            override fun afterTextChanged(it: Editable) {
                vm.validateData(it.toString())
            }
        })
        vm.getSavedConfig()?.let { config ->
            binding.kfiPhoneNumber.setText(config.phoneNumber)
            // A saved config without a mode leaves the spinner where it is.
            config.mode?.let { binding.spnConnectionMode.setSelection(modes.indexOf(it)) }
        }

        binding.swEnableWiredConnection.setOnCheckedChangeListener { button, isChecked ->
            // Only a change made by the user is stored; the binding also sets the switch.
            if (button.isPressed) vm.useWiredConnection(isChecked)
        }

        vm.devices.observe(viewLifecycleOwner) { adapter?.updateDevices(it) }
        // Once permission is granted, the device the view model returns from getDevice is
        // selected; a false or null value leaves the selection as it was.
        vm.phoneLinePermissionGrant.observe(viewLifecycleOwner) { granted ->
            if (granted == true) vm.getDevice()?.let { vm.onDeviceSelected(it) }
        }
        vm.status.observe(viewLifecycleOwner) {
            binding.tvConnectionStatus.text = it.name
        }

        binding.btnTestConnection.setOnClickListener { testPhoneLine() }
        binding.btnSave.setOnClickListener { saveConfig() }
    }

    private fun onDeviceClicked(device: UsbDevice) {
        // Looks the device up in the current list. A device not in the list, or a list not yet
        // loaded, counts as not granted and leads to a permission request.
        val granted = vm.devices.value?.firstOrNull { it.device == device }?.isGranted == true
        if (granted) vm.onDeviceSelected(device)
        else vm.requestPermission(requireContext(), device)
    }

    private fun testPhoneLine() {
        // observeOn moves both callbacks to the main thread, which the toast and showError need.
        disposables.add(
            vm.testPhoneLine()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Toasty.success(requireContext(), R.string.success_check_connection).show()
                }, {
                    Timber.e(it)
                    showError(it, R.string.connection_failed)
                })
        )
    }

    private fun saveConfig() {
        // When getConfig gives null, nothing is saved and no toast shows.
        val config = vm.getConfig() ?: return
        vm.saveWiredConnectionConfig(config)
        Toasty.success(requireContext(), R.string.phone_line_saved).show()
    }

    override fun onDestroyView() {
        // Cleared before the binding is dropped so a pending test result does not reach a view
        // that is gone; clear keeps the container usable when the view is created again.
        disposables.clear()
        super.onDestroyView()
        _binding = null
    }
}
