/*
 * Holds optional numeric bounds that Gson serializes under the keys "gte" and "lte". A null bound
 * is omitted from the JSON.
 */
package com.obvero.omh.schema.advance

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Range(

	@field:Expose
	@field:SerializedName("gte")
	val gte: Double? = null,

	@field:Expose
	@field:SerializedName("lte")
	val lte: Double? = null
)
