/*
 * Reads a StringList from JSON, accepting either an array of strings or a single string, which
 * becomes a one-element list. JSON null yields null. Writing is unsupported and always throws.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class StringListAdapter : JsonAdapter<StringList>() {
    override fun fromJson(reader: JsonReader): StringList? = run {
        val peek = reader.peek()
        if (peek == JsonReader.Token.NULL) {
            // The null token has to be consumed so that the reader moves past it.
            reader.nextNull<Unit>()
            null
        } else {
            StringList().apply {
                if (peek == JsonReader.Token.BEGIN_ARRAY) {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        add(reader.nextString())
                    }
                    reader.endArray()
                } else {
                    add(reader.nextString())
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: StringList?) {
        throw IllegalStateException("serializing is not supported")
    }
}
