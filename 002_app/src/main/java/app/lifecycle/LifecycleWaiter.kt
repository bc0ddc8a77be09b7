/*
 * Contract for suspending until the app is ready and reading its lifecycle.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle

interface LifecycleWaiter {

    suspend fun awaitReady()

    val lifecycle: Lifecycle

}
