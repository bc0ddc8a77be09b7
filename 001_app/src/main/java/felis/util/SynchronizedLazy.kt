/*
 * Resettable lazy value with double-checked locking, where SignatureUtilsHolder marks the
 * uncomputed state. The first computeValue runs the initializer under the lock, and reset puts the
 * marker back so the next read computes the value again.
 */
package felis.util

import kotlin.reflect.KProperty

internal class SynchronizedLazy<T>(private val initializer: () -> T) {
    @Volatile
    private var value: Any? = SignatureUtilsHolder
    private val lock = Object() // Synchronization lock

    fun computeValue(): T {
        val _v1 = value
        if (_v1 != SignatureUtilsHolder) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }

        return synchronized(lock) {
            val _v2 = value
            if (_v2 != SignatureUtilsHolder) {
                @Suppress("UNCHECKED_CAST") (_v2 as T)
            } else {
                // If the initializer throws, value keeps the marker and the next call tries again.
                val typedValue = initializer()
                value = typedValue
                typedValue

            }
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = computeValue()

    fun reset() {
        if (value == SignatureUtilsHolder) {
            return
        }

        synchronized(lock) {
            value = SignatureUtilsHolder
        }
    }
}
