package com.obvero.core.devices.device_api.glucose

import com.obvero.core.devices.device_api.core.DataBuffer
import com.obvero.core.devices.enums.MealRelation

/**
 * One Glucose Measurement Context (0x2A34): flags, the sequence number of its measurement,
 * optional extended flags, optional carbohydrate (id + SFLOAT), optional meal. meal is the meal
 * relation's code, null when the context carries none.
 */
class ContextReading() {
    var mealSequence: Int = 0
    var meal: String? = null

    constructor(data: ByteArray) : this() {
        val buffer = DataBuffer(data)
        val flags = buffer.getIntValue(DataBuffer.FORMAT_UINT8, 0)
        mealSequence = buffer.getIntValue(DataBuffer.FORMAT_UINT16, 1)
        var pos = 3
        if (flags and EXTENDED_FLAGS_PRESENT != 0) pos += 1
        if (flags and CARBOHYDRATE_PRESENT != 0) pos += 3
        if (flags and MEAL_PRESENT != 0 && pos < data.size) {
            meal = when (buffer.getIntValue(DataBuffer.FORMAT_UINT8, pos)) {
                1 -> MealRelation.BEFORE_MEAL.code
                2 -> MealRelation.AFTER_MEAL.code
                3 -> MealRelation.FASTING.code
                4 -> MealRelation.RANDOM.code
                5 -> MealRelation.BEFORE_BEDTIME.code
                else -> null
            }
        }
    }

    override fun toString(): String = "ContextReading(mealSequence=$mealSequence, meal=$meal)"

    companion object {
        private const val CARBOHYDRATE_PRESENT = 0x01
        private const val MEAL_PRESENT = 0x02
        private const val EXTENDED_FLAGS_PRESENT = 0x80
    }
}
