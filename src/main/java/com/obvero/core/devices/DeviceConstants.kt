/*
 * Holds the string and integer constants used for devices: statuses, type keys, specimen kinds,
 * model keys, sync-confirmation answers and display names. Types.getAllTypes builds a list of type
 * keys chosen by two flags. Models.getDeviceType maps a model key onto one of those same Types
 * keys, so any new model or type must be added both as a constant and in the matching when branch.
 */
package com.obvero.core.devices

object DeviceConstants {

    const val OEM = "OEM"

    object Status {
        const val ACTIVE = "active"
        const val DISABLED = "disabled"
        const val REMOVED = "removed"
    }

    object Types {
        const val MANUAL = "manual"
        const val BPM = "bpm"
        const val BAND = "band"
        const val SCALE = "scale"
        const val THERMO = "thermo"
        const val PHYSICAL_GLUCOSE = "physical_glucose"
        const val CLOUD_GLUCOSE = "cloud_glucose"
        const val HOLTER = "holter"
        const val PEDOMETER = "pedometer"
        const val SAMSUNG_WEAR = "samsung_wear"
        const val SPO2 = "spo2"
        const val SPIROMETER = "spirometer"

        /**
         * Returns a new list on every call, so callers may change it freely. For example, false
         * and false gives the nine base types plus CLOUD_GLUCOSE and MANUAL, eleven in all. A true
         * isVaProduct gives seven whatever the second flag is. SAMSUNG_WEAR is never included.
         */
        fun getAllTypes(isVaProduct: Boolean, isRealDeviceOnly: Boolean): ArrayList<String> {
            val list = if (isVaProduct) {
                arrayListOf(SCALE, SPO2, BPM, THERMO, PHYSICAL_GLUCOSE, PEDOMETER, SPIROMETER)
            } else {
                arrayListOf(BAND, SCALE, SPO2, BPM, THERMO, PHYSICAL_GLUCOSE, HOLTER, PEDOMETER, SPIROMETER)
            }
            // The two extra types go at the end, and only when both flags are false.
            if (!isVaProduct && !isRealDeviceOnly) {
                list.add(CLOUD_GLUCOSE)
                list.add(MANUAL)
            }
            return list
        }
    }

    object SPECIMEN {
        const val PLASMA = "plasma"
        const val SERUM = "serum"
        /**
         * Unlike the other keys here, this value contains a space, so it must be matched with the
         * space included.
         */
        const val WHOLE_BLOOD = "whole blood"
    }

    object Models {
        /*GLUCO*/
        const val GLUCOA = "glucoa"

        const val GLUCOB = "glucob"
        const val GLUCOC = "glucoc"
        const val GLUCOD = "glucod"

        /*BPM*/
        const val BPMA = "bpma"

        const val BPMB = "bpmb"
        const val BPMC = "bpmc"

        const val BPMD = "bpmd"
        const val BPME = "bpme"

        const val BPMF = "bpmf"

        const val BPMG = "bpmg"

        /*SPO2*/
        const val SPO2A = "spo2a"

        const val SPO2B = "spo2b"
        const val SPO2C = "spo2c"

        /*THERMO*/
        const val THERMOA = "thermoa"

        const val THERMOB = "thermob"
        const val THERMOC = "thermoc"

        /*Scale*/
        const val SCALEA = "scalea"

        const val SCALEB = "scaleb"
        const val SCALEC = "scalec"
        const val SCALED = "scaled"

        /*Pedometer*/
        const val PEDOA = "pedoa"

        /*Spirometer*/
        const val SPIROA = "spiroa"

        /*Samsung Wear*/
        const val SAMSUNG4 = "samwear4"
        const val SAMSUNG5 = "samwear5"

        const val BYOD = "byod"

        /*Holter*/
        const val HOLTA = "holta"

        const val HOLTB = "holtb"
        const val HOLTC = "holtc"

        /*Band*/
        const val WEA = "wea"

        const val WEB = "web"

        const val WEC = "wec"

        /*Wrist Band*/
        const val WVA = "wva"

        const val WVB = "wvb"
        const val WTA = "wta"

        const val WTB = "wtb"
        const val WTC = "wtc"
        const val WSA = "wsa"

        // Device types grouping
        fun getDeviceType(model: String): String {
            // Matching is exact and case-sensitive. Any model not listed, such as BYOD or an
            // upper-case key, gets an empty string, so callers must check for "" before using the
            // result as a type.
            return when (model) {
                GLUCOA, GLUCOB, GLUCOC, GLUCOD -> Types.PHYSICAL_GLUCOSE
                WTC, WVB, WTB, WVA, WTA, WSA, WEA, WEB, WEC -> Types.BAND
                SCALED, SCALEA, SCALEB, SCALEC -> Types.SCALE
                THERMOA, THERMOB, THERMOC -> Types.THERMO
                BPMA, BPMB, BPMC, BPMD, BPME, BPMF -> Types.BPM
                // BPMG is grouped under CLOUD_GLUCOSE, not under BPM with the other bpm models.
                BPMG -> Types.CLOUD_GLUCOSE
                PEDOA -> Types.PEDOMETER
                SPO2A, SPO2B, SPO2C -> Types.SPO2
                SAMSUNG4, SAMSUNG5 -> Types.SAMSUNG_WEAR
                HOLTA, HOLTB, HOLTC -> Types.HOLTER
                SPIROA -> Types.SPIROMETER
                else -> ""
            }
        }
    }

    object ConfirmSyncStatus {
        /**
         * -1 means no answer yet, kept apart from 0 (no) and 1 (yes). Code that tests for an
         * answer must therefore compare against NOT_CONFIRM and must not treat 0 as unset.
         */
        const val NOT_CONFIRM = -1
        const val ANSWER_YES = 1
        const val ANSWER_NO = 0
    }

    object VACommonNameDevices {
        /**
         * Each name pairs with the model of the same prefix; for example, SCALEC_NAME goes with
         * Models.SCALEC. Only these seven models have a display name.
         */
        const val SCALEC_NAME = "A&D UC-352 BLE"
        const val BPMF_NAME = "A&D UA-651 BLE"
        const val GLUCOC_NAME = "Accu Chek® Guide Me"
        const val THERMOC_NAME = "FORA IR20b BLE"
        const val PEDOA_NAME = "A&D XL-100BLE"
        const val SPIROA_NAME = "MIR Spirobank Smart"
        const val SPO2C_NAME = "Nonin 3230 BLE"
    }

}
