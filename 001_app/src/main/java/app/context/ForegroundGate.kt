package app.context

import androidx.lifecycle.Lifecycle

interface ForegroundGate {

    /**
     * Suspends until the first [ForegroundActivity] has been created.
     */
    suspend fun awaitForeground()

    /**
     * In ProcessForegroundGate this is the process lifecycle, not any one activity's.
     */
    fun getLifecycle(): Lifecycle
}
