/*
 * Builds the coroutine dispatchers and the scope that the provide functions below hand out.
 */
package ad.di.factory

import ad.fill.NamedThreadFactory
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object CoroutineDispatchers {
    const val FIXED_THREAD_COUNT = 5

    @JvmStatic
    fun createDefaultDispatcher(): CoroutineDispatcher {
        val factory = Executors.defaultThreadFactory()
        // Each call creates a new pool of five threads, made by NamedThreadFactory around the
        // default factory.
        val dispatcher =
            Executors.newFixedThreadPool(FIXED_THREAD_COUNT, NamedThreadFactory("default", factory))
        return dispatcher.asCoroutineDispatcher()
    }

    @JvmStatic
    fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling its siblings or the scope.
        return CoroutineScope(dispatcher + SupervisorJob())
    }

    @JvmStatic
    fun createMainImmediateDispatcher(): CoroutineDispatcher {
        // This dispatcher runs work in place, with no redispatch, when the caller is already on
        // the main thread.
        return Dispatchers.Main.immediate
    }

    // The names the dispatcher and scope providers call these by.
    @JvmStatic
    fun provideAdapterDispatcher(): CoroutineDispatcher = createDefaultDispatcher()

    /**
     * The non-adapter dispatcher is the main immediate one, not a pool.
     */
    @JvmStatic
    fun provideDispatcher(): CoroutineDispatcher = createMainImmediateDispatcher()

    @JvmStatic
    fun provideScope(dispatcher: CoroutineDispatcher): CoroutineScope = createScope(dispatcher)
}
