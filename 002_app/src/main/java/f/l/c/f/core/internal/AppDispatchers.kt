/*
 * Factory functions for coroutine dispatchers and scopes. Each default, network, single or storage
 * dispatcher call builds a new fixed thread pool, with 4, 4, 1 and 2 threads. The main and
 * immediate dispatchers reuse Dispatchers.Main. Each scope function pairs the given dispatcher
 * with a fresh SupervisorJob, so a failing child does not cancel its siblings or the scope.
 */
package f.l.c.f.core.internal

import app.signing.NamedThreadFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object AppDispatchers {

    fun defaultDispatcher(): CoroutineDispatcher = newDispatcher("default", 4)

    fun defaultScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(dispatcher + SupervisorJob())

    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * The immediate dispatcher runs a resumed coroutine at once when it is already on the main
     * thread, instead of posting it again.
     */
    fun immediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

    fun mainScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(dispatcher + SupervisorJob())

    fun immediateScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(dispatcher + SupervisorJob())

    fun networkDispatcher(): CoroutineDispatcher = newDispatcher("network", 4)

    fun networkScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(dispatcher + SupervisorJob())

    /**
     * With one thread, all work sent to this dispatcher runs on the same thread, never in
     * parallel.
     */
    fun singleDispatcher(): CoroutineDispatcher = newDispatcher("single", 1)

    fun singleScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(dispatcher + SupervisorJob())

    fun storageDispatcher(): CoroutineDispatcher = newDispatcher("storage", 2)

    fun storageScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(dispatcher + SupervisorJob())

    // Fixed-size thread pool whose threads are named after the dispatcher
    private fun newDispatcher(name: String, numberOfThreads: Int): CoroutineDispatcher {
        val factory = Executors.defaultThreadFactory()
        // Every call creates a new pool whose threads persist until the executor is shut down, so
        // callers should create each dispatcher once and share it.
        return Executors.newFixedThreadPool(numberOfThreads, NamedThreadFactory(name, factory)).asCoroutineDispatcher()
    }
}
