/*
 * Turns a scale response into a PatientLog of body metrics: weight when it passes validation, a
 * full body-composition set when a PeopleGeneral is given, and heart rate when its own state is
 * DONE. compose serves live readings and tolerates a null record; syncLog does the same mapping
 * for a non-null record on a sync log seeded with the record's end time. Both return null unless
 * weight is valid or people is present, so heart rate alone never produces a log. Every metric is
 * stamped with the record's end time, except heart rate, which spans from and to.
 */
package com.obvero.rpm.ui.measure_scale

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.devices.device_api.scale.ScaleMeasureState
import com.obvero.core.devices.device_api.scale.ScaleResponse
import com.obvero.core.devices.device_api.scale.uni.UniScaleResponse
import com.obvero.core.helper.VitalSignValidator
import com.obvero.omh.RecordBuilder
import com.obvero.omh.UserInfo
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.model.PeopleGeneral
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.LoggingService

class ScaleDataComposer(val device: HealthDevice, val userAuth: UserAuth) {
    fun compose(
        record: ScaleResponse?,
        people: PeopleGeneral?,
        userInfo: UserInfo
    ): PatientLog? {
        // The !! throws NullPointerException if LoggingService returns no basic log.
        val vitalSignLog = LoggingService.generateBasic(
            device,
            userAuth.isUserLogin(),
            userAuth.userId(),
            userAuth.clinicId()
        )!!
        // Only weight or body-composition data set this flag; heart rate is written into the log
        // but cannot make the result non-null by itself.
        var hasValidRecord = false
        if (record != null) {
            // Weight and body data are read only in DONE or LOCK_WEIGHT; a MEASURING reading can
            // add at most a heart rate and then returns null.
            vitalSignLog.measureTime = record.to

            if (record!!.state == ScaleMeasureState.DONE || record!!.state == ScaleMeasureState.LOCK_WEIGHT) {
                // body weight
                if (VitalSignValidator.isValidWeight(record.weight)) {
                    hasValidRecord = true
                    vitalSignLog.bodyWeight = RecordBuilder.createBodyWeight(
                        record.weight,
                        record.to
                    )
                }

                // A non-null people marks the log valid on its own, even if the weight failed
                // validation.
                if (people != null) {
                    hasValidRecord = true

                    vitalSignLog.bodyMassIndex = RecordBuilder.createBodyMassIndex(
                        people.htBMI,
                        record.to
                    )
                    vitalSignLog.bodyFatPercentage = RecordBuilder.createBodyFatPercentage(
                        people.htBodyfatPercentage,
                        record.to
                    )
                    vitalSignLog.muscleMass = RecordBuilder.createMuscleMass(
                        people.htMuscleKg,
                        record.to
                    )
                    vitalSignLog.waterPercentage = RecordBuilder.createWaterPercentage(
                        people.htWaterPercentage,
                        record.to
                    )
                    vitalSignLog.visceralFat = RecordBuilder.createVisceralFat(
                        people.htVFAL,
                        record.to
                    )
                    vitalSignLog.boneMass = RecordBuilder.createBoneMass(
                        people.htBoneKg,
                        record.to
                    )
                    vitalSignLog.basalMetabolicRate = RecordBuilder.createBMR(
                        people.htBMR,
                        record.to
                    )
                    vitalSignLog.proteinPercentage = RecordBuilder.createProteinPercentage(
                        people.htProteinPercentage,
                        record.to
                    )
                    // Derived from the body fat percentage through countVFPercentage instead of
                    // read directly from people.
                    vitalSignLog.subcutaneousFatPercentage =
                        RecordBuilder.createSubcutaneousFatPercentage(
                            UniScaleResponse.countVFPercentage(people.htBodyfatPercentage),
                            record.to
                        )
                    // Built from the same BMI value as bodyMassIndex.
                    vitalSignLog.fatLevel = RecordBuilder.createFatLevel(
                        people.htBMI,
                        record.to
                    )
                    vitalSignLog.leanBodyMass = RecordBuilder.createLeanBodyMass(
                        people.leanBodyMass,
                        record.to
                    )
                    vitalSignLog.bodyType = RecordBuilder.createBodyType(people.htBodyType, record.to)
                    vitalSignLog.suggestWeight = RecordBuilder.createSuggestWeight(
                        people.htIdealWeightKg,
                        record.to
                    )

                    // Computed from userInfo and the raw impedance, separately from
                    // htBodyfatPercentage above.
                    vitalSignLog.bodyFat = RecordBuilder.createBodyFat(userInfo, record.impedance, record.to)
                }
            }

            // heart rate
            if (record!!.hrState == ScaleMeasureState.DONE && VitalSignValidator.isValidHeartRate(
                    record.heartRate
                )
            ) {
                // Checked outside the state test, so a heart rate can be added in any scale state
                // once hrState is DONE.
                vitalSignLog.heartRate = RecordBuilder.createHeartRate(
                    record.heartRate,
                    record.from, record.to
                )
            }
        }

        // null tells the caller there is nothing worth publishing.
        return if (hasValidRecord) vitalSignLog else null
    }

