/*
 * Persisted remote-config metadata: last update time, version code and pending refresh reasons,
 * which are edited through update.
 */
package app.network2

import app.remote.config.model.ConfigEvents

internal interface RemoteConfigMetadata {
    var lastUpdate: Long

    fun clear()

    var versionCode: Long

    fun getPendingRefreshReasons(): List<ConfigEvents>

    fun update(action: (MutableList<ConfigEvents>) -> Unit)
}
