package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Codes of the glucose reading's specimen source, meal relation and sleep relation.
 */
@Keep
data class GlucoseMetaData(
    @field:Expose
    @field:SerializedName("specimen_source")
    var specimenSrc: String? = null,

    @field:Expose
    @field:SerializedName("temporal_relationship_to_meal")
    var mealRel: String? = null,

    @field:Expose
    @field:SerializedName("temporal_relationship_to_sleep")
    var sleepRel: String? = null
)
