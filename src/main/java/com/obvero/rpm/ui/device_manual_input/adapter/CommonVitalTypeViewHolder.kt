/*
 * Builds and validates one manual-entry row for any vital sign without its own layout. bindData
 * looks up the vital sign from the range's name, fills in the label, the optional marker and the
 * unit, and turns the allowed range into the user's display unit for weight and temperature. It
 * then attaches a TextWatcher that checks every edit against the sign's number pattern and that
 * range, and reports the result to the callback as a MeasureDataResultManualInputModel. A recycled
 * holder is bound again for other items, so the previous watcher is stored and removed before a
 * new one is added.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvero.core.data.model.MeasureDataResultManualInputModel
import com.obvero.core.data.model.NumberTypePattern
import com.obvero.core.data.model.VitalSigns
import com.obvero.core.helper.StringHelper
import com.obvero.core.helper.VitalSignDataProvider
import com.obvero.omh.schema.advance.Range
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemCommonVitalManualInputBinding
import com.obvero.rpm.helper.units.LocalizedUnit
import java.util.regex.Pattern

class CommonVitalTypeViewHolder(
    val binding: ItemCommonVitalManualInputBinding,
    val callback: ManualInputAdapterCallback
): RecyclerView.ViewHolder(binding.root) {
    /**
     * Holds the watcher attached by the latest bindData so a rebind can detach it; without this,
     * listeners would pile up and an old watcher would keep reporting with another item's vital
     * sign and range.
     */
    private var textWatcher: TextWatcher? = null

    fun bindData(
        vitalSignRange: VitalSignRange,
        localizedUnit: LocalizedUnit
    ) {
        val context = binding.root.context
        val vitalSign = VitalSigns.vitalSignOfKey(vitalKey = vitalSignRange.name)

        val viewHolderModel = VitalSignDataProvider(context).generateViewHolder(vitalSign)

        binding.vitalLabel.text = viewHolderModel.name

        if (vitalSignRange.optional) {
            binding.optional.visibility = View.VISIBLE
        } else {
            binding.optional.visibility = View.GONE
        }

        // Temperature, weight and blood glucose show the user's localized unit; every other sign
        // uses the unit from the provider's view model.
        val unit = when (vitalSign) {
            VitalSigns.BODY_TEMPERATURE -> {
                localizedUnit.temperatureUnitDisplay
            }
            VitalSigns.BODY_WEIGHT -> {
                localizedUnit.weightUnitDisplay
            }
            VitalSigns.BLOOD_GLUCOSE -> {
                localizedUnit.bloodGlucoseUnitDisplay
            }
            else -> {
                viewHolderModel.unit
            }
        }

        binding.unitText.text = "($unit)"

        // Convert the allowed range into the user's localized unit
        var range = vitalSignRange.range
        val vitalUnit = vitalSignRange.unit
        // Only weight and temperature ranges are converted, and only when the range states its own
        // unit; in every other case range keeps the bounds as given.
        if (!vitalUnit.isNullOrBlank() && listOf(VitalSigns.BODY_WEIGHT, VitalSigns.BODY_TEMPERATURE).contains(vitalSign)) {
            when (vitalSign) {
                VitalSigns.BODY_TEMPERATURE -> {
                    // Bounds are truncated to Int before conversion, so a bound of 35.5 enters the
                    // conversion as 35.
                    val fromInflate = vitalSignRange.range.gte?.toInt()
                    val toInflate = vitalSignRange.range.lte?.toInt()

                    val fromValue = localizedUnit.getTemperature(fromInflate, vitalUnit)?.toDouble()
                    val toValue = localizedUnit.getTemperature(toInflate, vitalUnit)?.toDouble()

                    // The watcher below captures range, so validation compares input against these
                    // converted bounds.
                    range = Range(gte = fromValue, lte = toValue)
                }

                VitalSigns.BODY_WEIGHT -> {
                    val fromValue = vitalSignRange.range.gte?.let {
                        localizedUnit.getWeight(it, vitalUnit)
                    }
                    val toValue = vitalSignRange.range.lte?.let {
                        localizedUnit.getWeight(it, vitalUnit)
                    }

                    range = Range(gte = fromValue, lte = toValue)
                }
                else -> {}
            }
        }

        // Detach the watcher from an earlier bind before adding the new one.
        textWatcher?.let { binding.inputValue.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Default message, shown when the pattern fails or when no lower bound exists; it
                // is replaced below by a range message when bounds allow.
                var errorText = context.getString(R.string.setting_supdate_heightSpecialCharacters_info)

                // do validate range
                val pattern = VitalSigns.vitalSignAndInputPattern(vitalSign)

                // Pattern.matches needs the whole text to match. If the text matches but is blank,
                // nothing is reported and the error view keeps its last state.
                Pattern.matches(pattern.pattern, s.toString()).let {
                    if (!it) {
                        binding.tvError.visibility = View.VISIBLE
                        binding.tvError.text = errorText

                        callback.responseData(vitalSign, MeasureDataResultManualInputModel(type = vitalSign, isValid = false))

                    } else {
                        if (!s.isNullOrBlank()) {
                            // Parsing confirms that the text fits the number type; any parse
                            // failure, such as an Int that overflows, makes the input invalid.
                            var isInputValid = try {
                                when (pattern) {
                                    NumberTypePattern.INT -> s.toString().toInt()
                                    NumberTypePattern.DOUBLE -> s.toString().toDouble()
                                }
                                true
                            } catch (e: Exception) {
                                false
                            }

                            val rangeFrom = range.gte
                            val rangeTo = range.lte

                            // Only a lower bound: the message names the minimum.
                            if (isInputValid && rangeFrom != null && rangeTo == null) {
                                // A bound with a fraction differs from its Int value and is shown
                                // with two decimals; for example, 35.5 shows as "35.50", while
                                // 36.0 equals 36 and shows as "36".
                                val fromStr = if (rangeFrom > rangeFrom.toInt() || rangeFrom < rangeFrom.toInt()) {
                                    StringHelper.format("%.02f", rangeFrom)
                                } else {
                                    rangeFrom.toInt().toString() // display without decimal on non-fractional number
                                }

                                errorText = String.format(context.getString(R.string.range_value_from_validate), fromStr)
                            }

                            // Both bounds: the message names the full range. With only an upper
                            // bound, the default message remains.
                            if (isInputValid && rangeFrom != null && rangeTo != null) {
                                val fromStr = if (rangeFrom > rangeFrom.toInt() || rangeFrom < rangeFrom.toInt()) {
                                    StringHelper.format("%.02f", rangeFrom)
                                } else {
                                    rangeFrom.toInt().toString() // display without decimal on non-fractional number
                                }

                                val toStr = if (rangeTo > rangeTo.toInt() || rangeTo < rangeTo.toInt()) {
                                    StringHelper.format("%.02f", rangeTo)
                                } else {
                                    rangeTo.toInt().toString() // display without decimal on non-fractional number
                                }

                                errorText = String.format(context.getString(R.string.range_value_validate), fromStr, toStr)

                            }

                            // Lower bound is inclusive; for INT the parsed Int is compared with
                            // the Double bound.
                            if (isInputValid) {
                                if (rangeFrom != null) {
                                    isInputValid = when (pattern) {
                                        NumberTypePattern.INT -> s.toString().toInt() >= rangeFrom
                                        NumberTypePattern.DOUBLE -> s.toString().toDouble() >= rangeFrom
                                    }
                                }
                            }

                            // Upper bound is inclusive. For example, with range 30 to 200, "250"
                            // passes the pattern and the parse but fails here, so the error shows
                            // the range message.
                            if (isInputValid) {
                                if (rangeTo != null) {
                                    isInputValid = when (pattern) {
                                        NumberTypePattern.INT -> s.toString().toInt() <= rangeTo
                                        NumberTypePattern.DOUBLE -> s.toString().toDouble() <= rangeTo
                                    }
                                }
                            }

                            binding.tvError.visibility = if (isInputValid) View.GONE else View.VISIBLE
                            // The text is set even when the error view is hidden, so it is ready
                            // for the next invalid edit.
                            binding.tvError.text = errorText

                            // Invalid input is reported with an empty value, so the callback never
                            // receives an out-of-range number.
                            callback.responseData(vitalSign, MeasureDataResultManualInputModel(type = vitalSign, value = if (isInputValid) s.toString() else "", isValid = isInputValid))
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }
        textWatcher = watcher
        binding.inputValue.addTextChangedListener(watcher)
    }
}
