package com.obvero.rpm.ui.dmp

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.obvero.rpm.R

/**
 * DMP setting keys that have a localized name. Gson reads a lowercased key into the constant
 * whose serialized name matches it, and into null for any other key.
 */
enum class DmpAliasLocal(val key: String, @StringRes val nameSrc: Int) {
    @SerializedName("diabetes")
    DIABETES("diabetes", R.string.dmp_alias_diabetes),

    @SerializedName("dm")
    DM("dm", R.string.dmp_alias_dm)
}
