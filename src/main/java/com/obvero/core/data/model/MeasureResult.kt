/*
 * Holds at most one reading of each measurement kind from the schema classes, all optional, plus a
 * MeasureResultType tag. The chainable setters fill readings one at a time on the same instance.
 * toString serializes the whole object to JSON, and compareWithTemperature checks whether another
 * body temperature reading matches this one's.
 */
package com.obvero.core.data.model

import com.obvero.omh.schema.AmbientTemperature
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.BodyTemperature
import com.obvero.omh.schema.BodyWeight
import com.obvero.omh.schema.ElectroCardioGram
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.OxygenSaturation
import com.obvero.omh.schema.StepCount
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

/**
 * Every reading starts as null and type as RESULT unless the caller passes values in.
 */
data class MeasureResult(
   @SerializedName("oxygen_saturation") @Expose
   var oxygenSaturation: OxygenSaturation? = null,
   @SerializedName("heart_rate") @Expose
   var heartRate: HeartRate? = null,
   @SerializedName("blood_pressure") @Expose
   var bloodPressure: BloodPressure? = null,
   @SerializedName("blood_glucose") @Expose
   var bloodGlucose: BloodGlucose? = null,
   @SerializedName("electro_cardio_gram") @Expose
   var electroCardioGram: ElectroCardioGram? = null,
   @SerializedName("ambient_temperature") @Expose
   var ambientTemperature: AmbientTemperature? = null,
   @SerializedName("body_temperature") @Expose
   var bodyTemperature: BodyTemperature? = null,
   @SerializedName("body_weight") @Expose
   var bodyWeight: BodyWeight? = null,
   @SerializedName("step_count") @Expose
   var stepCount: StepCount? = null,
   var type: MeasureResultType = MeasureResultType.RESULT) {

   /**
    * Each setter below stores its argument and returns this same instance through apply, so calls
    * chain, e.g. MeasureResult().heartRate(h).stepCount(s).
    */
   fun oxygenSaturation(m: OxygenSaturation) = apply {
      this.oxygenSaturation = m
   }

   fun heartRate(m: HeartRate) = apply {
      this.heartRate = m
   }

   fun bloodPressure(m: BloodPressure) = apply {
      this.bloodPressure = m
   }

   fun bloodGlucose(m: BloodGlucose) = apply {
      this.bloodGlucose = m
   }

   fun electroCardioGram(m: ElectroCardioGram) = apply {
      this.electroCardioGram = m
   }

   fun ambientTemperature(m: AmbientTemperature) = apply {
      this.ambientTemperature = m
   }

   fun bodyTemperature(m: BodyTemperature) = apply {
      this.bodyTemperature = m
   }

   fun bodyWeight(m: BodyWeight) = apply {
      this.bodyWeight = m
   }

   fun stepCount(m: StepCount) = apply {
      this.stepCount = m
   }

   /**
    * A new default Gson writes each field under its SerializedName key and skips null readings, so
    * the JSON holds only the readings that were set, plus type.
    */
   override fun toString(): String {
      return Gson().toJson(this)
   }

   // True when both readings fall in the same minute and match to one decimal place.
   fun compareWithTemperature(other: BodyTemperature?): Boolean {
      // A missing reading, time frame, minute or value on either side returns false rather than
      // throwing.
      val thisTempTimeUpTo = bodyTemperature?.effectiveTimeFrame?.timeUpToMinute ?: return false

      if (other == null) return false
      val otherTempTimeUpTo = other.effectiveTimeFrame?.timeUpToMinute ?: return false

      val thisTempValue = bodyTemperature?.temperature?.value ?: return false

      // Each value is scaled by ten, rounded to an integer, then divided back, so 36.64 and 36.61
      // both become 36.6 and match, while 36.66 becomes 36.7 and does not match 36.6.
      val compareTemperature: Boolean = ((thisTempValue * 10).roundToInt()
         .div(10.0)
              == (other.temperature.value * 10).roundToInt().div(10.0))

      return (thisTempTimeUpTo == otherTempTimeUpTo) && (compareTemperature)

   }
}
