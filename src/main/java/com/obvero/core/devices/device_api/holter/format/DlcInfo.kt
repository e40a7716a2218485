package com.obvero.core.devices.device_api.holter.format

/**
 * A user's daily-check file (<id>dlc.dat): 17-byte DailyCheckItem entries.
 */
class DlcInfo(bytes: ByteArray) {
    val items: List<DailyCheckItem> = (0 until bytes.size / 17).map {
        DailyCheckItem(bytes.copyOfRange(it * 17, (it + 1) * 17))
    }

    override fun toString(): String = "DlcInfo(${items.size} items)"
}
