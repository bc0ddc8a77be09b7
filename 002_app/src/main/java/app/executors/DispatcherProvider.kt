/*
 * Contract for the shared coroutine dispatchers that AppDispatchers draws on.
 */
package app.executors

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {

    val worker: CoroutineDispatcher

    val singleWorker: CoroutineDispatcher

    val singleNetwork: CoroutineDispatcher
}
