package app.lib.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Runs the block to its end on the calling thread; a failure in it gives null.
 */
fun <T> runBlockingOrNull(block: suspend CoroutineScope.() -> T): T? =
    try {
        runBlocking(block = block)
    } catch (e: Exception) {
        null
    }
