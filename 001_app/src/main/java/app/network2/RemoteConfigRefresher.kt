/*
 * Asks the repository to refresh only when its metadata reports at least one pending refresh
 * reason.
 */
package app.network2

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl

class RemoteConfigRefresher(private val repository: RemoteConfigRepositoryImpl) {

    fun refreshIfPending() {
        if (repository.metadata.getPendingRefreshReasons().isNotEmpty()) {
            repository.refresh()
        }
    }
}
