package com.obvero.core.devices.device_api.scale.uni.bean

/**
 * Byte 2 of a real-time frame: the heart-rate test's progress. A finished test with a zero rate
 * counts as failed.
 */
enum class HeartRateTestStatus(val value: Int) {
    HEART_RATE_TESTING(0x01),
    HEART_RATE_FINISH(0x02),
    HEART_RATE_TEST_FAILED(0x03),
    HEART_RATE_UNDEFINED(-1);

    companion object {
        @JvmStatic
        fun getHeartRateTestStatusByValue(status: Int, heartRate: Int): HeartRateTestStatus {
            val found = entries.find { it.value == status } ?: return HEART_RATE_UNDEFINED
            return if (found == HEART_RATE_FINISH && heartRate == 0) HEART_RATE_TEST_FAILED else found
        }
    }
}
