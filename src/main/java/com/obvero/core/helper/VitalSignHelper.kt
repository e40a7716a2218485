/*
 * Turns two kinds of health input into flat lists of BaseVitalSignInfo entries, one entry per
 * reported measure. The first detectVitalSigns takes a list of NearHealthData readings, groups
 * them by their n field and keeps only the latest reading per name. The second walks a single
 * PatientLog field by field. For each measurement present, it passes device model, hardware id,
 * time frame, session id, a VSCapability name, value and unit through the private
 * buildBaseVitalSignInfo, so every entry is built with the same argument order. Both methods build
 * a fresh list on each call and keep no state between calls.
 */
package com.obvero.core.helper

import com.obvero.core.data.api.request.BaseVitalSignInfo
import com.obvero.core.data.api.response.NearHealthData
import com.obvero.core.data.model.VSCapability
import com.obvero.omh.HealthUnits
import com.obvero.omh.schema.PatientLog

/**
 * Holds no instance state; all behavior lives in the companion object, so callers reach
 * detectVitalSigns through the class name without creating an instance.
 */
class VitalSignHelper {

    companion object {

        /**
         * Maps its named parameters onto the positional BaseVitalSignInfo constructor: name first,
         * then ssid, the hardware id, model, value and unit, with start, end and platform passed
         * by name. The hardware id goes in as hwid.toString(), so a null hwid arrives as the text
         * null rather than as a null reference. Every PatientLog entry goes through here, which
         * keeps the argument order in one place; the NearHealthData path calls the constructor
         * directly instead.
         */
        private fun buildBaseVitalSignInfo(
            deviceModel: String?,
            hwid: Long?,
            startDateTime: Long?,
            endDateTime: Long?,
            ssid: Long?,
            vitalsignName: String,
            vitalSignValue: Any?,
            vitalSignUnit: HealthUnits?,
            platform: String
        ) = BaseVitalSignInfo(vitalsignName, ssid, hwid.toString(), deviceModel, vitalSignValue, vitalSignUnit, startDateTime = startDateTime, endDateTime = endDateTime, platform = platform)

        /**
         * Reduces a batch of NearHealthData readings to one entry per distinct n value, keeping
         * the reading with the largest d. For example, readings (A, d=5), (B, d=3), (A, d=9) give
         * two entries: A taken from the d=9 reading, then B from the d=3 reading. An empty input
         * list yields an empty result.
         */
        fun detectVitalSigns(nearHealthDatas: ArrayList<NearHealthData>, platform: String): ArrayList<BaseVitalSignInfo> {
            val healthDataInfos = ArrayList<BaseVitalSignInfo>()
            // distinct keeps first-appearance order, so the output lists names in the order they
            // first occur in the input, not sorted by time or by name.
            val nameList = nearHealthDatas.map { it.n }.distinct()
            // Built from the same list as nameList, so every name looked up below has a group with
            // at least one reading.
            val grouped = nearHealthDatas.groupBy { it.n }
            nameList.forEach {
                // latest reading for each vital sign name
                val healthData = grouped[it]?.maxByOrNull { data -> data.d }!!
                // model is null when the reading has no cloudDeviceInfo; h is passed through as it
                // is, unlike the PatientLog path, which stringifies its hardware id.
                val model = healthData.cloudDeviceInfo?.model
                val hwId = healthData.h
                // A single reading marks one point in time, so start and end both take the same d
                // value.
                val startTime = healthData.d
                val endTime = healthData.d
                // The reading's sid becomes the ssid field via toLong(); the PatientLog overload
                // takes this value from its sessionId argument instead.
                val ssid = healthData.sid.toLong()
                healthDataInfos.add(
                    BaseVitalSignInfo(
                        it, ssid, hwId, model, healthData.v, healthData.u, startDateTime = startTime, endDateTime = endTime, platform = platform
                    )
                )
            }
            return healthDataInfos
        }


        /**
         * Expands one PatientLog into entries in a fixed order: heart rate, respiratory rate,
         * blood pressure, glucose, body temperature, oxygen saturation, weight, steps, ambient
         * temperature, heart rate variability, then body composition measures and finally peak
         * flow. A null log, or a log with none of these fields set, yields an empty list. Each
         * entry shares the log's deviceModel and hwId and carries sessionId as its ssid. A
         * measurement that is present is added even if its inner value or unit is null, so entries
         * can carry null values.
         */
        fun detectVitalSigns(log: PatientLog?, sessionId: Long?, platform: String): ArrayList<BaseVitalSignInfo> {
            val vitalSReadings = ArrayList<BaseVitalSignInfo>()

            // log?.heartRate != null also proves that log is non-null, so the block reads
            // log.deviceModel and log.hwId without the ?. operator. The start time comes from
            // effectiveTimeFrame.startTime and the end time from effectiveTimeFrame.time, the same
            // pattern most measures below follow.
            if (log?.heartRate != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.heartRate?.effectiveTimeFrame?.startTime,
                        log.heartRate?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.HEART_RATE.value,
                        log.heartRate?.heartRate?.value,
                        log.heartRate?.heartRate?.unit,
                        platform
                    )
                )
            }

