package com.obvero.core.devices.device_api.scale.uni.bean

/** The user's sex as the scale's body-composition formulas take it. */
enum class PPUserSex(val value: Int) {
    PP_USER_SEX_FEMAL(0),
    PP_USER_SEX_MALE(1)
}
