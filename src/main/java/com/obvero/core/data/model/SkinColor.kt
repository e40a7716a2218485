package com.obvero.core.data.model

/**
 * The wearer's skin tone on the six-step Fitzpatrick scale (code 1, lightest, to 6), which the
 * watch's optical sensor is calibrated for.
 */
enum class SkinColor(val code: Int) {
    TYPE_1(1),
    TYPE_2(2),
    TYPE_3(3),
    TYPE_4(4),
    TYPE_5(5),
    TYPE_6(6)
}
