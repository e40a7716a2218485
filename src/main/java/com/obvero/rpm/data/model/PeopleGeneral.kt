package com.obvero.rpm.data.model

import com.obvero.core.devices.device_api.scale.uni.bean.PPUserSex

import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Body composition from one scale reading (weight in kg, height in cm, gender code, age in years
 * and the foot-to-foot impedance in ohm). Reading [bodyfatParameters] computes every ht* value;
 * until then they are 0.
 *
 * Fat-free mass comes from the bioimpedance equation of Sun et al. (2003), using height²/R; the
 * other figures derive from it: water 73 % of fat-free mass, bone 4.2 %, protein what remains
 * beside water, bone and fat, BMR by Katch-McArdle (370 + 21.6 × FFM), ideal weight at BMI 22.
 */
class PeopleGeneral(
    private val weight: Double,
    private val height: Int,
    private val gender: Int,
    private val age: Int,
    private val impedance: Int,
) {
    var htBMI: Double = 0.0
        private set
    var htBodyfatPercentage: Double = 0.0
        private set
    var leanBodyMass: Double = 0.0
        private set
    var htWaterPercentage: Double = 0.0
        private set
    var htBoneKg: Double = 0.0
        private set
    var htMuscleKg: Double = 0.0
        private set
    var htProteinPercentage: Double = 0.0
        private set
    var htBMR: Int = 0
        private set
    var htVFAL: Int = 0
        private set
    var htIdealWeightKg: Double = 0.0
        private set

    /**
     * Body type 1 to 9: columns low / normal / high body fat, rows by BMI below 18.5, up to 25,
     * above 25.
     */
    var htBodyType: Int = 0
        private set

    /**
     * Computes the values above. Returns [ERROR_NONE], or the first input found out of range, in
     * which case only BMI (when height and weight allow it) is set.
     */
    val bodyfatParameters: Int
        get() {
            if (height !in 90..250) return ERROR_HEIGHT
            if (weight !in 5.0..300.0) return ERROR_WEIGHT
            val heightM = height / 100.0
            htBMI = round1(weight / heightM.pow(2))
            htIdealWeightKg = round1(22 * heightM.pow(2))
            if (age !in 6..99) return ERROR_AGE
            if (impedance !in 200..1200) return ERROR_IMPEDANCE

            val isMale = gender == PPUserSex.PP_USER_SEX_MALE.value
            val ht2r = height.toDouble().pow(2) / impedance
            val ffm = (if (isMale) {
                -10.68 + 0.65 * ht2r + 0.26 * weight + 0.02 * impedance
            } else {
                -9.53 + 0.69 * ht2r + 0.17 * weight + 0.02 * impedance
            }).coerceIn(weight * 0.4, weight * 0.97)
            val fat = weight - ffm
            val water = 0.73 * ffm
            val bone = 0.042 * ffm

            leanBodyMass = round1(ffm)
            htBodyfatPercentage = round1(fat / weight * 100)
            htWaterPercentage = round1(water / weight * 100)
            htBoneKg = round1(bone)
            htMuscleKg = round1(ffm - bone)
            htProteinPercentage = round1(max(0.0, ffm - water - bone) / weight * 100)
            htBMR = (370 + 21.6 * ffm).roundToInt()
            htVFAL = visceralFatLevel(isMale)
            htBodyType = bodyType(isMale)
            return ERROR_NONE
        }

    private fun visceralFatLevel(isMale: Boolean): Int {
        // Rises with BMI above 20 and with age, 1 (low) to 30 (very high).
        val base = (htBMI - 20) * (if (isMale) 1.5 else 1.2) + (age - 20) * 0.1
        return base.roundToInt().coerceIn(1, 30)
    }

    private fun bodyType(isMale: Boolean): Int {
        val (lowFat, highFat) = if (isMale) 10.0 to 20.0 else 20.0 to 30.0
        val column = when {
            htBodyfatPercentage < lowFat -> 0
            htBodyfatPercentage <= highFat -> 1
            else -> 2
        }
        val row = when {
            htBMI < 18.5 -> 0
            htBMI <= 25.0 -> 1
            else -> 2
        }
        return row * 3 + column + 1
    }

    private fun round1(v: Double): Double = (v * 10).roundToInt() / 10.0

    companion object {
        const val ERROR_NONE = 0
        const val ERROR_AGE = 1
        const val ERROR_HEIGHT = 2
        const val ERROR_WEIGHT = 3
        const val ERROR_IMPEDANCE = 4
    }
}
