/*
 * Builds, classifies and labels HealthDevice records. Autopilot checks combine device status with
 * the type and model lists in DeviceModelDetector. The two builders create an active cloud Dexcom
 * device or an active BYOD device and store its capabilities as JSON. That JSON is parsed back
 * later into a delta map, and the name formatters switch on EnvironmentHelper.isVaProduct().
 * sortDevice ranks devices using the score from calculateDeviceStore.
 */
package com.obvero.rpm.helper

import com.obvero.core.data.local.db.entity.HealthDevice
import com.obvero.core.data.model.CapabilitiesEntity
import com.obvero.core.devices.DeviceModelDetector
import com.obvero.core.helper.CryptoHelper
import com.obvero.core.helper.GsonProvider
import com.obvero.core.helper.StringHelper
import com.obvero.rpm.App
import com.obvero.rpm.R
import com.obvero.rpm.devices.hardware.GLUCOSEB_Dexcom
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Locale

import timber.log.Timber

object HealthDeviceHelper {
	fun isDeviceSupportAutoPilot(device: HealthDevice?): Boolean {
		if (device == null) return false
		return with(device) {
			status == "active" &&
					DeviceModelDetector.SUPPORT_AUTO_PILOT_TYPES.contains(type) &&
					!DeviceModelDetector.UNSUPPORT_ON_AUTO_PILOT_MODEL.contains(model)
		}
	}

	/**
	 * Passes only when the base autopilot check passes and the model is also absent from the
	 * always-on exclusion list.
	 */
	fun isDeviceSupportAlwaysOnAutopilot(device: HealthDevice): Boolean {
		return with(device) {
			isDeviceSupportAutoPilot(device) &&
			!DeviceModelDetector.UNSUPPORT_ALWAY_ON_AUTO_PILOT_MODEL.contains(model)
		}
	}

	fun buildDexcomDevice(id: String?, userId: String?): HealthDevice {
		Timber.i("buildDexcomDevice: %s", id)

		val mac = "de:c0:00:00:de:c0"
		// The fixed MAC feeds the numeric hwid and, uppercased, is also passed below as the
		// device's display value.
		val hwid = CryptoHelper.getNumberHwid(mac)
		val hardware = GLUCOSEB_Dexcom()
		val dexcomDevice = HealthDevice(hwid,
			"cloud_glucose",
			"glucob",
			mac.uppercase(Locale.ROOT),
			-1,
			"glucob".uppercase(Locale.ROOT),
			userId,
			"Dexcom",
			id,
			"Dexcom G6")
		val capabilities = GsonProvider.get().toJson(hardware.capabilities)
		dexcomDevice.status = "active"
		dexcomDevice.capabilitiesManual = capabilities
		return dexcomDevice
	}

	fun buildBYODDevice(deviceName: String?, userId: String?,
						capabilities: List<CapabilitiesEntity?>): HealthDevice {
		// The current time in milliseconds makes the uid differ between calls for the same user;
		// the hwid comes from the uid and the device id from the hwid.
		val manualPairUid: String = userId + "-byod-" + System.currentTimeMillis()
		val hwid = CryptoHelper.generateHwid(manualPairUid)
		val deviceId = CryptoHelper.getDeviceID(hwid)
		val capabilityStr = GsonProvider.get().toJson(capabilities)
		val byodDevice = HealthDevice(deviceId,
			"manual",
			"byod",
			hwid.uppercase(Locale.ROOT),
			-1,
			"byod".uppercase(Locale.ROOT),
			userId,
			"BYOD",
			manualPairUid,
			deviceName)
		byodDevice.status = "active"
		byodDevice.capabilitiesManual = capabilityStr
		return byodDevice
	}

	@JvmStatic
	fun convertToMac(hwId: Long?): String? {
		// A null hwId throws here. A negative value yields 16 hex digits and so returns null
		// below.
		var mac = java.lang.Long.toHexString(hwId!!)
		val macLength = 12
		// More than 12 hex digits cannot fit in six octets, so any value at or above 2^48 gives
		// null.
		if (mac.length > macLength) return null
		if (mac.length < macLength) mac = StringHelper.padStart(mac, macLength, '0').toString()


		// example 'abcdef' -> '00:00:00:AB:CD:EF'
		return String.format("%s:%s:%s:%s:%s:%s",
			mac.substring(0, 2),
			mac.substring(2, 4),
			mac.substring(4, 6),
			mac.substring(6, 8),
			mac.substring(8, 10),
			mac.substring(10, 12)).uppercase(Locale.getDefault())
	}

