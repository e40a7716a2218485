/*
 * Converts between a nested patient-log record and its flattened history form, which is one head
 * row per session plus one value row per measured attribute. headFromPatientLog and
 * detailsFromPatientLog build the head and the value rows from a PatientLog. Each value row is
 * tagged with a vital-sign group and an attribute taken from VSCapability. fromHistory reverses
 * this by grouping the rows on those two keys and rebuilding each record through RecordBuilder or
 * the schema types' fromPoints. convertToPatientLogs groups HistoryRecord rows by measureId so
 * that each group yields one LocalPatientLog.
 */
package com.obvero.core.data.local.db.adapter

import com.obvero.core.data.local.db.converter.PointArrayConverter
import com.obvero.core.data.local.db.converter.SleepQualityConverter
import com.obvero.core.data.local.db.entity.LocalPatientLog
import com.obvero.core.data.local.db.entity.MeasureHistoryHead
import com.obvero.core.data.local.db.entity.MeasureHistoryValue
import com.obvero.core.data.local.db.models.HistoryRecord
import com.obvero.core.data.local.db.models.MeasureDataType
import com.obvero.core.data.local.db.models.SyncStatus
import com.obvero.core.data.model.VSCapability
import com.obvero.core.data.model.VSCapability.*
import com.obvero.core.devices.enums.MealRelation
import com.obvero.core.devices.enums.SleepRelation
import com.obvero.core.devices.enums.SpecimenSource
import com.obvero.core.helper.GsonProvider
import com.obvero.omh.HealthUnits
import com.obvero.omh.RecordBuilder
import com.obvero.omh.UserInfo
import com.obvero.omh.schema.AmbientTemperature
import com.obvero.omh.schema.EffectiveTimeFrame
import com.obvero.omh.schema.ElectroCardioGram
import com.obvero.omh.schema.GlucoseMetaData
import com.obvero.omh.schema.MeasureFloatValue
import com.obvero.omh.schema.OxygenSaturation
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.PpgGreen
import com.obvero.omh.schema.PpgIr
import com.obvero.omh.schema.PpgRed
import com.obvero.omh.schema.SimplifiedEcg
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.google.gson.Gson

object PatientLogAdapter {
    /**
     * Builds the session head row from a log. Missing ids and times fall back to empty strings or
     * 0, and a missing platform or input type falls back to MOBILE or WIRELESS, so those head
     * columns are never null. fromHistory turns a 0 start or end time back into null. sessionId is
     * forced with !!, so a log without one throws NullPointerException before anything is built.
     * syncStatus defaults to PENDING, so a caller that passes nothing marks the head as awaiting
     * sync.
     */
    @JvmStatic
    fun headFromPatientLog(log: PatientLog, syncStatus: SyncStatus = SyncStatus.PENDING): MeasureHistoryHead {
        // measureType is found by running the whole detailsFromPatientLog conversion and reading
        // its first row. Rows are appended in a fixed order (heart rate, SpO2, blood pressure,
        // weight, and so on), so a log holding both a heart rate and a blood pressure is typed as
        // heart rate. A log with no readings gets null.
        return MeasureHistoryHead(
            userId = log.userId ?: "",
            companyId = log.companyId ?: "",
            hwId = log.hwId ?: 0,
            deviceId = log.deviceId,
            deviceModel = log.deviceModel,
            sentDate = log.sentDate,
            sessionId = log.sessionId!!,
            startTime = log.startTime ?: 0,
            endTime = log.endTime ?: 0,
            sequence = log.sequence ?: 0,
            ts = Gson().toJson(log.ts),
            syncStatus = syncStatus,
            utcOffset = log.utcOffset ?: "",
            rpmPlatform = log.rpmPlatform ?: PlatformCode.MOBILE,
            inputType = log.inputType ?: InputType.WIRELESS
        ).also {
            // The vital sign the session is looked up by (measureType): that of its first reading.
            it.measureType = detailsFromPatientLog(log).firstOrNull()?.vitalSign
            // The device model again under deviceValue, a column the history queries read.
            it.deviceValue = log.deviceModel
        }
    }

    /**
     * Builds the head for a stored LocalPatientLog and maps its syncPending flag onto the head's
     * sync status: true gives PENDING and false gives SYNCED, which fromHistory maps back the same
     * way. The wrapped log must be present, since a null log throws NullPointerException at the
     * !!.
     */
    @JvmStatic
    fun headFromLocalPatient(log: LocalPatientLog): MeasureHistoryHead {
        val syncStatus = if (log.syncPending) SyncStatus.PENDING else SyncStatus.SYNCED
        return headFromPatientLog(log.log!!, syncStatus)
    }

