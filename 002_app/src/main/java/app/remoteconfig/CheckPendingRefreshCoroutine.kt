/*
 * Triggers a config refresh only when the pending-refresh store holds entries.
 */
package app.remoteconfig

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl

suspend fun RemoteConfigRepositoryImpl.checkPendingRefresh() {
    if (pendingRefreshStore.getAll().isNotEmpty()) {
        refresh()
    }
}
