/*
 * Implements JsonConverter on a supplied Moshi instance, building an adapter for the requested
 * Class or Type on every call. Decoding wraps JSON data, encoding and I/O failures in
 * JsonConversionException, so callers need to catch only one type. Encoding lets Moshi's
 * exceptions pass through unchanged.
 */
package app.networking

import androidx.annotation.RestrictTo
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MoshiJsonConverter(private val moshi: Moshi) : JsonConverter {

    override fun <T : Any?> toJson(type: Type, value: T): String {
        return moshi.adapter<T>(type).toJson(value)
    }

    override fun <T : Any?> toJson(clazz: Class<T>, value: T): String {
        return moshi.adapter(clazz).toJson(value)
    }

    override fun <T : Any?> fromJson(clazz: Class<T>, json: String): T {
        try {
            // An error while creating the adapter, such as Moshi having no adapter for the class,
            // is not among the caught types and propagates as thrown.
            return moshi.adapter(clazz).fromJson(json) as T
        } catch (e: JsonDataException) {
            throw JsonConverter.JsonConversionException(e)
        } catch (e: JsonEncodingException) {
            throw JsonConverter.JsonConversionException(e)
        } catch (e: IOException) {
            throw JsonConverter.JsonConversionException(e)
        }
    }

    override fun <T : Any?> fromJson(type: Type, json: String): T {
        try {
            return moshi.adapter<T>(type).fromJson(json) as T
        } catch (e: JsonDataException) {
            throw JsonConverter.JsonConversionException(e)
        } catch (e: JsonEncodingException) {
            throw JsonConverter.JsonConversionException(e)
        } catch (e: IOException) {
            throw JsonConverter.JsonConversionException(e)
        }
    }
}