    /**
     * Flattens every present reading of a log into value rows, all carrying the given measureId;
     * the default 0 suits callers that only inspect the rows, as headFromPatientLog does. Each row
     * is tagged with a group capability and an attribute capability and fills the value field that
     * matches its MeasureDataType. It copies the reading's time frame, storing a missing end time
     * as 0 and leaving a missing start time null. A reading whose value is null adds nothing, so
     * an empty log gives an empty list.
     */
    @JvmStatic
    fun detailsFromPatientLog(log: PatientLog, measureId: Long = 0): List<MeasureHistoryValue> {
        // Append order matters, because the first row decides the head's measureType.
        val values = arrayListOf<MeasureHistoryValue>()

        // Inside apply, this is the reading's number, so the unit and time frame are read again
        // through the full log path. Heart rate is a single INT row whose group and attribute are
        // both HEART_RATE, and a missing unit code becomes an empty string.
        log.heartRate?.heartRate?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.HEART_RATE.value, VSCapability.HEART_RATE.value, MeasureDataType.INT,
                intValue = this,
                unit = log.heartRate?.heartRate?.unit?.code ?: "",
                startTime = log.heartRate?.effectiveTimeFrame?.startTime,
                endTime = log.heartRate?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // The saturation value gates this whole block: PI and pleth rows are written only
        // alongside a saturation row. fromHistory forces the saturation value with !!, and rows
        // written here always supply one.
        log.oxygenSaturation?.oxygenSaturation?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.OXYGEN_SATURATION.value, VSCapability.OXYGEN_SATURATION.value, MeasureDataType.INT,
                intValue = this,
                unit = log.oxygenSaturation?.oxygenSaturation?.unit?.code ?: "",
                startTime = log.oxygenSaturation?.effectiveTimeFrame?.startTime,
                endTime = log.oxygenSaturation?.effectiveTimeFrame?.endTime ?: 0
            ))

            // PI is a FLOAT row filed under the OXYGEN_SATURATION group, so fromHistory finds it
            // next to the saturation row under the PI attribute.
            log.oxygenSaturation?.pi?.value?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.OXYGEN_SATURATION.value, VSCapability.PI.value, MeasureDataType.FLOAT,
                    floatValue = this,
                    unit = log.oxygenSaturation?.pi?.unit?.code ?: "",
                    startTime = log.oxygenSaturation?.effectiveTimeFrame?.startTime,
                    endTime = log.oxygenSaturation?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            // The pleth waveform is stored only when the pleths list is non-empty. The blob is
            // encoded from plethPoints by PointArrayConverter and carries no unit.
            log.oxygenSaturation?.pleths?.size?.takeIf { it > 0 }?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.OXYGEN_SATURATION.value, VSCapability.PLETH.value, MeasureDataType.BLOB,
                    dataBlob = PointArrayConverter.fromPointList(log.oxygenSaturation?.plethPoints),
                    unit = "",
                    startTime = log.oxygenSaturation?.effectiveTimeFrame?.startTime,
                    endTime = log.oxygenSaturation?.effectiveTimeFrame?.endTime ?: 0
                ))
            }
        }

        // Blood pressure needs both parts. If either diastolic or systolic is missing, no row is
        // written, so fromHistory never receives half a pair from this method. When both are
        // present, two INT rows share the BLOOD_PRESSURE group and the same time frame.
        log.bloodPressure?.apply {
            if (this.diastolic != null && this.systolic != null) {
                values.add(MeasureHistoryValue(
                    measureId = measureId,
                    VSCapability.BLOOD_PRESSURE.value, VSCapability.DIASTOLIC_BLOOD_PRESSURE.value, MeasureDataType.INT,
                    intValue = this.diastolic?.value,
                    unit = this.diastolic?.unit?.code ?: "",
                    startTime = this.effectiveTimeFrame?.startTime,
                    endTime = this.effectiveTimeFrame?.endTime ?: 0
                ))
                values.add(MeasureHistoryValue(
                    measureId = measureId,
                    VSCapability.BLOOD_PRESSURE.value, VSCapability.SYSTOLIC_BLOOD_PRESSURE.value, MeasureDataType.INT,
                    intValue = this.systolic?.value,
                    unit = this.systolic?.unit?.code ?: "",
                    startTime = this.effectiveTimeFrame?.startTime,
                    endTime = this.effectiveTimeFrame?.endTime ?: 0
                ))
            }
        }

        // Body weight and body temperature each become a single FLOAT row whose group and
        // attribute are the same capability.
        log.bodyWeight?.mBodyWeight?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_WEIGHT.value, VSCapability.BODY_WEIGHT.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.bodyWeight?.mBodyWeight?.unit?.code ?: "",
                startTime = log.bodyWeight?.effectiveTimeFrame?.startTime,
                endTime = log.bodyWeight?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.bodyTemperature?.temperature?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_TEMPERATURE.value, VSCapability.BODY_TEMPERATURE.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.bodyTemperature?.temperature?.unit?.code ?: "",
                startTime = log.bodyTemperature?.effectiveTimeFrame?.startTime,
                endTime = log.bodyTemperature?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Respiratory rate takes its times from timeInterval rather than effectiveTimeFrame.
        log.respiratoryRate?.rr?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.RESPIRATORY_RATE.value, VSCapability.RESPIRATORY_RATE.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.respiratoryRate?.rr?.unit?.code ?: "",
                startTime = log.respiratoryRate?.timeInterval?.startTime,
                endTime = log.respiratoryRate?.timeInterval?.endTime ?: 0
            ))
        }

        // Glucose is stored as an INT row. The meal, sleep and specimen rows below are nested
        // inside this block, so they are written only when a glucose value exists.
        log.bloodGlucose?.glucose?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BLOOD_GLUCOSE.value, VSCapability.BLOOD_GLUCOSE.value, MeasureDataType.INT,
                intValue = this,
                unit = log.bloodGlucose?.glucose?.unit?.code ?: "",
                startTime = log.bloodGlucose?.effectiveTimeFrame?.startTime,
                endTime = log.bloodGlucose?.effectiveTimeFrame?.endTime ?: 0
            ))

            // A metadata code is stored as the int key of its matching enum
            // (MealRelation.fromCode(code).key). fromHistory maps that key back to a code through
            // fromKey.
            log.bloodGlucose?.metadata?.mealRel?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.BLOOD_GLUCOSE.value, VSCapability.BLOOD_GLUCOSE_MEAL.value, MeasureDataType.INT,
                    intValue = MealRelation.fromCode(this).key,
                    unit = "",
                    startTime = log.bloodGlucose?.effectiveTimeFrame?.startTime,
                    endTime = log.bloodGlucose?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            log.bloodGlucose?.metadata?.sleepRel?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.BLOOD_GLUCOSE.value, VSCapability.BLOOD_GLUCOSE_SLEEP.value, MeasureDataType.INT,
                    intValue = SleepRelation.fromCode(this).key,
                    unit = "",
                    startTime = log.bloodGlucose?.effectiveTimeFrame?.startTime,
                    endTime = log.bloodGlucose?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            log.bloodGlucose?.metadata?.specimenSrc?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.BLOOD_GLUCOSE.value, VSCapability.BLOOD_GLUCOSE_SPECIMEN.value, MeasureDataType.INT,
                    intValue = SpecimenSource.fromCode(this).key,
                    unit = "",
                    startTime = log.bloodGlucose?.effectiveTimeFrame?.startTime,
                    endTime = log.bloodGlucose?.effectiveTimeFrame?.endTime ?: 0
                ))
            }
        }

        // The full ECG waveform is stored as one BLOB of points, and its unit is always
        // HealthUnits.MV whatever the record holds. An empty or absent value list writes nothing.
        log.electroCardioGram?.value?.size?.takeIf { it > 0 }?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.ECG.value, VSCapability.ECG.value, MeasureDataType.BLOB,
                dataBlob = PointArrayConverter.fromPointList(log.electroCardioGram?.ecgPoints),
                unit = HealthUnits.MV.code,
                startTime = log.electroCardioGram?.effectiveTimeFrame?.startTime,
                endTime = log.electroCardioGram?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Simplified ECG shares the ECG group under its own attribute, and its unit comes from the
        // record. A log that holds both waveforms writes two rows into the ECG group.
        log.simplifiedEcg?.simplifiedEcg?.value?.size?.takeIf { it > 0 }?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.ECG.value, VSCapability.SIMPLIFIED_ECG.value, MeasureDataType.BLOB,
                dataBlob = PointArrayConverter.fromPointList(log.simplifiedEcg?.ecgPoints),
                unit = log.simplifiedEcg?.simplifiedEcg?.unit?.code ?: "",
                startTime = log.simplifiedEcg?.effectiveTimeFrame?.startTime,
                endTime = log.simplifiedEcg?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Each of the six peak-flow metrics becomes an independent FLOAT row in the PEAK_FLOW
        // group, and any subset may be present. fromHistory, however, applies !! to the PEF row's
        // start time, so it needs a PEF row in this group.
        log.peakFlow?.apply {
            // Here this is the peak-flow record, and in the nested apply it becomes the metric's
            // number, so units and times are read through log.peakFlow.
            this.pef?.value?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.PEAK_FLOW.value, VSCapability.PEAK_FLOW_PEF.value, MeasureDataType.FLOAT,
                    floatValue = this,
                    unit = log.peakFlow?.pef?.unit?.code ?: "",
                    startTime = log.peakFlow?.effectiveTimeFrame?.startTime,
                    endTime = log.peakFlow?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            this.fet?.value?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.PEAK_FLOW.value, VSCapability.PEAK_FLOW_FET.value, MeasureDataType.FLOAT,
                    floatValue = this,
                    unit = log.peakFlow?.fet?.unit?.code ?: "",
                    startTime = log.peakFlow?.effectiveTimeFrame?.startTime,
                    endTime = log.peakFlow?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            this.fev1?.value?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.PEAK_FLOW.value, VSCapability.PEAK_FLOW_FEV1.value, MeasureDataType.FLOAT,
                    floatValue = this,
                    unit = log.peakFlow?.fev1?.unit?.code ?: "",
                    startTime = log.peakFlow?.effectiveTimeFrame?.startTime,
                    endTime = log.peakFlow?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            this.fev6?.value?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.PEAK_FLOW.value, VSCapability.PEAK_FLOW_FEV6.value, MeasureDataType.FLOAT,
                    floatValue = this,
                    unit = log.peakFlow?.fev6?.unit?.code ?: "",
                    startTime = log.peakFlow?.effectiveTimeFrame?.startTime,
                    endTime = log.peakFlow?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            this.fef2575?.value?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.PEAK_FLOW.value, VSCapability.PEAK_FLOW_FEF2575.value, MeasureDataType.FLOAT,
                    floatValue = this,
                    unit = log.peakFlow?.fef2575?.unit?.code ?: "",
                    startTime = log.peakFlow?.effectiveTimeFrame?.startTime,
                    endTime = log.peakFlow?.effectiveTimeFrame?.endTime ?: 0
                ))
            }

            this.fvc?.value?.apply {
                values.add(MeasureHistoryValue(
                    measureId = measureId, VSCapability.PEAK_FLOW.value, VSCapability.PEAK_FLOW_FVC.value, MeasureDataType.FLOAT,
                    floatValue = this,
                    unit = log.peakFlow?.fvc?.unit?.code ?: "",
                    startTime = log.peakFlow?.effectiveTimeFrame?.startTime,
                    endTime = log.peakFlow?.effectiveTimeFrame?.endTime ?: 0
                ))
            }
        }

        // Steps always carry HealthUnits.STEPS as their unit, whatever unit the record holds.
        log.stepCount?.mStepCount?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.STEP_COUNT.value, VSCapability.STEP_COUNT.value, MeasureDataType.INT,
                intValue = this,
                unit = HealthUnits.STEPS.code,
                startTime = log.stepCount?.effectiveTimeFrame?.startTime,
                endTime = log.stepCount?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // The three PPG channels become separate BLOB rows in the PPG group. A channel gets a row
        // only when its value list is non-empty, and each row is encoded from the record's
        // toPoints() with unit RAW.
        log.ppgGreen?.ppgGreen?.value?.size?.takeIf { it > 0 }?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.PPG.value, VSCapability.PPG_GREEN.value, MeasureDataType.BLOB,
                dataBlob = PointArrayConverter.fromPointList(log.ppgGreen?.toPoints()),
                unit = HealthUnits.RAW.code,
                startTime = log.ppgGreen?.effectiveTimeFrame?.startTime,
                endTime = log.ppgGreen?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.ppgRed?.ppgRed?.value?.size?.takeIf { it > 0 }?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.PPG.value, VSCapability.PPG_RED.value, MeasureDataType.BLOB,
                dataBlob = PointArrayConverter.fromPointList(log.ppgRed?.toPoints()),
                unit = HealthUnits.RAW.code,
                startTime = log.ppgRed?.effectiveTimeFrame?.startTime,
                endTime = log.ppgRed?.effectiveTimeFrame?.endTime ?: 0
            ))
        }


        log.ppgIr?.ppgIr?.value?.size?.takeIf { it > 0 }?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.PPG.value, VSCapability.PPG_IR.value, MeasureDataType.BLOB,
                dataBlob = PointArrayConverter.fromPointList(log.ppgIr?.toPoints()),
                unit = HealthUnits.RAW.code,
                startTime = log.ppgIr?.effectiveTimeFrame?.startTime,
                endTime = log.ppgIr?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Each body-composition metric that is present becomes one row in the BODY_COMPOSITION
        // group. Visceral fat, basal metabolic rate and body type are INT and the rest are FLOAT,
        // and fromHistory reads each back from the matching intValue or floatValue.
        log.bodyMassIndex?.mBodyMassIndex?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.BODY_MASS_INDEX.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.bodyMassIndex?.mBodyMassIndex?.unit?.code ?: "",
                startTime = log.bodyMassIndex?.effectiveTimeFrame?.startTime,
                endTime = log.bodyMassIndex?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.bodyFatPercentage?.mBodyFatPercentage?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.BODY_FAT_PERCENTAGE.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.bodyFatPercentage?.mBodyFatPercentage?.unit?.code ?: "",
                startTime = log.bodyFatPercentage?.effectiveTimeFrame?.startTime,
                endTime = log.bodyFatPercentage?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.muscleMass?.mMuscleMass?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_MUSCLE_MASS.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.muscleMass?.mMuscleMass?.unit?.code ?: "",
                startTime = log.muscleMass?.effectiveTimeFrame?.startTime,
                endTime = log.muscleMass?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.waterPercentage?.mWaterPercentage?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_WATER_PERCENTAGE.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.waterPercentage?.mWaterPercentage?.unit?.code ?: "",
                startTime = log.waterPercentage?.effectiveTimeFrame?.startTime,
                endTime = log.waterPercentage?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.visceralFat?.mVisceralFat?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_VISCERAL_FAT.value, MeasureDataType.INT,
                intValue = this,
                unit = log.visceralFat?.mVisceralFat?.unit?.code ?: "",
                startTime = log.visceralFat?.effectiveTimeFrame?.startTime,
                endTime = log.visceralFat?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.boneMass?.mBoneMass?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BONE_MASS.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.boneMass?.mBoneMass?.unit?.code ?: "",
                startTime = log.boneMass?.effectiveTimeFrame?.startTime,
                endTime = log.boneMass?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.basalMetabolicRate?.mBasalMetabolicRate?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BASAL_METABOLIC_RATE.value, MeasureDataType.INT,
                intValue = this,
                unit = log.basalMetabolicRate?.mBasalMetabolicRate?.unit?.code ?: "",
                startTime = log.basalMetabolicRate?.effectiveTimeFrame?.startTime,
                endTime = log.basalMetabolicRate?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.proteinPercentage?.mProteinPercentage?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_PROTEIN_PERCENTAGE.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.proteinPercentage?.mProteinPercentage?.unit?.code ?: "",
                startTime = log.proteinPercentage?.effectiveTimeFrame?.startTime,
                endTime = log.proteinPercentage?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.subcutaneousFatPercentage?.mSubcutaneousFatPercentage?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.subcutaneousFatPercentage?.mSubcutaneousFatPercentage?.unit?.code ?: "",
                startTime = log.subcutaneousFatPercentage?.effectiveTimeFrame?.startTime,
                endTime = log.subcutaneousFatPercentage?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.fatLevel?.mFatLevel?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_FAT_LEVEL.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.fatLevel?.mFatLevel?.unit?.code ?: "",
                startTime = log.fatLevel?.effectiveTimeFrame?.startTime,
                endTime = log.fatLevel?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.bodyType?.mBodyType?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BODY_TYPE.value, MeasureDataType.INT,
                intValue = this,
                unit = log.bodyType?.mBodyType?.unit?.code ?: "",
                startTime = log.bodyType?.effectiveTimeFrame?.startTime,
                endTime = log.bodyType?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        log.suggestWeight?.mSuggestWeight?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_SUGGEST_WEIGHT.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.suggestWeight?.mSuggestWeight?.unit?.code ?: "",
                startTime = log.suggestWeight?.effectiveTimeFrame?.startTime,
                endTime = log.suggestWeight?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Unlike the other readings, bodyFat is not gated on a value. Once the record exists, all
        // five rows are written: impedance, age, gender, height and weight.
        log.bodyFat?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BODY_FAT_IMPEDANCE.value, MeasureDataType.INT,
                intValue = this.impedance,
                unit = "",
                startTime = this.effectiveTimeFrame?.startTime,
                endTime = this.effectiveTimeFrame?.endTime ?: 0
            ))
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BODY_FAT_AGE.value, MeasureDataType.INT,
                intValue = this.age,
                unit = "",
                startTime = this.effectiveTimeFrame?.startTime,
                endTime = this.effectiveTimeFrame?.endTime ?: 0
            ))
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BODY_FAT_GENDER.value, MeasureDataType.INT,
                intValue = this.gender,
                unit = "",
                startTime = this.effectiveTimeFrame?.startTime,
                endTime = this.effectiveTimeFrame?.endTime ?: 0
            ))
            // Height and weight are written with fixed CM and KG units, while impedance, age and
            // gender carry none.
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BODY_FAT_HEIGHT.value, MeasureDataType.INT,
                intValue = this.height,
                unit = HealthUnits.CM.code,
                startTime = this.effectiveTimeFrame?.startTime,
                endTime = this.effectiveTimeFrame?.endTime ?: 0
            ))
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_BODY_FAT_WEIGHT.value, MeasureDataType.FLOAT,
                floatValue = this.weight,
                unit = HealthUnits.KG.code,
                startTime = this.effectiveTimeFrame?.startTime,
                endTime = this.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Lean body mass and skeletal muscle mass keep their number in value.value and take their
        // times from timeFrame rather than effectiveTimeFrame.
        log.leanBodyMass?.value?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_LEAN_BODY_MASS.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.leanBodyMass?.value?.unit?.code ?: "",
                startTime = log.leanBodyMass?.timeFrame?.startTime,
                endTime = log.leanBodyMass?.timeFrame?.endTime ?: 0
            ))
        }

        log.skeletalMuscleMass?.value?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.BODY_COMPOSITION.value, VSCapability.CUSTOM_SKELETAL_MUSCLE_MASS.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.skeletalMuscleMass?.value?.unit?.code ?: "",
                startTime = log.skeletalMuscleMass?.timeFrame?.startTime,
                endTime = log.skeletalMuscleMass?.timeFrame?.endTime ?: 0
            ))
        }

        // HRV is stored as a FLOAT from floatValue, and its group and attribute are both
        // HEART_RATE_VARIABILITY.
        log.heartRateVariability?.floatValue?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.HEART_RATE_VARIABILITY.value, VSCapability.HEART_RATE_VARIABILITY.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.heartRateVariability?.floatValue?.unit?.code ?: "",
                startTime = log.heartRateVariability?.effectiveTimeFrame?.startTime,
                endTime = log.heartRateVariability?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Ambient temperature keeps its unit code so that fromHistory can restore the unit through
        // HealthUnits.fromCode.
        log.ambientTemperature?.mAmbientTemperature?.value?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.AMBIENT_TEMPERATURE.value, VSCapability.AMBIENT_TEMPERATURE.value, MeasureDataType.FLOAT,
                floatValue = this,
                unit = log.ambientTemperature?.mAmbientTemperature?.unit?.code ?: "",
                startTime = log.ambientTemperature?.effectiveTimeFrame?.startTime,
                endTime = log.ambientTemperature?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Sleep quality is serialized whole by SleepQualityConverter. It is written only when it
        // has at least one sleep stage.
        log.sleepQuality?.sleepStages?.size?.takeIf { it > 0 }?.apply {
            values.add(MeasureHistoryValue(
                measureId = measureId, VSCapability.SLEEP_QUALITY.value, VSCapability.SLEEP_QUALITY.value, MeasureDataType.BLOB,
                dataBlob = SleepQualityConverter.fromSleepQuality(log.sleepQuality),
                unit = HealthUnits.RAW.code,
                startTime = log.sleepQuality?.effectiveTimeFrame?.startTime,
                endTime = log.sleepQuality?.effectiveTimeFrame?.endTime ?: 0
            ))
        }

        // Returns a new list, which is empty when none of the fields above held a reading.
        return values
    }

    /**
     * Rebuilds one LocalPatientLog from a head and its value rows. Rows are grouped by vitalSign
     * and then by attribute, and only the first row of each attribute is used, so later duplicates
     * are ignored. A group whose vitalSign matches no branch is skipped. Many branches apply !! to
     * values, times or whole groups, so rows that lack what detailsFromPatientLog would have
     * written throw NullPointerException instead of being skipped.
     */
    fun fromHistory(head: MeasureHistoryHead, values: List<MeasureHistoryValue>): LocalPatientLog {
        // Most history queries do not read the sessionId column; a session's id is its start time.
        val sessionId = head.sessionId ?: head.startTime
        // The head's 0 start and end times become null again, and deviceValue stands in for a
        // missing deviceModel. ts is parsed back with Gson into a generic Any rather than into the
        // type it was written from.
        val patientLog = PatientLog(
            userId = head.userId,
            hwId = head.hwId,
            deviceId = head.deviceId,
            deviceModel = head.deviceModel ?: head.deviceValue,
            sentDate = head.sentDate,
            ts = GsonProvider.get().fromJson(head.ts, Any::class.java),
            startTime = head.startTime.takeIf { it != 0L },
            endTime = head.endTime.takeIf { it != 0L },
            sessionId = sessionId,
            sequence = head.sequence,
            companyId = head.companyId,
            utcOffset = head.utcOffset,
            rpmPlatform = head.rpmPlatform,
            inputType = head.inputType
        )

        // groupBy keeps the order in which keys first appear. For example, rows (BLOOD_GLUCOSE,
        // BLOOD_GLUCOSE) and (BLOOD_GLUCOSE, BLOOD_GLUCOSE_MEAL) form one group whose attribute
        // map has two keys, each holding a one-row list.
        values.groupBy { it.vitalSign }.forEach { (vitalSign, values) ->
            val group = values.groupBy { it.attribute }

            if (vitalSign == HEART_RATE.value) {
                group[HEART_RATE.value]?.first()?.apply {
                    // Heart rate needs both a value and a start time. endTime is passed as stored,
                    // which is 0 when the source had none.
                    patientLog.heartRate = RecordBuilder.createHeartRate(this.intValue!!, this.startTime!!, this.endTime)
                }
            } else if (vitalSign == OXYGEN_SATURATION.value) {
                // The saturation value and the end time come from the OXYGEN_SATURATION row and
                // are both forced non-null below. PI and pleth rows are optional.
                val spo2 = group[OXYGEN_SATURATION.value]?.first()?.intValue
                val time = group[OXYGEN_SATURATION.value]?.first()?.endTime
                val pi = group[PI.value]?.first()
                val pleth = group[PLETH.value]?.first()
                val pleths = OxygenSaturation.fromPoints(PointArrayConverter.toPointList(pleth?.dataBlob))
                patientLog.oxygenSaturation = RecordBuilder.createSPO2(spo2!!, time!!).apply {
                    if (pi != null) {
                        // The PI unit is restored from its stored code via HealthUnits.fromCode.
                        this.pi = MeasureFloatValue(pi.floatValue!!, HealthUnits.fromCode(pi.unit))
                    }
                    this.pleths = pleths
                }
            } else if (vitalSign == BLOOD_PRESSURE.value) {
                val diastolic = group[DIASTOLIC_BLOOD_PRESSURE.value]?.first()?.intValue
                val systolic = group[SYSTOLIC_BLOOD_PRESSURE.value]?.first()?.intValue
                val startTime = group[SYSTOLIC_BLOOD_PRESSURE.value]?.first()?.startTime
                val endTime = group[SYSTOLIC_BLOOD_PRESSURE.value]?.first()?.endTime

                // Both DIASTOLIC and SYSTOLIC rows and the systolic end time must exist.
                // createBloodPressure takes systolic before diastolic, then the end time.
                patientLog.bloodPressure = RecordBuilder.createBloodPressure(systolic!!, diastolic!!, endTime!!)
            } else if (vitalSign == BODY_WEIGHT.value) {
                // Weight, temperature, respiratory rate and glucose each need a row under their
                // own attribute, because group[...]!! throws when the group holds only other
                // attributes. Weight's Float is widened to Double for the builder.
                group[BODY_WEIGHT.value]!!.first().apply {
                    patientLog.bodyWeight = RecordBuilder.createBodyWeight(this.floatValue!!.toDouble(), this.endTime)
                }
            } else if (vitalSign == BODY_TEMPERATURE.value) {
                group[BODY_TEMPERATURE.value]!!.first().apply {
                    patientLog.bodyTemperature = RecordBuilder.createBodyTemperature(this.floatValue!!, this.endTime)
                }
            } else if (vitalSign == RESPIRATORY_RATE.value) {
                group[RESPIRATORY_RATE.value]!!.first().apply {
                    patientLog.respiratoryRate = RecordBuilder.createRR(this.floatValue!!, this.endTime)
                }
            } else if (vitalSign == BLOOD_GLUCOSE.value) {
                // Glucose first gets default metadata (whole blood, random meal, on waking), and
                // each stored metadata row below overrides one field. For example, a lone
                // BLOOD_GLUCOSE_MEAL row whose key maps to a MealRelation changes only mealRel,
                // leaving the specimen and sleep defaults in place.
                group[BLOOD_GLUCOSE.value]!!.first().apply {
                    patientLog.bloodGlucose = RecordBuilder.createGlucose(this.intValue!!, this.endTime)
                    patientLog.bloodGlucose?.metadata = GlucoseMetaData(
                        specimenSrc = SpecimenSource.WHOLE_BLOOD.code,
                        mealRel = MealRelation.RANDOM.code,
                        sleepRel = SleepRelation.ON_WAKING.code
                    )
                }

                group[BLOOD_GLUCOSE_SPECIMEN.value]?.first()?.intValue?.apply {
                    // A key that fromKey cannot map returns null and leaves the default code
                    // unchanged; the meal and sleep steps below work the same way.
                    SpecimenSource.fromKey(this)?.let {
                        patientLog.bloodGlucose?.metadata?.specimenSrc = it.code
                    }
                }

                group[BLOOD_GLUCOSE_MEAL.value]?.first()?.intValue?.apply {
                    MealRelation.fromKey(this)?.let {
                        patientLog.bloodGlucose?.metadata?.mealRel = it.code
                    }
                }

                group[BLOOD_GLUCOSE_SLEEP.value]?.first()?.intValue?.apply {
                    SleepRelation.fromKey(this)?.let {
                        patientLog.bloodGlucose?.metadata?.sleepRel = it.code
                    }
                }
            } else if (vitalSign == ECG.value) {
                // The full ECG takes precedence. When both ECG and SIMPLIFIED_ECG rows are in the
                // group, only the ECG one is rebuilt. The blob must decode to a non-null point
                // list, or !! throws.
                if (group.containsKey(ECG.value)) {
                    group[ECG.value]?.first()?.apply {
                        val points = PointArrayConverter.toPointList(dataBlob)!!
                        patientLog.electroCardioGram = ElectroCardioGram.fromPoints(points)
                    }
                } else if (group.containsKey(SIMPLIFIED_ECG.value)) {
                    group[SIMPLIFIED_ECG.value]?.first()?.apply {
                        val points = PointArrayConverter.toPointList(dataBlob)!!
                        patientLog.simplifiedEcg = SimplifiedEcg.fromPoints(points)
                    }
                }
            } else if (vitalSign == PPG.value) {
                // Each PPG channel that has a row is rebuilt on its own, so a log stored with
                // several channels comes back with all of them.
                if (group.containsKey(PPG_RED.value)) {
                    // Each channel's blob must decode to a non-null point list, or !! throws.
                    group[PPG_RED.value]?.first()?.apply {
                        val points = PointArrayConverter.toPointList(dataBlob)!!
                        patientLog.ppgRed = PpgRed.fromPoints(points)
                    }
                }
                if (group.containsKey(PPG_GREEN.value)) {
                    group[PPG_GREEN.value]?.first()?.apply {
                        val points = PointArrayConverter.toPointList(dataBlob)!!
                        patientLog.ppgGreen = PpgGreen.fromPoints(points)
                    }
                }
                if (group.containsKey(PPG_IR.value)) {
                    group[PPG_IR.value]?.first()?.apply {
                        val points = PointArrayConverter.toPointList(dataBlob)!!
                        patientLog.ppgIr = PpgIr.fromPoints(points)
                    }
                }
            } else if (vitalSign == PEAK_FLOW.value) {
                // Every peak-flow metric is optional except PEF, whose start time is forced with
                // !!. The PEF row's end time also becomes the record's end time.
                val pef = group[PEAK_FLOW_PEF.value]?.first()
                val fev1 = group[PEAK_FLOW_FEV1.value]?.first()
                val fev6 = group[PEAK_FLOW_FEV6.value]?.first()
                val fef2575 = group[PEAK_FLOW_FEF2575.value]?.first()
                val fvc = group[PEAK_FLOW_FVC.value]?.first()
                val fet = group[PEAK_FLOW_FET.value]?.first()

                patientLog.peakFlow = RecordBuilder.createPeakFlow(
                    fvc = fvc?.floatValue?.toDouble(),
                    fev1 = fev1?.floatValue?.toDouble(),
                    fev6 = fev6?.floatValue?.toDouble(),
                    fef2575 = fef2575?.floatValue?.toDouble(),
                    pef = pef?.floatValue?.toDouble(),
                    startTime = pef?.startTime!!,
                    endTime = pef.endTime
                )
                // FET is not a builder argument. It is attached afterwards and always uses
                // HealthUnits.SECONDS.
                patientLog.peakFlow?.fet = fet?.floatValue?.let { MeasureFloatValue(it, HealthUnits.SECONDS) }
            } else if (vitalSign == STEP_COUNT.value) {
                // Step count needs a value and a start time; the end time is passed as stored.
                group[STEP_COUNT.value]!!.first().apply {
                    patientLog.stepCount = RecordBuilder.createStepCount(this.intValue!!, this.startTime!!, endTime = this.endTime)
                }
            } else if (vitalSign == BODY_COMPOSITION.value) {
                // Each body-composition attribute that is present becomes its own record, and
                // absent ones stay unset. Float values are widened to Double for the builders,
                // while visceral fat, BMR and body type use intValue.
                group[BODY_MASS_INDEX.value]?.first()?.let {
                    patientLog.bodyMassIndex = RecordBuilder.createBodyMassIndex(it.floatValue!!.toDouble(), it.endTime)
                }

                group[BODY_FAT_PERCENTAGE.value]?.first()?.let {
                    patientLog.bodyFatPercentage = RecordBuilder.createBodyFatPercentage(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_MUSCLE_MASS.value]?.first()?.let {
                    patientLog.muscleMass = RecordBuilder.createMuscleMass(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_WATER_PERCENTAGE.value]?.first()?.let {
                    patientLog.waterPercentage = RecordBuilder.createWaterPercentage(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_VISCERAL_FAT.value]?.first()?.let {
                    patientLog.visceralFat = RecordBuilder.createVisceralFat(it.intValue!!, it.endTime)
                }

                group[CUSTOM_BASAL_METABOLIC_RATE.value]?.first()?.let {
                    patientLog.basalMetabolicRate = RecordBuilder.createBMR(it.intValue!!, it.endTime)
                }

                group[CUSTOM_PROTEIN_PERCENTAGE.value]?.first()?.let {
                    patientLog.proteinPercentage = RecordBuilder.createProteinPercentage(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE.value]?.first()?.let {
                    patientLog.subcutaneousFatPercentage = RecordBuilder.createSubcutaneousFatPercentage(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_FAT_LEVEL.value]?.first()?.let {
                    patientLog.fatLevel = RecordBuilder.createFatLevel(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_BONE_MASS.value]?.first()?.let {
                    patientLog.boneMass = RecordBuilder.createBoneMass(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_BODY_TYPE.value]?.first()?.let {
                    patientLog.bodyType = RecordBuilder.createBodyType(it.intValue!!, it.endTime)
                }

                group[CUSTOM_SUGGEST_WEIGHT.value]?.first()?.let {
                    patientLog.suggestWeight = RecordBuilder.createSuggestWeight(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_LEAN_BODY_MASS.value]?.first()?.let {
                    patientLog.leanBodyMass = RecordBuilder.createLeanBodyMass(it.floatValue!!.toDouble(), it.endTime)
                }

                group[CUSTOM_SKELETAL_MUSCLE_MASS.value]?.first()?.let {
                    patientLog.skeletalMuscleMass = RecordBuilder.createSkeletalMuscleMass(it.floatValue!!.toDouble(), it.endTime)
                }

                // Body fat is rebuilt from its five rows as a whole. An impedance row triggers the
                // rebuild, and then age, gender, height and weight rows must all exist with
                // values, or !! throws. Without an impedance row the other four are ignored.
                val impedance = group[CUSTOM_BODY_FAT_IMPEDANCE.value]?.first()
                val age = group[CUSTOM_BODY_FAT_AGE.value]?.first()
                val gender = group[CUSTOM_BODY_FAT_GENDER.value]?.first()
                val height = group[CUSTOM_BODY_FAT_HEIGHT.value]?.first()
                val weight = group[CUSTOM_BODY_FAT_WEIGHT.value]?.first()
                if (impedance != null) {
                    val userInfo = UserInfo(age!!.intValue!!, gender!!.intValue!!, height!!.intValue!!, weight!!.floatValue!!)
                    patientLog.bodyFat = RecordBuilder.createBodyFat(userInfo, impedance.intValue!!, impedance.endTime)
                }
            } else if (vitalSign == HEART_RATE_VARIABILITY.value) {
                // Written only when the source had a value, so the `!!` on the group holds for
                // rows produced by detailsFromPatientLog.
                group[HEART_RATE_VARIABILITY.value]!!.first().let {
                    patientLog.heartRateVariability = RecordBuilder.createHRV(it.floatValue!!, it.endTime)
                }
            } else if (vitalSign == AMBIENT_TEMPERATURE.value) {
                // Ambient temperature is built directly from the schema types. Its unit is
                // restored from the stored code, and the stored end time forms the time frame.
                group[AMBIENT_TEMPERATURE.value]!!.first().apply {
                    val value = MeasureFloatValue(floatValue!!, HealthUnits.fromCode(unit))
                    val timeFrame = EffectiveTimeFrame(endTime)
                    patientLog.ambientTemperature = AmbientTemperature(value, timeFrame)
                }
            } else if (vitalSign == SLEEP_QUALITY.value) {
                // The blob is decoded back into the full sleep-quality record by
                // SleepQualityConverter.
                if (group.containsKey(SLEEP_QUALITY.value)) {
                    group[SLEEP_QUALITY.value]?.first()?.apply {
                        patientLog.sleepQuality = SleepQualityConverter.toSleepQuality(dataBlob)
                    }
                }
            }
        }

        // Wraps the rebuilt log with the head's identity. syncPending is true only for PENDING,
        // and the head's row id becomes the LocalPatientLog id, set after construction through
        // also.
        return LocalPatientLog(
            userId = head.userId,
            hwId = head.hwId,
            sentDate = head.sentDate,
            log = patientLog,
            syncPending = head.syncStatus == SyncStatus.PENDING,
            sessionId = sessionId
        ).also { it.id = head.id }
    }

    /**
     * Joins several HistoryRecords into one log, using the first record's head and all records'
     * values concatenated in order. An empty list throws IllegalArgumentException;
     * convertToPatientLogs never passes one, because groupBy produces no empty groups.
     */
    private fun fromHistory(records: List<HistoryRecord>): LocalPatientLog {
        if (records.isEmpty()) {
            throw IllegalArgumentException()
        }

        return fromHistory(records.first().head, records.flatMap { it.values })
    }

    /**
     * Records that share a measureId become one LocalPatientLog, in the order each measureId first
     * appears. For example, records with measureIds 5, 7, 5 give two logs, and the first is built
     * from both id-5 records' values under the first id-5 head.
     */
    fun convertToPatientLogs(records: List<HistoryRecord>): List<LocalPatientLog> {
        return records.groupBy { it.measureId }.values.map { fromHistory(it) }
    }
}
