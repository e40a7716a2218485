package com.obvero.core.exceptions

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * An error the server sent in a response body, e.g. {"code": 400, "message": "Invalid data"}.
 * Read through its own adapter, so Gson never reflects into Throwable's fields.
 */
@JsonAdapter(BaseServerException.Adapter::class)
class BaseServerException(val code: Int?, message: String?) : RuntimeException(message) {

    class Adapter : TypeAdapter<BaseServerException>() {
        override fun write(out: JsonWriter, value: BaseServerException?) {
            if (value == null) {
                out.nullValue()
                return
            }
            out.beginObject()
            out.name("code").value(value.code)
            out.name("message").value(value.message)
            out.endObject()
        }

        override fun read(reader: JsonReader): BaseServerException? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            var code: Int? = null
            var message: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when {
                    reader.peek() == JsonToken.NULL -> reader.nextNull()
                    name == "code" && reader.peek() == JsonToken.NUMBER -> code = reader.nextInt()
                    name == "message" || (name == "error" && message == null) ->
                        if (reader.peek() == JsonToken.STRING) message = reader.nextString() else reader.skipValue()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return BaseServerException(code, message)
        }
    }
}
