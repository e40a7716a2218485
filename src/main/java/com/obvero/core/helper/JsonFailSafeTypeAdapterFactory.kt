package com.obvero.core.helper

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import timber.log.Timber

/**
 * A value of the wrong JSON type (e.g. a text where an object is expected) reads as null instead
 * of failing the whole document; the bad value is skipped.
 */
class JsonFailSafeTypeAdapterFactory private constructor() : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) = delegate.write(out, value)

            override fun read(reader: JsonReader): T? {
                if (type.rawType.isPrimitive) return delegate.read(reader)
                val path = reader.path
                return try {
                    delegate.read(reader)
                } catch (e: JsonParseException) {
                    Timber.w("skip bad json value at %s: %s", path, e.message)
                    if (reader.path == path) reader.skipValue()
                    null
                } catch (e: IllegalStateException) {
                    Timber.w("skip bad json value at %s: %s", path, e.message)
                    if (reader.path == path) reader.skipValue()
                    null
                }
            }
        }
    }

    companion object {
        private val INSTANCE = JsonFailSafeTypeAdapterFactory()

        @JvmStatic
        fun get(): JsonFailSafeTypeAdapterFactory = INSTANCE
    }
}
