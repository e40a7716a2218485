package com.obvero.core.devices.device_api.holter.format

import com.obvero.core.devices.device_api.holter.bean.EcgBean

/**
 * The ECG recorder's index file (ecg.dat): one EcgBean.SIZE-byte entry per recording.
 */
class EcgInfo(bytes: ByteArray) {
    val ecg: List<EcgBean> = (0 until bytes.size / EcgBean.SIZE).map {
        EcgBean(bytes.copyOfRange(it * EcgBean.SIZE, (it + 1) * EcgBean.SIZE))
    }
}
