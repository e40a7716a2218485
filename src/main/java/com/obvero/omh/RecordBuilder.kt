/*
 * Turns single readings into the schema records a PatientLog carries. Each record pairs its value,
 * wrapped with a fixed HealthUnits entry, with an EffectiveTimeFrame. The private float and int
 * helpers do the number conversion and unit tagging for most factories. EffectiveTimeFrame.at
 * gives a frame whose start equals its end, and EffectiveTimeFrame.from takes an optional end. The
 * object holds no state, so the factories can be called in any order, and each call returns a new
 * record.
 */
package com.obvero.omh

import com.obvero.omh.schema.BasalMetabolicRate
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.BodyFat
import com.obvero.omh.schema.BodyFatPercentage
import com.obvero.omh.schema.BodyMassIndex
import com.obvero.omh.schema.BodyTemperature
import com.obvero.omh.schema.BodyType
import com.obvero.omh.schema.BodyWeight
import com.obvero.omh.schema.BoneMass
import com.obvero.omh.schema.EffectiveTimeFrame
import com.obvero.omh.schema.FatLevel
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.HeartRateVariability
import com.obvero.omh.schema.LeanBodyMass
import com.obvero.omh.schema.MeasureFloatValue
import com.obvero.omh.schema.MeasureIntValue
import com.obvero.omh.schema.MuscleMass
import com.obvero.omh.schema.OxygenSaturation
import com.obvero.omh.schema.PeakFlow
import com.obvero.omh.schema.Point
import com.obvero.omh.schema.ProteinPercentage
import com.obvero.omh.schema.RespiratoryRate
import com.obvero.omh.schema.SkeletalMuscleMass
import com.obvero.omh.schema.StepCount
import com.obvero.omh.schema.SubcutaneousFatPercentage
import com.obvero.omh.schema.SuggestWeight
import com.obvero.omh.schema.VisceralFat
import com.obvero.omh.schema.WaterPercentage
import kotlin.math.roundToInt

/**
 * Builds each record from a reading in the app's base units (bpm, mmHg, %, °C, kg, mg/dL, L, L/s).
 * A record read at one moment gets that time; one read over an interval gets start and end.
 */
object RecordBuilder {

    /**
     * Any Number goes through toFloat, so a Double such as 36.65 is stored as the nearest Float.
     */
    private fun float(value: Number, unit: HealthUnits) = MeasureFloatValue(value.toFloat(), unit)

    /**
     * toInt drops the fraction toward zero, so 72.9 becomes 72; in this object only createGlucose
     * rounds instead.
     */
    private fun int(value: Number, unit: HealthUnits) = MeasureIntValue(value.toInt(), unit)

    /**
     * Pulse over an interval. With endTime null the frame runs from start to start. With startTime
     * 1000 and endTime 61000, the record's time is 61000 and its interval is 1000..61000.
     */
    @JvmStatic
    fun createHeartRate(pulse: Int, startTime: Long, endTime: Long?): HeartRate =
        HeartRate(int(pulse, HealthUnits.BPM), EffectiveTimeFrame.from(startTime, endTime))

    /**
     * Variability is kept as milliseconds in a Float, so fractional values survive.
     */
    @JvmStatic
    fun createHRV(value: Number, datetime: Long): HeartRateVariability =
        HeartRateVariability(float(value, HealthUnits.MS), EffectiveTimeFrame.at(datetime))

    /**
     * Both pressures share the mmHg unit and the same instant; the constructor takes systolic
     * first, then diastolic.
     */
    @JvmStatic
    fun createBloodPressure(systolic: Int, diastolic: Int, datetime: Long): BloodPressure =
        BloodPressure(int(systolic, HealthUnits.MM_HG), int(diastolic, HealthUnits.MM_HG), EffectiveTimeFrame.at(datetime))

    /**
     * Leaves pi and pleths null; only the saturation and its instant are set.
     */
    @JvmStatic
    fun createSPO2(spo2: Int, datetime: Long): OxygenSaturation =
        OxygenSaturation(int(spo2, HealthUnits.PERCENT), effectiveTimeFrame = EffectiveTimeFrame.at(datetime))

    /**
     * The pleth samples are sorted by time through OxygenSaturation.fromPoints, and an empty list
     * stays an empty list rather than becoming null. The pi value is tagged as a percent.
     */
    @JvmStatic
    fun createSPO2WithPoints(spo2: Int, pi: Float, pleths: List<Point>, datetime: Long): OxygenSaturation =
        OxygenSaturation(
            int(spo2, HealthUnits.PERCENT),
            float(pi, HealthUnits.PERCENT),
            OxygenSaturation.fromPoints(pleths),
            EffectiveTimeFrame.at(datetime)
        )

    /**
     * Breaths per minute as a Float, so 16.5 stays 16.5.
     */
    @JvmStatic
    fun createRR(value: Number, datetime: Long): RespiratoryRate =
        RespiratoryRate(float(value, HealthUnits.BRPM), EffectiveTimeFrame.at(datetime))

    /**
     * The unit is always CELSIUS, so a Fahrenheit reading has to be converted before this call.
     */
    @JvmStatic
    fun createBodyTemperature(temperature: Number, datetime: Long): BodyTemperature =
        BodyTemperature(float(temperature, HealthUnits.CELSIUS), EffectiveTimeFrame.at(datetime))

    /** Glucose is kept in whole mg/dL: 99.6 gives 100. */
    @JvmStatic
    fun createGlucose(mgdl: Number, datetime: Long): BloodGlucose =
        BloodGlucose(MeasureIntValue(mgdl.toFloat().roundToInt(), HealthUnits.GLUCOSE), effectiveTimeFrame = EffectiveTimeFrame.at(datetime))

