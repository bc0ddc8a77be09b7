/*
 * Observer of nullable config fetch states that can also be bound to a lifecycle and notified when
 * a session starts.
 */
package app.device.time

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.remote.config.model.FetchState

internal interface TimeChangeObserver : Observer<FetchState?> {
    fun bindLifecycle(lifecycle: Lifecycle)
    fun onSessionStarted()
}
