/*
 * Room type converter that stores a PayloadToApiSubmit as a JSON string and reads it back, writing
 * a null payload as an empty string.
 */
package com.obvero.core.data.local.db.entity

import androidx.room.TypeConverter
import com.obvero.core.data.api.request.PayloadToApiSubmit
import com.obvero.core.helper.GsonProvider

object PayloadToApiSubmitConverter {

    @TypeConverter
    @JvmStatic
    fun fromPayload(payload: PayloadToApiSubmit?): String {
        return if (payload == null) "" else GsonProvider.get().toJson(payload)
    }

    @TypeConverter
    @JvmStatic
    fun toPayload(jsonString: String): PayloadToApiSubmit? {
        // An empty string and JSON that fails to parse both give null, so a damaged row reads as
        // no payload instead of throwing.
        return if (jsonString == "") null else
            try {
                GsonProvider.get().fromJson(jsonString, PayloadToApiSubmit::class.java)
            } catch (e: Exception) {
                null
            }
    }
}