    /**
     * Steps counted over an interval; a null endTime makes the frame a single moment at startTime.
     */
    @JvmStatic
    fun createStepCount(steps: Int, startTime: Long, endTime: Long?): StepCount =
        StepCount(int(steps, HealthUnits.STEPS), EffectiveTimeFrame.from(startTime, endTime))

    /**
     * Each null argument leaves its field null. Volumes (fvc, fev1, fev6) take litres and flows
     * (fef2575, pef) take litres per second.
     */
    @JvmStatic
    fun createPeakFlow(
        fvc: Double?,
        fev1: Double?,
        fev6: Double?,
        fef2575: Double?,
        pef: Double?,
        startTime: Long,
        endTime: Long?
    ): PeakFlow = PeakFlow(
        fvc = fvc?.let { float(it, HealthUnits.LITER) },
        fev1 = fev1?.let { float(it, HealthUnits.LITER) },
        fev6 = fev6?.let { float(it, HealthUnits.LITER) },
        fef2575 = fef2575?.let { float(it, HealthUnits.LITER_PER_SECOND) },
        pef = pef?.let { float(it, HealthUnits.LITER_PER_SECOND) },
        effectiveTimeFrame = EffectiveTimeFrame.from(startTime, endTime)
    )

    /**
     * Weight in kilograms as a Float.
     */
    @JvmStatic
    fun createBodyWeight(weight: Number, datetime: Long): BodyWeight =
        BodyWeight(float(weight, HealthUnits.KG), EffectiveTimeFrame.at(datetime))

    /**
     * BMI has no unit of its own, so it is tagged RAW.
     */
    @JvmStatic
    fun createBodyMassIndex(bmi: Number, datetime: Long): BodyMassIndex =
        BodyMassIndex(float(bmi, HealthUnits.RAW), EffectiveTimeFrame.at(datetime))

    /**
     * A percent value is stored as given, with no scaling.
     */
    @JvmStatic
    fun createBodyFatPercentage(value: Number, datetime: Long): BodyFatPercentage =
        BodyFatPercentage(float(value, HealthUnits.PERCENT), EffectiveTimeFrame.at(datetime))

    /**
     * Kilograms as a Float, like the other mass records here.
     */
    @JvmStatic
    fun createMuscleMass(value: Number, datetime: Long): MuscleMass =
        MuscleMass(float(value, HealthUnits.KG), EffectiveTimeFrame.at(datetime))

    @JvmStatic
    fun createWaterPercentage(value: Number, datetime: Long): WaterPercentage =
        WaterPercentage(float(value, HealthUnits.PERCENT), EffectiveTimeFrame.at(datetime))

    /**
     * The level is cut to an Int: 9.8 becomes 9.
     */
    @JvmStatic
    fun createVisceralFat(level: Number, datetime: Long): VisceralFat =
        VisceralFat(int(level, HealthUnits.RAW), EffectiveTimeFrame.at(datetime))

    @JvmStatic
    fun createBoneMass(value: Number, datetime: Long): BoneMass =
        BoneMass(float(value, HealthUnits.KG), EffectiveTimeFrame.at(datetime))

    /**
     * Kilocalories cut to an Int, so 1523.7 becomes 1523.
     */
    @JvmStatic
    fun createBMR(kcal: Number, datetime: Long): BasalMetabolicRate =
        BasalMetabolicRate(int(kcal, HealthUnits.KCAL), EffectiveTimeFrame.at(datetime))

    @JvmStatic
    fun createProteinPercentage(value: Number, datetime: Long): ProteinPercentage =
        ProteinPercentage(float(value, HealthUnits.PERCENT), EffectiveTimeFrame.at(datetime))

    @JvmStatic
    fun createSubcutaneousFatPercentage(value: Number, datetime: Long): SubcutaneousFatPercentage =
        SubcutaneousFatPercentage(float(value, HealthUnits.PERCENT), EffectiveTimeFrame.at(datetime))

    /**
     * Unlike the visceral level, the fat level keeps its fraction as a Float tagged RAW.
     */
    @JvmStatic
    fun createFatLevel(value: Number, datetime: Long): FatLevel =
        FatLevel(float(value, HealthUnits.RAW), EffectiveTimeFrame.at(datetime))

    /**
     * The type code is cut to an Int and tagged RAW.
     */
    @JvmStatic
    fun createBodyType(type: Number, datetime: Long): BodyType =
        BodyType(int(type, HealthUnits.RAW), EffectiveTimeFrame.at(datetime))

    /**
     * The suggested weight is taken in kilograms, the same base unit as createBodyWeight.
     */
    @JvmStatic
    fun createSuggestWeight(value: Number, datetime: Long): SuggestWeight =
        SuggestWeight(float(value, HealthUnits.KG), EffectiveTimeFrame.at(datetime))

    @JvmStatic
    fun createLeanBodyMass(value: Number, datetime: Long): LeanBodyMass =
        LeanBodyMass(float(value, HealthUnits.KG), EffectiveTimeFrame.at(datetime))

    @JvmStatic
    fun createSkeletalMuscleMass(value: Number, datetime: Long): SkeletalMuscleMass =
        SkeletalMuscleMass(float(value, HealthUnits.KG), EffectiveTimeFrame.at(datetime))

    /** Keeps the impedance together with the body figures it was measured against. */
    @JvmStatic
    fun createBodyFat(userInfo: UserInfo, impedance: Int, datetime: Long): BodyFat =
        BodyFat(impedance, userInfo.age, userInfo.gender, userInfo.height, userInfo.weight, EffectiveTimeFrame.at(datetime))
}
