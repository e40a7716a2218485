/*
 * Turns a BLE advertisement, meaning the device name plus manufacturer-specific bytes as hex, into
 * a short physical model code, then into hardware metadata and a ScanHealthDevice. isSupport and
 * buildScanHealthDevice both rely on detectModel, and parseManufacturerData produces the hex
 * string that detectModel passes to isBluetoothBP. buildScanHealthDevice derives a numeric
 * hardware id from the MAC address. For some models it replaces that id with one built from a
 * serial number in the name, and for "holta" it rewrites the id afterwards through
 * modifyHolterADevice. The object holds no mutable state.
 */
package com.obvero.core.devices

import android.text.TextUtils
import com.obvero.core.data.model.ScanHealthDevice
import com.obvero.core.devices.hardware.PhysicHardwareMapper
import com.obvero.core.helper.CryptoHelper
import com.obvero.core.helper.MessageHelper
import com.obvero.core.helper.ObjectUtils
import com.polidea.rxandroidble3.scan.ScanResult
import java.util.Locale
import timber.log.Timber

/**
 * Device model detection logic.
 */
object DeviceModelDetector {

    private const val BPM_ARM_A_MFG = "0700"
    private const val BPM_ARM_B_MFG = "0001F0D1"
    private const val THERMOA_MFG = "040002F1"
    /**
     * Offset of four hex characters, the two key bytes that parseManufacturerData puts in front of
     * the payload; modifyHolterADevice reuses it as 4 + 3 = 7.
     */
    private const val DEVICE_INFO_BEGIN_INDEX = 4

    val SUPPORT_AUTO_PILOT_TYPES = listOf("bpm", "spo2", "scale", "thermo", "physical_glucose", "holter", "spirometer", "pedometer")
    val UNSUPPORT_ALWAY_ON_AUTO_PILOT_MODEL = listOf("thermoa", "spiroa", "pedoa")
    val UNSUPPORT_ON_AUTO_PILOT_MODEL = listOf("glucod", "holtb")

    /**
     * Detect device model name from BLE device name and manufacturer data.
     * Returns the physical model string (e.g. "bpma", "wta") or "" if not supported.
     */
    private fun detectModel(deviceName: String?, manufacturerData: String): String {
        if (TextUtils.isEmpty(deviceName)) return ""

        // Exact name matches are checked first, so they take precedence over the prefix and
        // substring rules below.
        val physicModelName = when (deviceName!!.uppercase(Locale.ROOT)) {
            "Bluetooth BP".uppercase() -> isBluetoothBP(manufacturerData)

            "Bpm".uppercase(), "BPM_01".uppercase() -> "bpmb"
            "T1S".uppercase() -> "wta"
            "T1".uppercase() -> "wtb"
            "V19".uppercase() -> "wva"
            "TrueAir".uppercase() -> "glucod"
            "Medical".uppercase() -> "spo2b"
            "BerryMed".uppercase() -> "spo2a"

            else -> {
                val upper = deviceName.uppercase(Locale.ROOT)
                // The first matching branch wins, so order matters: "OBVERO-BPMA651" yields "bpma"
                // before the "651" rule is tried. The contains rules match anywhere in the name,
                // so any name containing "201" becomes "thermob".
                when {
                    upper.startsWith("OBVERO-BPMA") -> "bpma"
                    upper.startsWith("SWB") -> "wsa"
                    upper.startsWith("OBVERO-SCALEA") -> "scalea"
                    upper.startsWith("OBVERO-THERMOA") -> "thermoa"
                    upper.startsWith("HEARTRATE SCALE") -> "scaleb"
                    upper.startsWith("CONTOUR") -> "glucoa"
                    upper.startsWith("E80") -> "wea"
                    upper.startsWith("KUMOWE") -> "web"
                    upper.startsWith("M18 PLUS") || upper.startsWith("E90") -> "wec"
                    upper.startsWith("CHECKME") -> "holta"
                    upper.startsWith("VBEAT") -> "holtb"
                    upper.startsWith("OBVERO-BPMD") -> "bpmd"
                    upper.contains("352") -> "scalec"
                    upper.contains("651") -> "bpmf"
                    upper.contains("201") -> "thermob"
                    upper.contains("FORA") -> "thermoc"
                    upper.contains("NONIN") -> "spo2c"
                    upper.startsWith("METER+") -> "glucoc"
                    upper.contains("987B") -> "pedoa"
                    upper.contains("SM-") -> "spiroa"
                    upper.contains("HR03") -> "holtc"
                    else -> ""
                }
            }
        }

        Timber.i("device_name=$deviceName found model=$physicModelName isSupport=${physicModelName.isNotEmpty()}")
        return physicModelName
    }

    private fun isBluetoothBP(manufacturerData: String): String {
        if (manufacturerData.isNotEmpty()) {
            val dataWithoutReserveId = truncateReserveId(manufacturerData)
            // Only THERMOA_MFG changes the result; every other payload, including the two BPM
            // constants, gives "bpmc". Example: "0A00040002F1" loses "0A00" and becomes
            // "040002F1", so it maps to "thermoa".
            return when (dataWithoutReserveId.uppercase(Locale.getDefault())) {
                BPM_ARM_A_MFG -> "bpmc"
                BPM_ARM_B_MFG -> "bpmc"
                THERMOA_MFG -> "thermoa"
                else -> "bpmc"
            }
        }
        return "bpmc"
    }

    private fun truncateReserveId(manufacturerData: String): String {
        // Expects at least four characters.
        return manufacturerData.substring(DEVICE_INFO_BEGIN_INDEX)
    }

