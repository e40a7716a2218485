package com.obvero.omh

/**
 * The body figures a body-fat reading is computed from: age in years, gender code, height in cm,
 * weight in kg.
 */
data class UserInfo(
    var age: Int = 0,
    var gender: Int = 0,
    var height: Int = 0,
    var weight: Float = 0f
)