	fun formatDeviceScanName(device: HealthDevice?): String? {
		// A null device gives an empty string, not null.
		if (device == null) return ""
		val name: String?
		if (EnvironmentHelper.isVaProduct()) {
			name = formatVaDeviceShortName(device)
		} else {
			name = (device.model ?: "").uppercase(Locale.ROOT)
		}
		return name
	}

	@JvmStatic
	fun formatDeviceShortName(device: HealthDevice?): String? {
		if (device == null) return ""
		return if(EnvironmentHelper.isVaProduct()) {
			formatVaDeviceShortName(device)
		} else {
			formatDeviceShortName(device.name, device.displayHwid)
		}
	}

	@JvmStatic
	fun formatVaDeviceShortName(device: HealthDevice): String? {

		return when (device.model) {
			"byod" -> {
				// If model is "byod", displays device name & hwid
				formatDeviceShortName(device.name, device.displayHwid)
			}

			else -> {
				// Non-BYOD models are resolved through HardwareMapper, and an unmapped model
				// throws on the non-null assertion.
				HardwareMapper[device.model]!!.commonName
			}
		}
	}

	@JvmStatic
	fun formatDeviceShortName(name: String?, hwid: String?): String? {
		var name = name
		if (name.isNullOrEmpty()) return App.self().resources.getString(R.string.unknown_device)
		if (hwid.isNullOrEmpty()) return name
		// Length 17 matches a colon-separated MAC, so only the last three octets are kept: "Watch"
		// with "00:11:22:33:44:55" gives "Watch-33:44:55". A hwid of any other length is appended
		// whole.
		name = if (hwid.length != 17) String.format("%s-%s", name, hwid) else
			String.format("%s-%s", name, hwid.substring(9))
		return name
	}

	@JvmStatic
	fun calculateDeviceStore(o1: HealthDevice): Int {
		val active = o1.status == "active"
		// An active band scores 2, any other active device 1 and an inactive device 0.
		return if (o1.type == "band" && active) 2 else if (active) 1 else 0
	}

	fun getDelta(device: HealthDevice?): Any? {
		var deltaMap: Any? = null;

		val deviceModel = device?.model
		if (deviceModel != null) {
			when (deviceModel) {
				"byod" -> {
					// Convert it to list
					val listType = object : TypeToken<ArrayList<CapabilitiesEntity?>?>() {}.type
					// A null capabilitiesManual or malformed JSON throws here, outside the try
					// below.
					val capabilities: List<CapabilitiesEntity> = Gson().fromJson(device.capabilitiesManual!!, listType)

					// If two capabilities share a vitalSign, the later ts overwrites the earlier
					// one, while the key keeps its first position.
					val mapCapabilities = LinkedHashMap<Any?, Any?>()

					// Filter only capabilities of type 'automatic, manual'
					capabilities.filter { cap ->
						cap.type != "computed"
					}.forEach { cap ->
						mapCapabilities[cap.vitalSign] = cap.ts
					}

					// The map is serialized and reparsed with the getGsonNumber Gson into a
					// generic object. Any exception leaves deltaMap null.
					try {
						val json = GsonProvider.getGsonNumber().toJson(mapCapabilities)

						// Deserialize serialized json string to map
						deltaMap = GsonProvider.getGsonNumber().fromJson(json, Any::class.java)
					} catch (e: Exception) {
						// deltaMap stays null when conversion fails
					}
				}

				else -> {
					deltaMap = HardwareMapper.getDelta(deviceModel)
				}
			}
		}

		return deltaMap
	}

	@JvmStatic
	fun sortDevice(): Comparator<HealthDevice> {
		return Comparator { o1: HealthDevice, o2: HealthDevice ->
			val active1 = calculateDeviceStore(o1)
			val active2 = calculateDeviceStore(o2)
			// Devices with a higher score come first, and ties are broken by newer pairedAt. For
			// example, an active band paired earlier still precedes an active scale paired later.
			if (active1 > active2) -1 else if (active1 < active2) 1 else if (o1.pairedAt > o2.pairedAt) -1 else if (o1.pairedAt < o2.pairedAt)
				1 else 0
		}
	}
}
