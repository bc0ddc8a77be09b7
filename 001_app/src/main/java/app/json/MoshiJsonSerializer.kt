/*
 * Implements JsonSerializer by asking the injected Moshi instance for an adapter on every call and
 * delegating to it. The to-JSON methods let adapter exceptions propagate as they are. Both parse
 * methods catch Moshi's data, encoding and I/O exceptions and rethrow them wrapped in
 * JsonSerializerException.
 */
package app.json

import androidx.annotation.RestrictTo
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MoshiJsonSerializer(private val moshi: Moshi) : JsonSerializer {

    override fun <T> toJsonType(type: Type, value: T): String = moshi.adapter<T>(type).toJson(value)

    override fun <T> toJsonClass(clazz: Class<T>, value: T): String = moshi.adapter(clazz).toJson(value)

    @Throws(JsonSerializer.JsonSerializerException::class)
    override fun <T> fromJsonClass(clazz: Class<T>, json: String): T {
        return try {
            // fromJson yields null for a JSON null literal, and the cast to T is unchecked, so
            // that null is returned here rather than rejected.
            moshi.adapter(clazz).fromJson(json) as T
        } catch (e: JsonDataException) {
            throw JsonSerializer.JsonSerializerException(e)
        } catch (e: JsonEncodingException) {
            throw JsonSerializer.JsonSerializerException(e)
        } catch (e: IOException) {
            throw JsonSerializer.JsonSerializerException(e)
        }
    }

    @Throws(JsonSerializer.JsonSerializerException::class)
    override fun <T> fromJsonType(type: Type, json: String): T {
        return try {
            moshi.adapter<T>(type).fromJson(json) as T
        } catch (e: JsonDataException) {
            throw JsonSerializer.JsonSerializerException(e)
        } catch (e: JsonEncodingException) {
            throw JsonSerializer.JsonSerializerException(e)
        } catch (e: IOException) {
            throw JsonSerializer.JsonSerializerException(e)
        }
    }
}
