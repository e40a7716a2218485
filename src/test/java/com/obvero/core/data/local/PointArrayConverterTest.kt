package com.obvero.core.data.local

import com.obvero.core.data.local.db.converter.PointArrayConverter
import com.obvero.omh.schema.Point
import org.junit.Assert.assertEquals
import org.junit.Test

class PointArrayConverterTest {

    @Test
    fun waveformSurvivesTheBlob() {
        val points = listOf(Point(-120, 1_700_000_000_000L), Point(4095, 1_700_000_000_020L))
        val blob = PointArrayConverter.fromPointList(points)!!
        assertEquals(24, blob.size)
        assertEquals(points, PointArrayConverter.toPointList(blob))
    }

    @Test
    fun bytesAfterTheLastWholePointAreIgnored() {
        val blob = PointArrayConverter.fromPointList(listOf(Point(7, 42L)))!! + byteArrayOf(1, 2, 3)
        assertEquals(listOf(Point(7, 42L)), PointArrayConverter.toPointList(blob))
    }
}
