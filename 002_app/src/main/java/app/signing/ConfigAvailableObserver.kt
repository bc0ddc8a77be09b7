/*
 * Completes the deferred the first time the config state reports Loading, then unregisters itself
 * so later results are ignored.
 */
package app.signing

import androidx.lifecycle.Observer
import app.remoteconfig.model.FetchResult
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred

class ConfigAvailableObserver(
    private val deferred: CompletableDeferred<Unit>,
    private val config: Config
) : Observer<FetchResult> {

    override fun onChanged(fetchResult: FetchResult) {
        if (fetchResult is FetchResult.Loading) {
            deferred.complete(Unit)
            config.state.removeObserver(this)
        }
    }
}
