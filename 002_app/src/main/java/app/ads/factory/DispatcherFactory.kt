package app.ads.factory

import navidad.executor.NamedThreadFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * Factory for creating dispatcher instances.
 */
object DispatcherFactory {
    /**
     * Creates the default dispatcher with 5 threads.
     *
     * @return A fixed-size thread pool dispatcher named "default".
     */
    fun createDefaultDispatcher(): CoroutineDispatcher {
        // Threads come from the JVM default factory, wrapped so they carry the "default" name.
        val defaultFactory = Executors.defaultThreadFactory()
        val namedFactory = NamedThreadFactory("default", defaultFactory)
        // Each call starts a separate pool of 5 threads. Nothing in this factory shuts it down.
        return Executors.newFixedThreadPool(5, namedFactory).asCoroutineDispatcher()
    }

    /**
     * Creates a coroutine scope with the given dispatcher.
     *
     * @param dispatcher The dispatcher to use for the scope.
     * @return A new coroutine scope with a supervisor job.
     */
    fun createCoroutineScope(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * Returns the immediate main dispatcher.
     */
    fun createImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate
}
