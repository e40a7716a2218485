/*
 * Checks where VitalSignValidator's accepted ranges for each vital sign start and end.
 */
package com.obvero.core.helper

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VitalSignValidatorTest {

    @Test
    fun heartRateAndSpo2BoundsAreInclusive() {
        // Heart rate is accepted from 31 to 199, with 30 and 200 rejected; SpO2 81 passes and 80
        // does not.
        assertTrue(VitalSignValidator.isValidHeartRate(31))
        assertTrue(VitalSignValidator.isValidHeartRate(199))
        assertFalse(VitalSignValidator.isValidHeartRate(30))
        assertFalse(VitalSignValidator.isValidHeartRate(200))
        assertTrue(VitalSignValidator.isValidOxygenSaturation(81))
        assertFalse(VitalSignValidator.isValidOxygenSaturation(80))
    }

    @Test
    fun temperatureAndWeightBoundsAreExclusive() {
        // The temperature bounds 30 and 50 and the weight bounds 5.0 and 300.0 are themselves
        // rejected.
        assertFalse(VitalSignValidator.isValidTemp(30f))
        assertTrue(VitalSignValidator.isValidTemp(36.6f))
        assertFalse(VitalSignValidator.isValidTemp(50f))
        assertFalse(VitalSignValidator.isValidWeight(5.0))
        assertTrue(VitalSignValidator.isValidWeight(70.5))
        assertFalse(VitalSignValidator.isValidWeight(300.0))
    }

    @Test
    fun heightTextMustBeAWholeNumberInRangeOrEmpty() {
        // Empty height text passes, as does a whole number such as 170; decimals, 89 and
        // non-numbers fail.
        assertTrue(VitalSignValidator.isValidHeight(""))
        assertTrue(VitalSignValidator.isValidHeight("170"))
        assertFalse(VitalSignValidator.isValidHeight("170.5"))
        assertFalse(VitalSignValidator.isValidHeight("89"))
        assertFalse(VitalSignValidator.isValidHeight("abc"))
    }
}
