/*
 * Enumerates genders, each with a numeric id, a lowercase string value and a label resource; find
 * maps codes case-insensitively, falling back to USER_GENDER_UNKNOWN.
 */
package com.obvero.core.data.model

import com.obvero.core.R
import java.util.Locale

enum class UserGender(
    var id: Int,
    var value: String,
    var label: Int
) {
    USER_GENDER_MALE(1, "male", R.string.male),
    USER_GENDER_FEMALE(2, "female", R.string.female),
    USER_GENDER_UNKNOWN(3, "unknown", R.string.prefer_not_to_say);

    // 0 for female, 1 for everything else
    @get:JvmName("getPPSex")
    val ppSex: Int
        get() = id.takeIf { it == 2 }?.let { 0 } ?: 1


    companion object {
        @JvmStatic
        fun find(code: String?): UserGender {
            // Null stays null and reaches else; "Male" lowercases to "male" and matches.
            val data = code?.lowercase(Locale.ROOT)
            return when (data) {
                USER_GENDER_FEMALE.value -> USER_GENDER_FEMALE
                USER_GENDER_MALE.value -> USER_GENDER_MALE
                else -> USER_GENDER_UNKNOWN
            }
        }
    }
}
