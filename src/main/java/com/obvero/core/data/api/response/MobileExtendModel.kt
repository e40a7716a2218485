/*
 * Holds a Gson-read response of three optional lists keyed introduction, messages and
 * instructions; a list stays null when its key is missing.
 */
package com.obvero.core.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MobileExtendModel(
    @Expose
    @SerializedName("introduction")
    var introduction: ArrayList<IntroductionItem>? = null,

    @Expose
    @SerializedName("messages")
    var messages: ArrayList<MessageItem>? = null,

    @Expose
    @SerializedName("instructions")
    var instructions: ArrayList<InstructionModel>? = null
)