    /**
     * Check if a BLE device is supported.
     */
    fun isSupport(scanResult: ScanResult): Boolean {
        val deviceName = scanResult.bleDevice.name
        // A null or empty name returns false before any manufacturer data is parsed.
        if (deviceName.isNullOrEmpty()) return false
        val manufacturerData = parseManufacturerData(scanResult)
        return detectModel(deviceName, manufacturerData).isNotEmpty()
    }

    /**
     * Build a ScanHealthDevice from BLE advertisement data. Returns null if not supported.
     */
    fun buildScanHealthDevice(
        bleDeviceName: String?,
        macAddress: String,
        manufacturerData: String = "",
        rssi: Int = 0
    ): ScanHealthDevice? {
        if (bleDeviceName == null) return null
        // Trimming lets names with surrounding whitespace still match, and the trimmed name is
        // what gets stored.
        val deviceName = bleDeviceName.trim()
        val physicModelName = detectModel(deviceName, manufacturerData)
        // If the mapper returns null for the detected code, no device is built.
        val hardware = PhysicHardwareMapper.get(physicModelName) ?: return null

        val deviceType = hardware.type
        val model = hardware.name
        val manufacturer = hardware.manufacturer

        // MAC-based default, replaced below for glucoa, pedoa and holta.
        var hwIdentifier = CryptoHelper.getNumberHwid(macAddress)
        val serialNumber: String?

        when (physicModelName) {
            "glucoa" -> {
                // The serial is everything after the seven-character "CONTOUR" prefix, so
                // "CONTOUR1234" gives "1234".
                serialNumber = deviceName.substring(7)
                val serialNumberOrGenerateHwid: String? = CryptoHelper.generateHwid(serialNumber)
                // The MAC-based id is kept when generateHwid returns null or empty.
                if (ObjectUtils.isNotEmpty(serialNumberOrGenerateHwid)) {
                    hwIdentifier = CryptoHelper.getNumberHwid(serialNumberOrGenerateHwid)
                }
            }
            "pedoa" -> {
                // The serial is the last space-separated token, so "987B 00123" gives "00123"; a
                // name without spaces is used whole.
                serialNumber = deviceName.split(" ").last()

                val serialNumberOrGenerateHwid: String? = CryptoHelper.generateHwid(serialNumber)
                if (ObjectUtils.isNotEmpty(serialNumberOrGenerateHwid)) {
                    hwIdentifier = CryptoHelper.getNumberHwid(serialNumberOrGenerateHwid)
                }
            }
            else -> serialNumber = null
        }

        // Arguments are positional and must follow the constructor's parameter order.
        val scanHealthDevice = ScanHealthDevice(
            hwIdentifier,
            deviceType,
            physicModelName,
            macAddress,
            model,
            deviceName,
            manufacturer,
            manufacturerData,
            serialNumber,
            rssi
        )

        // Runs after construction because it overwrites hwid and hwIdentifier on the built object.
        if (scanHealthDevice.model == "holta") {
            modifyHolterADevice(scanHealthDevice)
        }

        return scanHealthDevice
    }

    /**
     * Build the MAC-like hwid for HolterA devices from their device name.
     */
    fun modifyHolterADevice(scanHealthDevice: ScanHealthDevice) {
        // Drops the first seven characters, so "CHECKME 1A2B " leaves " 1A2B ".
        val hwid = scanHealthDevice.deviceName.substring(DEVICE_INFO_BEGIN_INDEX + 3)

        var startIndex = 0
        var endIndex = hwid.length - 1
        var charFound = false

        // Strips characters with code 32 or lower from both ends: startIndex advances past the
        // leading ones, then endIndex moves back past the trailing ones. " 1A2B " becomes "1A2B".
        while (startIndex <= endIndex) {
            val char = if (!charFound) hwid[startIndex] else hwid[endIndex]
            val spaceFound = char.code <= 32
            if (!charFound) {
                if (spaceFound) startIndex++ else charFound = true
            } else {
                if (spaceFound) endIndex-- else break
            }
        }

        val hwIdTmp = hwid.subSequence(startIndex, endIndex + 1).toString()

        // At least two characters must remain after trimming. "1A2B" splits into "1A" and "2B",
        // giving "AE:AE:AE:00:1A:2B".
        val mac1 = hwIdTmp.substring(0, 2)
        val mac2 = hwIdTmp.substring(2)
        val macAddress = String.format("%s:%s:%s:00:%s:%s", "AE", "AE", "AE", mac1, mac2)
        scanHealthDevice.hwid = macAddress
        // The numeric id is recomputed from the synthetic address, replacing the one built from
        // the real MAC.
        scanHealthDevice.hwIdentifier = CryptoHelper.getNumberHwid(macAddress)
    }

    /**
     * Parse manufacturer data from scan result.
     */
    fun parseManufacturerData(scanResult: ScanResult): String {
        var manufacturerData = ""
        val sparse = scanResult.scanRecord.manufacturerSpecificData
        // When several manufacturer entries exist, each one overwrites the result, so only the
        // last entry is returned; with no entries the result stays "".
        for (i in 0 until sparse.size()) {
            val key = sparse.keyAt(i)
            val data = scanResult.scanRecord.getManufacturerSpecificData(key)
            if (data != null) {
                val rvData = ByteArray(data.size + 2)
                // The company key is written low byte first: key 0x0059 becomes bytes 59 00, which
                // are followed by the payload.
                rvData[0] = (key and 0xFF).toByte()
                rvData[1] = (key shr 8 and 0xFF).toByte()
                System.arraycopy(data, 0, rvData, 2, data.size)
                manufacturerData = MessageHelper.bytesToHexString(rvData)
            }
        }
        return manufacturerData
    }
}
