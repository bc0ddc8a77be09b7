/*
 * Persists remote config bookkeeping: pending refresh reasons, the last update time and the
 * version code.
 */
package app.remoteconfig

import app.remoteconfig.model.RefreshReason

interface RemoteConfigMetaData {

    fun getPendingRefreshReasons(): List<RefreshReason>

    fun getLastUpdate(): Long

    fun getVersionCode(): Long

    fun setVersionCode(versionCode: Long)

    fun setLastUpdate(lastUpdate: Long)

    /**
     * Applies operation to the pending reasons as one read-modify-write step.
     */
    fun update(operation: (MutableList<RefreshReason>) -> Unit)

    fun clear()

}
