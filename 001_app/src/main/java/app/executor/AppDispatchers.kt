/*
 * Exposes the shared dispatcher provider's single-thread and multi-thread worker dispatchers as
 * Executors for Java callers.
 */
package app.executor

import java.util.concurrent.Executor
import kotlinx.coroutines.asExecutor

object AppDispatchers {
    val dispatchers: DispatcherProvider = DefaultDispatcherProvider()

    @Deprecated("Use one of the multi threaded executors")
    @JvmStatic
    val singleWorker: Executor
        get() = dispatchers.singleWorker.asExecutor()

    @JvmStatic
    val worker: Executor
        get() = dispatchers.multiWorker.asExecutor()
}
