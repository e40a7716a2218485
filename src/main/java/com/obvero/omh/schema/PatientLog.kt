/*
 * Collects one measurement's context and its vital-sign records into a single object that is
 * written to JSON. Every field is a mutable var that defaults to null, so a log can be created
 * empty and filled in as readings arrive. Records built by RecordBuilder go into the fields of the
 * same type. Each property maps to a snake_case key, and the body-composition records use keys
 * with a custom_ prefix. Renaming a property therefore leaves the JSON unchanged, but editing a
 * @SerializedName value changes the key that is written.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One measurement as the app stores and sends it: who and which device took it, its session and
 * times, and each vital sign read in it (null when not read).
 */
@Keep
data class PatientLog(
    @field:Expose @field:SerializedName("user_id") var userId: String? = null,
    @field:Expose @field:SerializedName("company_id") var companyId: String? = null,
    @field:Expose @field:SerializedName("hw_id") var hwId: Long? = null,
    @field:Expose @field:SerializedName("device_id") var deviceId: String? = null,
    @field:Expose @field:SerializedName("device_model") var deviceModel: String? = null,
    @field:Expose @field:SerializedName("sent_date") var sentDate: Long? = null,
    @field:Expose @field:SerializedName("ts") var ts: Any? = null,
    @field:Expose @field:SerializedName("start_time") var startTime: Long? = null,
    @field:Expose @field:SerializedName("end_time") var endTime: Long? = null,
    @field:Expose @field:SerializedName("measure_time") var measureTime: Long? = null,
    @field:Expose @field:SerializedName("session_id") var sessionId: Long? = null,
    @field:Expose @field:SerializedName("sequence") var sequence: Long? = null,
    @field:Expose @field:SerializedName("utc_offset") var utcOffset: String? = null,
    @field:Expose @field:SerializedName("rpm_platform") var rpmPlatform: PlatformCode? = null,
    @field:Expose @field:SerializedName("input_type") var inputType: InputType? = null,

    @field:Expose @field:SerializedName("heart_rate") var heartRate: HeartRate? = null,
    @field:Expose @field:SerializedName("heart_rate_variability") var heartRateVariability: HeartRateVariability? = null,
    @field:Expose @field:SerializedName("respiratory_rate") var respiratoryRate: RespiratoryRate? = null,
    @field:Expose @field:SerializedName("oxygen_saturation") var oxygenSaturation: OxygenSaturation? = null,
    @field:Expose @field:SerializedName("blood_pressure") var bloodPressure: BloodPressure? = null,
    @field:Expose @field:SerializedName("blood_glucose") var bloodGlucose: BloodGlucose? = null,
    @field:Expose @field:SerializedName("body_temperature") var bodyTemperature: BodyTemperature? = null,
    @field:Expose @field:SerializedName("ambient_temperature") var ambientTemperature: AmbientTemperature? = null,
    @field:Expose @field:SerializedName("electro_cardio_gram") var electroCardioGram: ElectroCardioGram? = null,
    @field:Expose @field:SerializedName("simplified_ecg") var simplifiedEcg: SimplifiedEcg? = null,
    @field:Expose @field:SerializedName("ppg_green") var ppgGreen: PpgGreen? = null,
    @field:Expose @field:SerializedName("ppg_red") var ppgRed: PpgRed? = null,
    @field:Expose @field:SerializedName("ppg_ir") var ppgIr: PpgIr? = null,
    @field:Expose @field:SerializedName("peak_flow") var peakFlow: PeakFlow? = null,
    @field:Expose @field:SerializedName("step_count") var stepCount: StepCount? = null,
    @field:Expose @field:SerializedName("body_weight") var bodyWeight: BodyWeight? = null,
    @field:Expose @field:SerializedName("body_mass_index") var bodyMassIndex: BodyMassIndex? = null,
    @field:Expose @field:SerializedName("body_fat_percentage") var bodyFatPercentage: BodyFatPercentage? = null,
    @field:Expose @field:SerializedName("custom_muscle_mass") var muscleMass: MuscleMass? = null,
    @field:Expose @field:SerializedName("custom_water_percentage") var waterPercentage: WaterPercentage? = null,
    @field:Expose @field:SerializedName("custom_visceral_fat") var visceralFat: VisceralFat? = null,
    @field:Expose @field:SerializedName("custom_bone_mass") var boneMass: BoneMass? = null,
    @field:Expose @field:SerializedName("custom_basal_metabolic_rate") var basalMetabolicRate: BasalMetabolicRate? = null,
    @field:Expose @field:SerializedName("custom_protein_percentage") var proteinPercentage: ProteinPercentage? = null,
    @field:Expose @field:SerializedName("custom_subcutaneous_fat_percentage") var subcutaneousFatPercentage: SubcutaneousFatPercentage? = null,
    @field:Expose @field:SerializedName("custom_fat_level") var fatLevel: FatLevel? = null,
    @field:Expose @field:SerializedName("custom_body_type") var bodyType: BodyType? = null,
    @field:Expose @field:SerializedName("custom_suggest_weight") var suggestWeight: SuggestWeight? = null,
    @field:Expose @field:SerializedName("custom_body_fat") var bodyFat: BodyFat? = null,
    @field:Expose @field:SerializedName("custom_lean_body_mass") var leanBodyMass: LeanBodyMass? = null,
    @field:Expose @field:SerializedName("custom_skeletal_muscle_mass") var skeletalMuscleMass: SkeletalMuscleMass? = null,
    @field:Expose @field:SerializedName("sleep_quality") var sleepQuality: SleepQuality? = null
) {
    // Uses a new default Gson, which does not honour @Expose, drops null fields, and writes nested
    // records through their fields rather than their own toString. A log with only a pulse of 72
    // at time 1000 gives
    // {"heart_rate":{"heart_rate":{"value":72,"unit":"beats/min"},"effective_time_frame":{"date_time":1000,"time_interval":{"start_date_time":1000,"end_date_time":1000}}}}.
    // The computed startTime, endTime and timeUpToMinute add no keys. Because ts is typed Any, its
    // JSON shape follows whatever object it holds.
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
