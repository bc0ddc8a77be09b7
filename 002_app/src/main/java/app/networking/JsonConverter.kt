/*
 * Abstracts JSON conversion by Type or Class in both directions; implementations report decoding
 * failures as JsonConversionException, whose cause is the underlying parser error.
 */
package app.networking

import androidx.annotation.RestrictTo
import java.lang.reflect.Type

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface JsonConverter {

    public class JsonConversionException(throwable: Throwable) : Exception(throwable)

    public fun <T : Any?> toJson(type: Type, value: T): String

    public fun <T : Any?> toJson(clazz: Class<T>, value: T): String

    public fun <T : Any?> fromJson(clazz: Class<T>, json: String): T

    public fun <T : Any?> fromJson(type: Type, json: String): T
}
