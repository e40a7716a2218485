package com.obvero.core.data.local.db.entity

import com.obvero.core.data.api.response.VitalSignsBYOD
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviceTemplateRecord (
    @SerializedName("device_type")
    @Expose
    var deviceType: String,
    @SerializedName("vital_sign")
    @Expose
    var vitalSigns: ArrayList<VitalSignsBYOD>?
) {

    /**
     * Not a constructor property, so equals, hashCode and copy ignore it.
     */
    var id = 0L

    companion object {

        var Create_SQL_CMD = "CREATE TABLE IF NOT EXISTS `DeviceTemplateRecord` (" +
                "`device_type` TEXT NOT NULL, " +
                "`vital_sign` TEXT, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")"

        /**
         * Allows at most one template per device_type. A second row with the same type conflicts
         * on insert.
         */
        var Create_INDEX_CMD = "CREATE UNIQUE INDEX IF NOT EXISTS `index_DeviceTemplateRecord_deviceType` ON `DeviceTemplateRecord` (`device_type`)"

    }

}
