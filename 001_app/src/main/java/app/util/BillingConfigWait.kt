package app.util

import com.ixtenix.felis.core.config.Config
import felis.util.ObserveConfigJob
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//region Config
suspend fun Config.loadConfigAndWait() {
    val rawConfig = getRawConfig()

    // A fetched raw config means config is already present, so there is nothing to wait for.
    if (rawConfig != null)
        return

    val deferred = CompletableDeferred<Unit>()

    withContext(Dispatchers.Main) {
        // The deferred is only handed to this job, so the wait below ends only if the job
        // completes it.
        ObserveConfigJob(this@loadConfigAndWait, deferred)
    }

    deferred.await()
}
//endregion
