/*
 * Registers a permanent observer on the config's fetch state and completes the given deferred on
 * the first Idle state, after which the observer removes itself.
 */
package felis.util

import androidx.lifecycle.Observer
import app.remote.config.model.FetchState
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred

internal class ObserveConfigJob(
    private val config: Config,
    private val readyDeferred: CompletableDeferred<Unit>,
) {
    fun start() {
        val observer = object : Observer<FetchState> {
            override fun onChanged(event: FetchState) {
                // Any non-Idle state is ignored and the observer stays registered.
                when (event) {
                    is FetchState.Idle -> {
                        readyDeferred.complete(Unit)
                        config.observeState().removeObserver(this)
                    }
                    else -> {
                    }
                }
            }
        }

        config.observeState().observeForever(observer)
    }
}
