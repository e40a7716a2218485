package com.obvero.rpm.ui.byod_device.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obvero.core.data.model.VSCapability
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R

/**
 * Lists the vital signs that can still be added to a BYOD device; picking one hands it to the
 * [SelectedVitalSign] callback and closes the dialog.
 */
class SelectVitalSignDialog : DialogFragment() {

    private var vitalSigns: List<VitalSignRange> = emptyList()
    private var callback: SelectedVitalSign? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A name without a known capability is shown as its raw value.
        val names = vitalSigns.map { vs ->
            VSCapability.fromValue(vs.name)?.nameRes?.let { getString(it) } ?: vs.name
        }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.custom_vital_signs)
            .setItems(names) { dialog, which ->
                callback?.onSelected(vitalSigns[which])
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        fun newInstance(vitalSigns: List<VitalSignRange>, callback: SelectedVitalSign): SelectVitalSignDialog {
            return SelectVitalSignDialog().apply {
                this.vitalSigns = ArrayList(vitalSigns)
                this.callback = callback
            }
        }
    }
}
