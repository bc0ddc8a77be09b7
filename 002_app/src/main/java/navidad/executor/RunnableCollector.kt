/*
 * Runs each queued runnable in the executor's scope and waits for it to finish; failures are
 * logged so collection continues.
 */
package navidad.executor

import app.navidad.logging.LoggerProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector

class RunnableCollector(private val executor: CoroutineTaskExecutor) : FlowCollector<Runnable> {
    override suspend fun emit(value: Runnable) {
        executor.scope.async {
            runCatching { value.run() }.exceptionOrNull()?.let {
                LoggerProvider.getLogger().error("Sequential task failed", it)
            }
        }.await()
    }
}
