package com.obvero.core.helper

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Writes a byte array as one Base64 text instead of a list of numbers; reads either form.
 */
class ByteArrayAdapter : TypeAdapter<ByteArray>() {

    override fun write(out: JsonWriter, value: ByteArray?) {
        if (value == null) out.nullValue() else out.value(Base64.encodeToString(value, Base64.NO_WRAP))
    }

    override fun read(reader: JsonReader): ByteArray? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        JsonToken.BEGIN_ARRAY -> {
            val bytes = ArrayList<Byte>()
            reader.beginArray()
            while (reader.hasNext()) bytes.add(reader.nextInt().toByte())
            reader.endArray()
            bytes.toByteArray()
        }
        else -> Base64.decode(reader.nextString(), Base64.NO_WRAP)
    }
}
