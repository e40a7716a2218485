package com.obvero.core.data.api.request

import com.obvero.core.helper.FrameHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One answered DMP question: its id, the answer, and the answer's type (e.g. "bool").
 */
data class DmpQuestion(
    @Expose
    @SerializedName("questionId")
    var questionId: String? = null,

    @Expose
    @SerializedName("response")
    var response: Any? = null,

    @Expose
    @SerializedName("responseType")
    var responseType: String? = null
) {
    /**
     * The question's frame: its numeric id as 2 little-endian bytes (0 when not a number), then
     * the answer as FrameHelper.constructResponseData writes it (type byte, then the answer bytes).
     */
    fun toBuffer(): ByteArray {
        val id = questionId?.toIntOrNull() ?: 0
        val idBuff = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(id).array().copyOfRange(0, 2)
        return idBuff + FrameHelper.constructResponseData(response)
    }
}
