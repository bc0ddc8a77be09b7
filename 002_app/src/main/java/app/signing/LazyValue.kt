/*
 * Uses double-checked locking. The volatile field is first read without the lock, and the
 * initializer runs under the lock only while the field still holds the Uninitialized marker, so
 * concurrent first reads run it once. reset restores the marker, so the next read runs the
 * initializer again.
 */
package app.signing

import kotlin.reflect.KProperty

// Lazily initialized value that can be reset and then initialized again.
class LazyValue<out T : Any>(private val initializer: () -> T) {
    @Volatile
    private var _value: Any? = Uninitialized
    private val lock = Any()

    val value: T
        @Suppress("UNCHECKED_CAST")
        get() {
            _value.let { newValue ->
                if (newValue != Uninitialized) {
                    return newValue as T
                }
            }
            return synchronized(lock) {
                _value.let { newValue ->
                    if (newValue != Uninitialized) {
                        newValue as T
                    } else {
                        // If the initializer throws, the marker stays in place and the next read
                        // tries again.
                        val newNewValue = initializer()
                        _value = newNewValue
                        newNewValue
                    }
                }
            }
        }

    /**
     * Lets an instance act as a property delegate with by.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    fun reset() {
        // This unlocked early exit skips taking the lock when the value is already reset.
        if (_value == Uninitialized) {
            return
        }
        synchronized(lock) {
            _value = Uninitialized
        }
    }
}
