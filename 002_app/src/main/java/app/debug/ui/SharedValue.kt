package app.debug.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds a value and publishes it, and every later update, to [flow].
 */
class SharedValue<T>(var value: T) {

    val flow: MutableSharedFlow<T> = MutableSharedFlow(replay = 1)

    init {
        flow.tryEmit(value)
    }

    /**
     * Each call launches its own coroutine. value is set before emitting, so collectors can read
     * it back.
     */
    fun update(newValue: T): Job = CoroutineScope(Dispatchers.Default).launch {
        value = newValue
        flow.emit(newValue)
    }
}