            // Respiratory rate is the one measure here whose times come from timeInterval rather
            // than effectiveTimeFrame.
            if (log?.respiratoryRate != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.respiratoryRate?.timeInterval?.startTime,
                        log.respiratoryRate?.timeInterval?.time,
                        sessionId,
                        VSCapability.RESPIRATORY_RATE.value,
                        log.respiratoryRate?.rr?.value,
                        log.respiratoryRate?.rr?.unit,
                        platform
                    )
                )
            }

//Blood_Pressure_Systolic
//Blood_Pressure_Diastolic
            if (log?.bloodPressure != null) {
                // One bloodPressure object yields two entries, systolic then diastolic, which
                // share device, time frame and session; each takes its unit from its own
                // component.
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.bloodPressure?.effectiveTimeFrame?.startTime,
                        log.bloodPressure?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.SYSTOLIC_BLOOD_PRESSURE.value,
                        log.bloodPressure?.systolic?.value,
                        log.bloodPressure?.systolic?.unit,
                        platform
                    )
                )

                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.bloodPressure?.effectiveTimeFrame?.startTime,
                        log.bloodPressure?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.DIASTOLIC_BLOOD_PRESSURE.value,
                        log.bloodPressure?.diastolic?.value,
                        log.bloodPressure?.diastolic?.unit,
                        platform
                    )
                )
            }

            // Built into a local first so the glucose metadata can be set on the object before it
            // is added to the list.
            if (log?.bloodGlucose != null) {
                val bloodGlucoseSReading = buildBaseVitalSignInfo(
                    log.deviceModel, log.hwId,
                    log.bloodGlucose?.effectiveTimeFrame?.startTime,
                    log.bloodGlucose?.effectiveTimeFrame?.time,
                    sessionId,
                    VSCapability.BLOOD_GLUCOSE.value,
                    log.bloodGlucose?.glucose?.value,
                    log.bloodGlucose?.glucose?.unit,
                    platform
                )

                // mealRel, sleepRel and specimenSrc are copied from the glucose metadata after
                // construction, because buildBaseVitalSignInfo has no parameters for them; each
                // stays null when metadata is absent.
                bloodGlucoseSReading.mealRel = log.bloodGlucose?.metadata?.mealRel
                bloodGlucoseSReading.sleepRel = log.bloodGlucose?.metadata?.sleepRel
                bloodGlucoseSReading.specimenSrc = log.bloodGlucose?.metadata?.specimenSrc
                vitalSReadings.add(bloodGlucoseSReading)
            }

            if (log?.bodyTemperature != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.bodyTemperature?.effectiveTimeFrame?.startTime,
                        log.bodyTemperature?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.BODY_TEMPERATURE.value,
                        log.bodyTemperature?.temperature?.value,
                        log.bodyTemperature?.temperature?.unit,
                        platform
                    )
                )
            }

            // Oxygen saturation yields two entries from one object: the saturation reading first,
            // then the PI value below, both on the same time frame.
            if (log?.oxygenSaturation != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.oxygenSaturation?.effectiveTimeFrame?.startTime,
                        log.oxygenSaturation?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.OXYGEN_SATURATION.value,
                        log.oxygenSaturation?.oxygenSaturation?.value,
                        log.oxygenSaturation?.oxygenSaturation?.unit,
                        platform
                    )
                )


                // The PI entry is added whenever oxygenSaturation is present, even if its pi
                // component is null, in which case the entry's value and unit are null.
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.oxygenSaturation?.effectiveTimeFrame?.startTime,
                        log.oxygenSaturation?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.PI.value,
                        log.oxygenSaturation?.pi?.value,
                        log.oxygenSaturation?.pi?.unit,
                        platform
                    )
                )
            }

            // From here on, most measures read value and unit from a member named after the
            // measure with an m prefix; heart rate variability is the one exception.
            if (log?.bodyWeight != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.bodyWeight?.effectiveTimeFrame?.startTime,
                        log.bodyWeight?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.BODY_WEIGHT.value,
                        log.bodyWeight?.mBodyWeight?.value,
                        log.bodyWeight?.mBodyWeight?.unit,
                        platform
                    )
                )
            }

            // Step counts take the same value and unit path as the other measures; nothing in this
            // method converts units or value types.
            if (log?.stepCount != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.stepCount?.effectiveTimeFrame?.startTime,
                        log.stepCount?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.STEP_COUNT.value,
                        log.stepCount?.mStepCount?.value,
                        log.stepCount?.mStepCount?.unit,
                        platform
                    )
                )
            }

            if (log?.ambientTemperature != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.ambientTemperature?.effectiveTimeFrame?.startTime,
                        log.ambientTemperature?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.AMBIENT_TEMPERATURE.value,
                        log.ambientTemperature?.mAmbientTemperature?.value,
                        log.ambientTemperature?.mAmbientTemperature?.unit,
                        platform
                    )
                )
            }

            // Heart rate variability reads its value and unit from floatValue rather than from an
            // m-prefixed member.
            if (log?.heartRateVariability != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.heartRateVariability?.effectiveTimeFrame?.startTime,
                        log.heartRateVariability?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.HEART_RATE_VARIABILITY.value,
                        log.heartRateVariability?.floatValue?.value,
                        log.heartRateVariability?.floatValue?.unit,
                        platform
                    )
                )
            }

            if (log?.electroCardioGram != null) {
                // ECG readings are not converted
            }

            // Body mass index and body fat percentage map to VSCapability names without the
            // CUSTOM_ prefix, unlike the measures from muscle mass through suggested weight.
            if (log?.bodyMassIndex != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.bodyMassIndex?.effectiveTimeFrame?.startTime,
                        log.bodyMassIndex?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.BODY_MASS_INDEX.value,
                        log.bodyMassIndex?.mBodyMassIndex?.value,
                        log.bodyMassIndex?.mBodyMassIndex?.unit,
                        platform
                    )
                )
            }

            if (log?.bodyFatPercentage != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.bodyFatPercentage?.effectiveTimeFrame?.startTime,
                        log.bodyFatPercentage?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.BODY_FAT_PERCENTAGE.value,
                        log.bodyFatPercentage?.mBodyFatPercentage?.value,
                        log.bodyFatPercentage?.mBodyFatPercentage?.unit,
                        platform
                    )
                )
            }

            // Muscle mass and every measure after it up to suggestWeight use CUSTOM_ prefixed
            // VSCapability values, while peak flow below returns to PEAK_FLOW_ names.
            if (log?.muscleMass != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.muscleMass?.effectiveTimeFrame?.startTime,
                        log.muscleMass?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_MUSCLE_MASS.value,
                        log.muscleMass?.mMuscleMass?.value,
                        log.muscleMass?.mMuscleMass?.unit,
                        platform
                    )
                )
            }

            if (log?.waterPercentage != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.waterPercentage?.effectiveTimeFrame?.startTime,
                        log.waterPercentage?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_WATER_PERCENTAGE.value,
                        log.waterPercentage?.mWaterPercentage?.value,
                        log.waterPercentage?.mWaterPercentage?.unit,
                        platform
                    )
                )
            }

            if (log?.visceralFat != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.visceralFat?.effectiveTimeFrame?.startTime,
                        log.visceralFat?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_VISCERAL_FAT.value,
                        log.visceralFat?.mVisceralFat?.value,
                        log.visceralFat?.mVisceralFat?.unit,
                        platform
                    )
                )
            }

            if (log?.boneMass != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.boneMass?.effectiveTimeFrame?.startTime,
                        log.boneMass?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_BONE_MASS.value,
                        log.boneMass?.mBoneMass?.value,
                        log.boneMass?.mBoneMass?.unit,
                        platform
                    )
                )
            }

            if (log?.basalMetabolicRate != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.basalMetabolicRate?.effectiveTimeFrame?.startTime,
                        log.basalMetabolicRate?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_BASAL_METABOLIC_RATE.value,
                        log.basalMetabolicRate?.mBasalMetabolicRate?.value,
                        log.basalMetabolicRate?.mBasalMetabolicRate?.unit,
                        platform
                    )
                )
            }

            if (log?.proteinPercentage != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.proteinPercentage?.effectiveTimeFrame?.startTime,
                        log.proteinPercentage?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_PROTEIN_PERCENTAGE.value,
                        log.proteinPercentage?.mProteinPercentage?.value,
                        log.proteinPercentage?.mProteinPercentage?.unit,
                        platform
                    )
                )
            }


            if (log?.subcutaneousFatPercentage != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.subcutaneousFatPercentage?.effectiveTimeFrame?.startTime,
                        log.subcutaneousFatPercentage?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE.value,
                        log.subcutaneousFatPercentage?.mSubcutaneousFatPercentage?.value,
                        log.subcutaneousFatPercentage?.mSubcutaneousFatPercentage?.unit,
                        platform
                    )
                )
            }

            if (log?.fatLevel != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.fatLevel?.effectiveTimeFrame?.startTime,
                        log.fatLevel?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_FAT_LEVEL.value,
                        log.fatLevel?.mFatLevel?.value,
                        log.fatLevel?.mFatLevel?.unit,
                        platform
                    )
                )
            }

            // bodyType goes through the same path as the numeric measures; the value parameter is
            // Any?, so whatever type mBodyType.value has reaches BaseVitalSignInfo unchanged.
            if (log?.bodyType != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.bodyType?.effectiveTimeFrame?.startTime,
                        log.bodyType?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_BODY_TYPE.value,
                        log.bodyType?.mBodyType?.value,
                        log.bodyType?.mBodyType?.unit,
                        platform
                    )
                )
            }

            if (log?.suggestWeight != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.suggestWeight?.effectiveTimeFrame?.startTime,
                        log.suggestWeight?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.CUSTOM_SUGGEST_WEIGHT.value,
                        log.suggestWeight?.mSuggestWeight?.value,
                        log.suggestWeight?.mSuggestWeight?.unit,
                        platform
                    )
                )
            }

            // A present peakFlow adds five entries, FVC, FEV1, FEV6, FEF2575 and PEF, plus the
            // FEV1/FVC ratio between FEV6 and FEF2575 when both inputs have values, so five or six
            // in total. All of them share the peakFlow effectiveTimeFrame.
            if (log?.peakFlow != null) {
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.peakFlow?.effectiveTimeFrame?.startTime,
                        log.peakFlow?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.PEAK_FLOW_FVC.value,
                        log.peakFlow?.fvc?.value,
                        log.peakFlow?.fvc?.unit,
                        platform
                    )
                )
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.peakFlow?.effectiveTimeFrame?.startTime,
                        log.peakFlow?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.PEAK_FLOW_FEV1.value,
                        log.peakFlow?.fev1?.value,
                        log.peakFlow?.fev1?.unit,
                        platform
                    )
                )
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.peakFlow?.effectiveTimeFrame?.startTime,
                        log.peakFlow?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.PEAK_FLOW_FEV6.value,
                        log.peakFlow?.fev6?.value,
                        log.peakFlow?.fev6?.unit,
                        platform
                    )
                )

                // FEV1/FVC ratio as a whole percentage
                val fev1byfvc = log.peakFlow?.fev1?.value
                // fev1byfvc holds the raw FEV1 value and fvcValue the FVC value; because both are
                // local vals, the null check below smart-casts them to non-null, which lets the
                // division compile.
                val fvcValue = log.peakFlow?.fvc?.value
                // The ratio is fev1 divided by fvc, times 100, then truncated toward zero by
                // toInt. For example, with floating-point values, fev1 2.4 and fvc 3.2 give 75.
                // The ratio entry is added only when both fev1 and fvc values are present.
                // Unlike the other peak flow entries, this
                // one always uses HealthUnits.PERCENT and ignores the source units.
                if (fev1byfvc != null && fvcValue != null) {
                    // The ratio is passed as an Int while the neighbouring entries pass the source
                    // value types; buildBaseVitalSignInfo accepts Any?, so each type reaches
                    // BaseVitalSignInfo as given.
                    vitalSReadings.add(
                        buildBaseVitalSignInfo(
                            log.deviceModel,
                            log.hwId,
                            log.peakFlow?.effectiveTimeFrame?.startTime,
                            log.peakFlow?.effectiveTimeFrame?.time,
                            sessionId,
                            VSCapability.PEAK_FLOW_FEV1BYFVC.value,
                            (fev1byfvc / fvcValue * 100).toInt(),
                            HealthUnits.PERCENT,
                            platform
                        )
                    )
                }
                // FEF2575 and PEF are added whether or not the ratio was, so their positions in
                // the list shift back by one when the ratio is skipped.
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.peakFlow?.effectiveTimeFrame?.startTime,
                        log.peakFlow?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.PEAK_FLOW_FEF2575.value,
                        log.peakFlow?.fef2575?.value,
                        log.peakFlow?.fef2575?.unit,
                        platform
                    )
                )
                // PEF is the last entry a present peakFlow contributes, and because peak flow is
                // the final block, it is also the last entry in the returned list whenever
                // peakFlow is set.
                vitalSReadings.add(
                    buildBaseVitalSignInfo(
                        log.deviceModel,
                        log.hwId,
                        log.peakFlow?.effectiveTimeFrame?.startTime,
                        log.peakFlow?.effectiveTimeFrame?.time,
                        sessionId,
                        VSCapability.PEAK_FLOW_PEF.value,
                        log.peakFlow?.pef?.value,
                        log.peakFlow?.pef?.unit,
                        platform
                    )
                )
            }

            // The list is created fresh on each call and this helper keeps no reference to it, so
            // the caller owns it and can modify it.
            return vitalSReadings
        }
    }
}
