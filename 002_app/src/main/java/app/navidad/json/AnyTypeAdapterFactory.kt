/*
 * Supplies a Moshi adapter for values typed as Any that turns JSON numbers into Int, Long or
 * Float. Strings are read directly, while objects, arrays, booleans and nulls go to the adapter
 * next in line. Writing sends the value straight to the writer as a raw JSON value.
 */
package app.navidad.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class AnyTypeAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Returning null for every other type lets Moshi try the remaining factories.
        if (type != Any::class.java) return null

        // nextAdapter skips this factory, so the delegate cannot resolve back to this adapter.
        val delegate = moshi.nextAdapter<Any>(this, Any::class.java, annotations)

        return LenientObjectAdapter(delegate)
    }

    // Reads JSON numbers as Int, Long or Float instead of the delegate's Double.
    class LenientObjectAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? {
            return when (reader.peek()) {
                JsonReader.Token.STRING -> reader.nextString()
                JsonReader.Token.NUMBER -> {
                    val raw = reader.nextString()
                    // The narrowest type that parses wins, e.g. "42" gives Int, "3000000000" gives
                    // Long and "1.5" gives Float; if none parse, the result is null.
                    raw.toIntOrNull()
                        ?: raw.toLongOrNull()
                        ?: raw.toFloatOrNull()
                }
                else -> {
                    delegate.fromJson(reader)
                }
            }
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            writer.jsonValue(value)
        }
    }
}
