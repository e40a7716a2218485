/*
 * Checks UnitConverter.convertHeight, which turns a height text and its unit into centimetres.
 */
package com.obvero.core.helper

import com.obvero.core.data.model.HealthData
import org.junit.Assert.assertEquals
import org.junit.Test

class UnitConverterTest {

    @Test
    fun heightStringsBecomeCentimetres() {
        // 5'11" is 71 in × 2.54 = 180.34 cm, returned as 180.3, and 170.25 cm comes back as 170.3,
        // so results are rounded to one decimal.
        assertEquals(180.3f, UnitConverter.convertHeight(HealthData.Height("5'11\"", "ft")), 0.001f)
        assertEquals(152.4f, UnitConverter.convertHeight(HealthData.Height("5'", "ft")), 0.001f)
        assertEquals(177.8f, UnitConverter.convertHeight(HealthData.Height("70", "in")), 0.001f)
        assertEquals(170.3f, UnitConverter.convertHeight(HealthData.Height("170.25", "cm")), 0.001f)
    }

    @Test
    fun unreadableCentimetresGiveMinusOne() {
        // Unparseable text gives -1, while an unknown unit throws UnsupportedOperationException.
        assertEquals(-1f, UnitConverter.convertHeight(HealthData.Height("tall", "cm")), 0.001f)
    }

    @Test(expected = UnsupportedOperationException::class)
    fun unknownUnitIsRejected() {
        UnitConverter.convertHeight(HealthData.Height("2", "m"))
    }
}