    /**
     * Same mapping as compose, but the record must be non-null.
     */
    fun syncLog(
        record: ScaleResponse,
        people: PeopleGeneral?,
        userInfo: UserInfo
    ): PatientLog? {
        // The sync variant also receives record.to when it builds the base log.
        val vitalSignLog = LoggingService.generateBasicSyncLog(
            device,
            userAuth.isUserLogin(),
            userAuth.userId(),
            userAuth.clinicId(),
            record.to
        )!!
        vitalSignLog.measureTime = record.to

        var hasValidRecord = false
        // A MEASURING or FAILED record skips all weight and body data.
        if (record.state == ScaleMeasureState.DONE || record.state == ScaleMeasureState.LOCK_WEIGHT) {
            // body weight
            if (VitalSignValidator.isValidWeight(record.weight)) {
                hasValidRecord = true
                vitalSignLog.bodyWeight = RecordBuilder.createBodyWeight(
                    record.weight,
                    record.to
                )
            }

            // As in compose, people alone marks the log valid.
            if (people != null) {
                hasValidRecord = true

                vitalSignLog.bodyMassIndex = RecordBuilder.createBodyMassIndex(
                    people.htBMI,
                    record.to
                )
                vitalSignLog.bodyFatPercentage = RecordBuilder.createBodyFatPercentage(
                    people.htBodyfatPercentage,
                    record.to
                )
                vitalSignLog.muscleMass = RecordBuilder.createMuscleMass(
                    people.htMuscleKg,
                    record.to
                )
                vitalSignLog.waterPercentage = RecordBuilder.createWaterPercentage(
                    people.htWaterPercentage,
                    record.to
                )
                vitalSignLog.visceralFat = RecordBuilder.createVisceralFat(
                    people.htVFAL,
                    record.to
                )
                vitalSignLog.boneMass = RecordBuilder.createBoneMass(
                    people.htBoneKg,
                    record.to
                )
                vitalSignLog.basalMetabolicRate = RecordBuilder.createBMR(
                    people.htBMR,
                    record.to
                )
                vitalSignLog.proteinPercentage = RecordBuilder.createProteinPercentage(
                    people.htProteinPercentage,
                    record.to
                )
                vitalSignLog.subcutaneousFatPercentage =
                    RecordBuilder.createSubcutaneousFatPercentage(
                        UniScaleResponse.countVFPercentage(people.htBodyfatPercentage),
                        record.to
                    )
                // Fat level reuses the BMI value.
                vitalSignLog.fatLevel = RecordBuilder.createFatLevel(people.htBMI, record.to)
                vitalSignLog.leanBodyMass = RecordBuilder.createLeanBodyMass(
                    people.leanBodyMass,
                    record.to
                )
                vitalSignLog.bodyType = RecordBuilder.createBodyType(people.htBodyType, record.to)
                vitalSignLog.suggestWeight = RecordBuilder.createSuggestWeight(
                    people.htIdealWeightKg,
                    record.to
                )

                // Uses userInfo and raw impedance, independent of people's body fat percentage.
                vitalSignLog.bodyFat = RecordBuilder.createBodyFat(userInfo, record.impedance, record.to)
            }
        }

        // heart rate
        if (record.hrState == ScaleMeasureState.DONE && VitalSignValidator.isValidHeartRate(
                record.heartRate
            )
        ) {
            // Heart rate covers the from to span; every other metric here uses only record.to.
            vitalSignLog.heartRate = RecordBuilder.createHeartRate(
                record.heartRate,
                record.from, record.to
            )
        }

        // Returns null when only a heart rate, or nothing, was found.
        return if (hasValidRecord) vitalSignLog else null
    }
}
