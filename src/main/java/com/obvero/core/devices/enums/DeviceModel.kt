/*
 * Pairs each model code from DeviceConstants.Models with the number that frames carry for it, and
 * turns a code back into its entry.
 */
package com.obvero.core.devices.enums

import com.obvero.core.devices.DeviceConstants.Models

/**
 * Device model codes and the number each one has in frames (0 is left for "no model").
 */
enum class DeviceModel(val code: String, val key: Int) {
    /**
     * Keys run from 1 to 38 with no gaps or repeats. A new model takes the next free number,
     * because renumbering an entry would change what existing frames mean.
     */
    GLUCOA(Models.GLUCOA, 1),
    GLUCOB(Models.GLUCOB, 2),
    GLUCOC(Models.GLUCOC, 3),
    GLUCOD(Models.GLUCOD, 4),
    BPMA(Models.BPMA, 5),
    BPMB(Models.BPMB, 6),
    BPMC(Models.BPMC, 7),
    BPMD(Models.BPMD, 8),
    BPME(Models.BPME, 9),
    BPMF(Models.BPMF, 10),
    BPMG(Models.BPMG, 11),
    SPO2A(Models.SPO2A, 12),
    SPO2B(Models.SPO2B, 13),
    SPO2C(Models.SPO2C, 14),
    THERMOA(Models.THERMOA, 15),
    THERMOB(Models.THERMOB, 16),
    THERMOC(Models.THERMOC, 17),
    SCALEA(Models.SCALEA, 18),
    SCALEB(Models.SCALEB, 19),
    SCALEC(Models.SCALEC, 20),
    SCALED(Models.SCALED, 21),
    PEDOA(Models.PEDOA, 22),
    SPIROA(Models.SPIROA, 23),
    SAMWEAR4(Models.SAMSUNG4, 24),
    SAMWEAR5(Models.SAMSUNG5, 25),
    BYOD(Models.BYOD, 26),
    HOLTA(Models.HOLTA, 27),
    HOLTB(Models.HOLTB, 28),
    HOLTC(Models.HOLTC, 29),
    WEA(Models.WEA, 30),
    WEB(Models.WEB, 31),
    WEC(Models.WEC, 32),
    WVA(Models.WVA, 33),
    WVB(Models.WVB, 34),
    WTA(Models.WTA, 35),
    WTB(Models.WTB, 36),
    WTC(Models.WTC, 37),
    WSA(Models.WSA, 38);

    companion object {
        /**
         * Matches code exactly and with case. A null or unknown code returns null rather than a
         * default entry.
         */
        @JvmStatic
        fun fromCode(code: String?): DeviceModel? = entries.find { it.code == code }
    }
}
