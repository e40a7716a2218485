package com.obvero.core.helper

object VitalSignValidator {
    /**
     * Check blood pressure in valid range
     * @param sys systolic value
     * @param dia diastolic value
     * @return true if valid
     */
    @JvmStatic
    fun isValidBloodPressure(sys: Int, dia: Int): Boolean {
        // Only positivity is checked. There is no upper bound and no check that systolic exceeds
        // diastolic.
        return !(sys <= 0 || dia <= 0)
    }

    /**
     * Check hr in valid range
     * @param heartRate value
     * @return true if valid
     */
    @JvmStatic
    fun isValidHeartRate(heartRate: Int): Boolean {
        // Both bounds are inclusive: 31 and 199 pass, while 30 and 200 fail.
        return heartRate in 31..199
    }

    /**
     * Check spo2 in valid range
     * @param value spo2 value
     * @return true if valid
     */
    @JvmStatic
    fun isValidOxygenSaturation(value: Int): Boolean {
        return value in 81..100
    }

    /**
     * Check temp in valid range
     * @param temperature value
     * @return true if valid
     */
    @JvmStatic
    fun isValidTemp(temperature: Float): Boolean {
        // Both bounds are exclusive, so 30.0 and 50.0 fail.
        return temperature > 30 && temperature < 50
    }

    /**
     * check blood glucose in valid range
     * @param value blood glucose value
     * @return true if valid
     */

    fun isValidBloodGlucose(value: Int): Boolean {
        // Without @JvmStatic, Java callers reach this through VitalSignValidator.INSTANCE.
        return  value in 20..600
    }

    /**
     * check HRV in valid range
     * @param hrv hrv
     * @return true if valid
     */
    fun isValidHRV(hrv: Float): Boolean {
        return hrv > 1
    }

    fun isValidHeight(height: Float): Boolean {
        return height in MIN_USER_HEIGHT.toFloat()..MAX_USER_HEIGHT.toFloat()
    }

    // An empty string counts as valid; anything else must parse to a height in range
    fun isValidHeight(heightStr: String): Boolean {
        var result = true
        if (heightStr.isNotEmpty()) {
            result = false
            try {
                // toInt accepts no decimal part and no surrounding spaces, so "170.5" and " 170"
                // are invalid.
                result = isValidHeight(heightStr.toInt())
            } catch (e: NumberFormatException) {
                // not a number: stays invalid
            }

        }

        return result
    }

    fun isValidHeight(height: Int): Boolean {
        return height in MIN_USER_HEIGHT..MAX_USER_HEIGHT
    }

    fun isValidPi(pi: Float): Boolean {
        return pi > 0
    }

    fun isValidRR(rr: Float): Boolean {
        return rr > 1
    }

    fun isValidWeight(weight: Double): Boolean {
        // Both bounds are exclusive: 5.0 and 300.0 fail.
        return weight > 5.0 && weight < 300.0
    }

    /**
     * The bounds of the isValidHeight overloads.
     */
    const val MIN_USER_HEIGHT = 90
    const val MAX_USER_HEIGHT = 250
}
