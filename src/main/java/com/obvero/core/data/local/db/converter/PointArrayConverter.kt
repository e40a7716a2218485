package com.obvero.core.data.local.db.converter

import androidx.room.TypeConverter
import com.obvero.omh.schema.Point
import java.nio.ByteBuffer

/**
 * A waveform (ECG, pleth, PPG) kept as one blob: per point its value (4 bytes) and then its time
 * in ms (8 bytes), big-endian, in list order.
 */
object PointArrayConverter {

    private const val POINT_SIZE = Int.SIZE_BYTES + Long.SIZE_BYTES

    @TypeConverter
    @JvmStatic
    fun fromPointList(points: List<Point>?): ByteArray? {
        points ?: return null
        val buffer = ByteBuffer.allocate(points.size * POINT_SIZE)
        points.forEach {
            buffer.putInt(it.value)
            buffer.putLong(it.time)
        }
        return buffer.array()
    }

    /**
     * Bytes left over after the last whole point are ignored.
     */
    @TypeConverter
    @JvmStatic
    fun toPointList(blob: ByteArray?): List<Point>? {
        blob ?: return null
        val buffer = ByteBuffer.wrap(blob)
        val points = ArrayList<Point>(blob.size / POINT_SIZE)
        while (buffer.remaining() >= POINT_SIZE) {
            points.add(Point(buffer.getInt(), buffer.getLong()))
        }
        return points
    }
}
