/*
 * Holds three shared Gson instances that all register JsonFailSafeTypeAdapterFactory. The instance
 * from get() and gsonNumber serialise only @Expose fields, and gsonNumber reads untyped numbers as
 * Long or Double. gsonByte ignores @Expose and uses ByteArrayAdapter for ByteArray. tryToParse
 * uses get() and turns malformed JSON into null.
 */
package com.obvero.core.helper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.ToNumberPolicy

object GsonProvider {

    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(JsonFailSafeTypeAdapterFactory.get())
        .excludeFieldsWithoutExposeAnnotation()
        .create()

    @JvmStatic
    @Synchronized
    fun get(): Gson {
        return gson
    }

    private val gsonNumber = GsonBuilder()
        .registerTypeAdapterFactory(JsonFailSafeTypeAdapterFactory.get())
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .excludeFieldsWithoutExposeAnnotation()
        .create()

    fun getGsonNumber(): Gson {
        return gsonNumber
    }

    val gsonByte = GsonBuilder()
        .registerTypeAdapterFactory(JsonFailSafeTypeAdapterFactory.get())
        .registerTypeAdapter(ByteArray::class.java, ByteArrayAdapter())
        .create()

    /**
     * Only JsonSyntaxException is caught; any other exception from parsing still propagates.
     */
    fun <T> tryToParse(json: String, clazz: Class<T>): T?{
        return try {
            GsonProvider.get().fromJson(json, clazz)
        }catch (e: JsonSyntaxException){
            null
        }
    }
}
