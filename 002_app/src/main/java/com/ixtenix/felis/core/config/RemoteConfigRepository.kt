/*
 * Restricted contract for the remote configuration source: initialize it, fetch a ConfigRoot,
 * request refreshes and observe the latest FetchResult.
 */
package com.ixtenix.felis.core.config

import androidx.annotation.RestrictTo
import androidx.lifecycle.LiveData
import app.remoteconfig.model.ConfigRoot
import app.remoteconfig.model.FetchResult
import app.remoteconfig.model.RefreshReason

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface RemoteConfigRepository {
    fun initialize()
    suspend fun getString(): String
    suspend fun fetch(): ConfigRoot
    fun refresh(refreshReason: RefreshReason? = null)
    fun getState(): LiveData<FetchResult?>
}
