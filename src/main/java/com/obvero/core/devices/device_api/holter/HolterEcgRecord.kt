package com.obvero.core.devices.device_api.holter

import com.obvero.core.data.local.file.model.FileInfo
import com.obvero.core.devices.device_api.ecg.bean.FileBean
import com.obvero.core.devices.device_api.holter.bean.EcgBean
import com.obvero.core.devices.device_api.holter.format.DailyCheckItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One ECG recording taken from a monitor: its samples (data), when it was taken, the device
 * (hwid), whether a voice memo was kept, the verdict and the lead. path is where its file is
 * kept on the phone ("" until stored); timeString names that file.
 */
class HolterEcgRecord(
    val data: ByteArray,
    val date: Date,
    val hwid: String,
    val voice: Boolean,
    val face: HolterEcgFace,
    val type: HolterEcgType,
    val path: String = ""
) {
    constructor(hwid: String, item: DailyCheckItem, file: FileInfo) :
        this(file.data, item.date, hwid, false, HolterEcgFace.from(item.face), HolterEcgType.HAND_HAND, file.path)

    constructor(hwid: String, ecg: EcgBean, file: FileInfo) :
        this(file.data, ecg.date, hwid, ecg.voice == 1, HolterEcgFace.from(ecg.face), HolterEcgType.from(ecg.way), file.path)

    constructor(hwid: String, fileBean: FileBean, file: FileInfo) :
        this(file.data, fileBean.date, hwid, false, HolterEcgFace.OTHER, HolterEcgType.HAND_HAND, file.path)

    val time: Date
        get() = date

    val timeString: String
        get() = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date)

    /** No picture per recording is shipped (0). */
    val icon: Int
        get() = 0

    /** The lead code the recording was taken with. */
    fun bleMeasureType(): Int = type.code
}
