/*
 * Creates the coroutine dispatchers and scopes. Dispatchers backed by fixed thread pools have 4
 * threads for default and network work, 2 for storage and 1 for single work, and the main-thread
 * dispatchers are also provided. Each scope combines the dispatcher it is given with a
 * SupervisorJob, so a failing child coroutine does not cancel its siblings or the scope. Each call
 * to a pool-backed create function starts a new executor.
 */
package app.di.providers

import felis.util.NamedThreadFactory
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object CoroutineModule {

    @JvmStatic
    fun createDefaultDispatcher(): CoroutineDispatcher {
        return Executors.newFixedThreadPool(
            4, NamedThreadFactory("default", Executors.defaultThreadFactory())
        )
            .asCoroutineDispatcher()
    }

    @JvmStatic
    fun createScopeForDefault(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * Dispatchers.Main works only when a main-thread dispatcher implementation is on the
     * classpath; without one, using it throws.
     */
    @JvmStatic
    fun createMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun createMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

    @JvmStatic
    fun createScopeForIo(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * This builds the same kind of scope as the named variants but accepts any dispatcher.
     */
    @JvmStatic
    fun createScope(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    @JvmStatic
    fun createNetworkDispatcher(): CoroutineDispatcher {
        return Executors.newFixedThreadPool(
            4, NamedThreadFactory("network", Executors.defaultThreadFactory())
        )
            .asCoroutineDispatcher()
    }

    @JvmStatic
    fun createScopeForNetwork(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    @JvmStatic
    fun createSingleDispatcher(): CoroutineDispatcher {
        // A pool with one thread runs its tasks one at a time in submission order, so work sent to
        // this dispatcher never runs concurrently with other work on it.
        return Executors.newFixedThreadPool(
            1, NamedThreadFactory("single", Executors.defaultThreadFactory())
        )
            .asCoroutineDispatcher()
    }

    @JvmStatic
    fun createScopeForSingle(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

    @JvmStatic
    fun createStorageDispatcher(): CoroutineDispatcher {
        return Executors.newFixedThreadPool(
            2, NamedThreadFactory("storage", Executors.defaultThreadFactory())
        )
            .asCoroutineDispatcher()
    }

    @JvmStatic
    fun createScopeForStorage(
        dispatcher: CoroutineDispatcher
    ): CoroutineScope = CoroutineScope(dispatcher + SupervisorJob())

}
