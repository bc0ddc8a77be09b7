/*
 * Decodes a StringList from JSON that is null, an array of strings, or a single value, so both
 * list and single forms yield a list. Encoding is unsupported and throws.
 */
package app.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class StringListJsonAdapter : JsonAdapter<StringList?>() {
    override fun fromJson(reader: JsonReader): StringList? {
        val token = reader.peek()
        val result: StringList?
        if (token === JsonReader.Token.NULL) {
            reader.nextNull<Any>()
            result = null
        } else {
            result = StringList()
            when (token) {
                JsonReader.Token.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        result.add(reader.nextString())
                    }
                    reader.endArray()
                }
                else -> {
                    // A lone scalar becomes a one-element list, so "a" and ["a"] decode alike.
                    // nextString also returns numbers as text, but throws for objects and
                    // booleans.
                    result.add(reader.nextString())
                }
            }
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: StringList?) {
        throw IllegalStateException("serializing is not supported")
    }
}
