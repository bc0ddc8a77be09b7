/*
 * Builds named, fixed-size thread pools and exposes them as coroutine dispatchers. Each lazy
 * property creates its pool only on first access, so a pool that is never asked for starts no
 * threads.
 */
package app.executors

import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

class DefaultDispatcherProvider : DispatcherProvider {

    override val worker by lazy {
        // Sized to the larger of two and the processor count, e.g. 8 threads on an eight-core
        // device and 2 on a single-core one.
        createDispatcher(
            "M-worker",
            max(WORKER_THREADS, Runtime.getRuntime().availableProcessors()),
        )
    }

    override val singleWorker by lazy {
        createDispatcher("Worker", 1)
    }

    override val singleNetwork by lazy {
        createDispatcher("Network", 1)
    }

    private val networkThreads by lazy {
        createDispatcher("M-network", NETWORK_THREADS)
    }

    private val storageThreads by lazy {
        createDispatcher("M-storage", STORAGE_THREADS)
    }

    private val single by lazy {
        createDispatcher("Storage", 1)
    }

    private val ui by lazy {
        Dispatchers.Main
    }

    private fun createDispatcher(
        name: String,
        threads: Int
    ): CoroutineDispatcher {
        // For name "Worker" this passes the pattern "o7Worker-%d" to NamedThreadFactory.
        val threadFactory = NamedThreadFactory("o7" + name + "-%d")
        return ExecutorServiceWrapper(Executors.newFixedThreadPool(threads, threadFactory)).asCoroutineDispatcher()
    }

    companion object {
        private const val WORKER_THREADS = 2

        private const val NETWORK_THREADS = 4

        private const val STORAGE_THREADS = 2
    }
}
