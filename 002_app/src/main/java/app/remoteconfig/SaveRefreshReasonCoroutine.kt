/*
 * Appends a refresh reason to the pending list and ignores null. A reason already in the list is
 * added again only when force is set and its last copy is at index 0, so [A] becomes [A, A] with
 * force, and then stays unchanged.
 */
package app.remoteconfig

import app.remoteconfig.model.RefreshReason
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl

suspend fun saveRefreshReasonCoroutine(
    reason: RefreshReason?,
    t: RemoteConfigRepositoryImpl,
    force: Boolean
) {
    if (reason == null) {
        return
    }

    t.metadataStore.editPendingRefreshReasons { list ->
        val isAddable = t.metadataStore.pendingRefreshReasons().lastIndexOf(reason).let { index ->
            index == -1 || (index == 0 && force)
        }

        if (isAddable) {
            list.add(reason)
        }
    }
}
