/*
 * Hands out the provider's multi-thread worker and single-thread worker dispatchers as plain
 * Executors for code outside coroutines.
 */
package app.executors

import java.util.concurrent.Executor
import kotlinx.coroutines.asExecutor

object AppDispatchers {

    private val dispatchers: DispatcherProvider = DefaultDispatcherProvider()

    fun getWorker(): Executor {
        return dispatchers.worker.asExecutor()
    }

    fun getSingleWorker(): Executor {
        return dispatchers.singleWorker.asExecutor()
    }
}
