/*
 * Provides coroutine dispatchers, each backed by its own fixed thread pool. Each pool is created
 * lazily on first access, so an unused dispatcher starts no threads.
 */
package app.executor

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatchers backed by fixed thread pools whose threads are named "o7<name>-<number>".
 */
class DefaultDispatcherProvider : DispatcherProvider {

    /**
     * One thread, so tasks queued here run one at a time in submission order.
     */
    override val singleWorker by lazy { createDispatcher("Worker", 1) }
    override val multiWorker by lazy {
        // At least two threads: one reported processor gives 2, eight give 8.
        val cpu = Math.max(2, Runtime.getRuntime().availableProcessors())
        createDispatcher("M-worker", cpu)
    }
    private val multiNetwork by lazy { createDispatcher("M-network", 4) }
    override val network by lazy { createDispatcher("Network", 1) }
    private val multiStorage by lazy { createDispatcher("M-storage", 2) }
    private val storage by lazy { createDispatcher("Storage", 1) }
    private val builtInDispatcher by lazy { Dispatchers.Default }

    private fun createDispatcher(name: String, threads: Int): CoroutineDispatcher {
        // The %d placeholder becomes a number, giving thread names such as o7Worker-<number>.
        val threadFactory = NamedThreadFactory("o7$name-%d")
        val majorGCExecutor = Executors.newFixedThreadPool(threads, threadFactory)
        return ExecutorAdapter(majorGCExecutor).asCoroutineDispatcher()
    }

}
