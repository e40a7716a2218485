/*
 * Holds one sleep interval: a stage type and the time frame it covers. Its toString uses Gson,
 * which writes both fields under their serialized names.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SleepStage(

	@field:Expose
	@field:SerializedName("value")
	var value: SleepStageType,

	@field:Expose
	@field:SerializedName("effective_time_frame")
	var effectiveTimeFrame: EffectiveTimeFrame

) {

	public override fun toString(): String {
		return Gson().toJson(this)
	}
}
