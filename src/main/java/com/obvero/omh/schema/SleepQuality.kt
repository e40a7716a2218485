/*
 * Turns a Samsung Health sleep export, given as a JSON string, into typed SleepQuality records and
 * serializes them back to JSON through Gson. The companion parser walks the top-level "sessions"
 * array. For each session it builds one record: a SleepStage per "binningData" entry, one
 * SleepMetadata from the session's scalar fields, and a time frame running from bedTime to
 * wakeupTime. All three properties are nullable with null defaults, so Gson and callers can also
 * build records without these values.
 */
package com.obvero.omh.schema

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SleepQuality(

        @SerializedName("sleep_stages")
        @Expose
        var sleepStages: List<SleepStage>? = null,

        @SerializedName("metadata")
        @Expose
        var sleepMetadata: SleepMetadata? = null,

        @SerializedName("effective_time_frame")
        @Expose
        var effectiveTimeFrame: EffectiveTimeFrame? = null,

) {
        override fun toString(): String {
                return Gson().toJson(this)
        }

        companion object {
                /**
                 * Reads every key with Gson accessors and no presence check, so a missing or
                 * JSON-null key throws instead of being skipped. An empty "sessions" array returns
                 * an empty list.
                 */
                fun fromSHealth(jsonString: String): List<SleepQuality> {
                        val masterJsonObject = Gson().fromJson(jsonString, JsonObject::class.java)
                        val jsonSessions = masterJsonObject.get("sessions").asJsonArray
                        val sleepQuality = mutableListOf<SleepQuality>()
                        for (sessionJson in jsonSessions) {
                                //create wrapping object
                                val sessionJsonObject = sessionJson.asJsonObject
                                //Get property for metadata in a sleep quality session
                                val bedTime = sessionJsonObject["bedTime"].asLong
                                val sleepDuration = sessionJsonObject["duration"].asLong
                                val sleepLevel = sessionJsonObject["level"].asInt
                                val score = sessionJsonObject["score"].asInt
                                val timeOffSet = sessionJsonObject["timeOffset"].asInt
                                val wakeupTime = sessionJsonObject["wakeupTime"].asLong
                                // An empty binningData array still produces a session, with an
                                // empty stage list.
                                val binningData = sessionJsonObject["binningData"].asJsonArray
                                val sleepStages = mutableListOf<SleepStage>()
                                // Stages keep the order of the binningData entries; they are not
                                // sorted or merged.
                                for (binningItem in binningData) {
                                        val binningDataItemJsonObject = binningItem.asJsonObject
                                        val categorySleepStageCode =
                                                binningDataItemJsonObject["category"].asInt
                                        val sleepStageType =
                                                SleepStageType.fromSHealth(categorySleepStageCode)
                                        val fromTime = binningDataItemJsonObject["from"].asLong
                                        val toTime = binningDataItemJsonObject["to"].asLong

                                        sleepStages.add(
                                                SleepStage(
                                                        value = sleepStageType,
                                                        effectiveTimeFrame = EffectiveTimeFrame.fromTimeInterval(
                                                                fromTime,
                                                                toTime
                                                        )
                                                )
                                        )
                                }
                                //prepare session metadata
                                val sessionMetadata = SleepMetadata(
                                        duration_sleep = sleepDuration,
                                        score = score,
                                        sleep_level = sleepLevel,
                                        timeOffset = timeOffSet,
                                        bedTime = bedTime,
                                        wakeupTime = wakeupTime
                                )
                                //collect all data
                                sleepQuality.add(
                                        SleepQuality(
                                                sleepStages = sleepStages,
                                                sleepMetadata = sessionMetadata,
                                                effectiveTimeFrame = EffectiveTimeFrame.fromTimeInterval(
                                                        bedTime,
                                                        wakeupTime
                                                )
                                        )
                                )
                        }
                        return sleepQuality
                }
        }

}
