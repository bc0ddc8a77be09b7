/*
 * Suspending step that records an optional refresh reason by passing AddReasonIfAbsentLambda to a
 * repository metadata update.
 */
package app.network2

import app.remote.config.model.ConfigEvents
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import kotlinx.coroutines.CoroutineScope

internal class EditPendingReasonsLambda(
    private val reason: ConfigEvents?,
    private val repository: RemoteConfigRepositoryImpl,
    private val append: Boolean
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val repo = repository
        // A null reason means there is nothing to record, so no metadata update runs.
        if (reason == null) {
            return
        }

        repo.metadata.update(AddReasonIfAbsentLambda(repo, reason, append))
    }
}
