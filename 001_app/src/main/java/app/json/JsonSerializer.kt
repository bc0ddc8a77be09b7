/*
 * Abstracts two-way JSON conversion, keyed by a reflective Type for generic targets or a plain
 * Class, with a nested exception wrapping any underlying Throwable.
 */
package app.json

import androidx.annotation.RestrictTo
import java.lang.reflect.Type

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
interface JsonSerializer {
    fun <T> toJsonType(type: Type, value: T): String
    fun <T> toJsonClass(clazz: Class<T>, value: T): String
    fun <T> fromJsonClass(clazz: Class<T>, json: String): T
    fun <T> fromJsonType(type: Type, json: String): T
    class JsonSerializerException(throwable: Throwable) : Exception(throwable)
}
