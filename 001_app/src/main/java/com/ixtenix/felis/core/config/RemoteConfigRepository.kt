/*
 * Declares the lower-level config source, limited to the library group: it reports fetch state,
 * refreshes, returns the parsed ConfigRoot or raw text, and has an initialize step.
 */
package com.ixtenix.felis.core.config

import androidx.annotation.RestrictTo
import androidx.lifecycle.LiveData
import app.remote.config.model.ConfigEvents
import app.remote.config.model.ConfigRoot
import app.remote.config.model.FetchState

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface RemoteConfigRepository {
    fun observeState(): LiveData<FetchState>
    fun refresh(events: ConfigEvents? = null)
    suspend fun fetchConfig(): ConfigRoot?
    suspend fun fetchRawConfig(): String?
    fun initialize()
}
