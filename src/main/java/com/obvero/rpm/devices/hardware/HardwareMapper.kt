/*
 * Static lookup tables that turn a hardware model string into its IHardware entry, and a device
 * type string into a description string resource and an icon drawable. The model map is filled
 * once, when the companion is first used: first every entry from PhysicHardwareMapper, then the
 * Dexcom entry under "glucob". get, getDelta and getSpecimenSource key on the model.
 * getTypeDescription and getTypeIcon key on the type, and each falls back to a generic resource
 * for a null or unknown type.
 */
package com.obvero.rpm.devices.hardware

import com.obvero.core.devices.hardware.IHardware
import com.obvero.core.devices.hardware.PhysicHardwareMapper
import com.obvero.rpm.R

import kotlin.jvm.JvmStatic

class HardwareMapper {
    companion object {
        var mapper: MutableMap<String, IHardware> = hashMapOf()

        init {
            mapper.putAll(PhysicHardwareMapper.mapper)
            // This is put after putAll, so it replaces any "glucob" entry copied from the physical
            // map.
            mapper["glucob"] = GLUCOSEB_Dexcom()
        }

        @JvmStatic
        operator fun get(model: String?): IHardware? {
            // A null model and a model missing from the map both give null, and getDelta passes
            // that null through.
            return model?.let { mapper[it] }
        }

        fun getDelta(model: String?): Any? {
            return get(model)?.delta
        }

        fun getTypeDescription(type: String?, isVaProduct: Boolean = false): Int {
            if (type == null) {
                return R.string.smart_device
            }
            return when (type) {
                "physical_glucose" -> R.string.physical_glucose
                "spirometer" -> R.string.spirometer
                "holter" -> R.string.holter
                "manual" -> R.string.custom_vital_signs
                "thermo" -> R.string.thermo_device_desc
                "bpm" -> R.string.bpm_device_desc
                "band" -> R.string.smart_watch
                "spo2" -> R.string.spo2_device_desc
                "scale" -> if (isVaProduct) {
                    // Only the scale type depends on isVaProduct: "scale" with true gives
                    // digital_weight_scale, and with false gives smart_scale.
                    R.string.digital_weight_scale
                } else {
                    R.string.smart_scale
                }
                "cloud_glucose" -> R.string.cloud_glucose
                "pedometer" -> R.string.pedometer
                else -> R.string.health_care_device
            }
        }

        fun getTypeIcon(type: String?): Int {
            if (type == null) {
                return R.drawable.ic_type_health_smart_watch
            }
            return when (type) {
                "physical_glucose" -> R.drawable.ic_type_blood_glucose_meter
                "spirometer" -> R.drawable.ic_type_spirometer
                "holter" -> R.drawable.ic_type_multiparameter_holter
                "manual" -> R.drawable.manual
                "thermo" -> R.drawable.ic_type_thermometer
                "bpm" -> R.drawable.ic_type_blood_pressure_monitor
                "band" -> R.drawable.ic_type_health_smart_watch
                "spo2" -> R.drawable.ic_type_finger_pulse_oximeter
                "scale" -> R.drawable.ic_type_weight_scale
                "cloud_glucose" -> R.drawable.ic_type_blood_glucose_meter
                "pedometer" -> R.drawable.ic_type_pedometer
                else -> R.drawable.ic_type_health_smart_watch
            }
        }

        fun getSpecimenSource(model: String?): String {
            // Every model, null included, returns "whole blood".
            return when (model) {
                else -> "whole blood"
            }
        }
    }
}
