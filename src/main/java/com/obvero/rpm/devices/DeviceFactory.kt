/*
 * Turns a paired device's model code into the driver object that talks to it, using one when over
 * the model constants. Some codes share a driver: two SpO2 codes, two band codes, three E80 codes
 * and three glucose codes each build the same class. Drivers take different arguments, such as a
 * context, the shared BleManager or both, and every one takes the hwid.
 */
package com.obvero.rpm.devices

import android.content.Context

import com.obvero.core.ble.BleManager
import com.obvero.core.devices.DeviceConstants.Models
import com.obvero.core.devices.device_api.IDevice
import com.obvero.core.devices.device_api.band.e80.BandE80Impl
import com.obvero.core.devices.device_api.band.t1.T01Band
import com.obvero.core.devices.device_api.band.v19.V19IBand
import com.obvero.core.devices.device_api.bp.alphamed.AlphaMedBPM
import com.obvero.core.devices.device_api.ecg.VBeatECG
import com.obvero.core.devices.device_api.glucose.GlucoseMeter
import com.obvero.core.devices.device_api.holter.CheckMePro
import com.obvero.core.devices.device_api.pedometer.and987.AND_987B
import com.obvero.core.devices.device_api.scale.and_352.AND352Scale
import com.obvero.core.devices.device_api.scale.uni.UniScale
import com.obvero.core.devices.device_api.spo2.AndesfitSPO2B06
import com.obvero.core.devices.device_api.spo2.nonin_3230.Nonin3230Spo2
import com.obvero.core.devices.device_api.thermometer.Thermo
import com.obvero.core.devices.device_api.thermometer.and_201.AND201Thermo
import com.obvero.core.devices.device_api.thermometer.fora_ir20.ForaIr20Thermo
import com.obvero.rpm.devices.device_api.DexcomG6Api

object DeviceFactory {
    /**
     * Builds the driver of a paired device from its model code; hwid is the device's Bluetooth
     * address (the account id for the cloud glucose model). Returns null for a missing hwid and
     * for a model without a driver in this app (e.g. BYOD devices, which are entered by hand).
     */
    @JvmStatic
    fun create(context: Context, model: String?, hwid: String?): IDevice? {
        if (hwid == null) return null
        // This is a lambda rather than a value, so BleManager.getInstance runs only in branches
        // whose driver takes it; UniScale, AlphaMedBPM, V19IBand, BandE80Impl and DexcomG6Api are
        // built without calling it.
        val ble = { BleManager.getInstance(context) }
        // A null model matches none of the constants and falls to else, giving null.
        return when (model) {
            Models.SCALEB -> UniScale(context, hwid)
            Models.SCALEC -> AND352Scale(ble(), hwid, context)
            Models.SPO2A, Models.SPO2B -> AndesfitSPO2B06(ble(), hwid)
            Models.SPO2C -> Nonin3230Spo2(ble(), hwid, context)
            Models.BPMB -> AlphaMedBPM(context, hwid)
            Models.WTA, Models.WTB -> T01Band(ble(), hwid)
            Models.WVA -> V19IBand(context, hwid)
            Models.WEA, Models.WEB, Models.WEC -> BandE80Impl(context, hwid)
            // Here the context comes before hwid, unlike AND352Scale and Nonin3230Spo2, so each
            // driver's own parameter order must be followed.
            Models.HOLTA -> CheckMePro(ble(), context, hwid)
            Models.HOLTB -> VBeatECG(ble(), hwid)
            Models.PEDOA -> AND_987B(context, ble(), hwid)
            Models.THERMOA -> Thermo(ble(), hwid)
            Models.THERMOB -> AND201Thermo(ble(), hwid)
            Models.THERMOC -> ForaIr20Thermo(ble(), hwid, context)
            Models.GLUCOA, Models.GLUCOC, Models.GLUCOD -> GlucoseMeter(context, ble(), hwid)
            // The cloud model takes only the account id, with no context or Bluetooth manager.
            Models.GLUCOB -> DexcomG6Api(hwid)
            else -> null
        }
    }
}
