/*
 * Adds a refresh reason to the list given by a metadata update, unless the repository's pending
 * reasons already contain it.
 */
package app.network2

import app.remote.config.model.ConfigEvents
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl

internal class AddReasonIfAbsentLambda(
    private val repository: RemoteConfigRepositoryImpl,
    private val reason: ConfigEvents,
    private val append: Boolean
) : Function1<MutableList<ConfigEvents>, Unit> {

    override fun invoke(list: MutableList<ConfigEvents>) {
        val repo = repository
        val index = repo.metadata.getPendingRefreshReasons().lastIndexOf(reason)
        // With append, a reason found only at index 0 is still added. For example, pending [A]
        // with reason A adds another A, but pending [B, A] adds nothing.
        if (index == -1 || (index == 0 && append)) {
            list.add(reason)
        }
    }
}
