package app.executor

import kotlinx.coroutines.CoroutineDispatcher

/**
 * singleWorker and network each run on one thread, so tasks on either run one after another.
 */
interface DispatcherProvider {
    /**
     * Calculation. Single thread.
     */
    val singleWorker: CoroutineDispatcher

    /**
     * Calculations. Multiple threads.
     */
    val multiWorker: CoroutineDispatcher

    /**
     * Network requests. Single thread.
     */
    val network: CoroutineDispatcher
}
