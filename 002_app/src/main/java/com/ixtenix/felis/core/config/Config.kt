/*
 * Contract for reading remote configuration sections through suspend getters, requesting a refresh
 * and watching fetch state as LiveData. The observe method turns any suspend read against this
 * interface into LiveData.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import app.remoteconfig.model.Analytics
import app.remoteconfig.model.ConnectivityTest
import app.remoteconfig.model.DeviceInfo2
import app.sdk.core.impl.remoteconfig.model.Defaults
import app.remoteconfig.model.ExternalApp
import app.sdk.core.impl.remoteconfig.model.Features
import app.remoteconfig.model.FetchResult
import app.remoteconfig.model.RefreshReason
import app.sdk.core.impl.remoteconfig.model.Remote
import app.sdk.core.impl.remoteconfig.model.Session
import app.sdk.core.impl.remoteconfig.model.Settings
import com.ixtenix.felis.core.config.domain.Ads

interface Config {
    suspend fun getString(): String
    suspend fun getList(): List<ExternalApp>?
    suspend fun getLong(): Long?
    suspend fun getRemote(): Remote
    suspend fun getSettings(): Settings
    suspend fun getUpdates(): Analytics
    suspend fun getValues(): DeviceInfo2
    suspend fun getFeatures(): Features
    suspend fun getDefaults(): Defaults
    suspend fun getStatus(): ConnectivityTest
    suspend fun getAds(): Ads?
    suspend fun getSession(): Session?
    fun refresh(refreshReason: RefreshReason? = null)
    fun getState(): LiveData<FetchResult?>
    /**
     * The block has Config as its receiver, so it can call the getters above directly, and its
     * result type T becomes the LiveData value type.
     */
    fun <T> observe(block: suspend Config.() -> T): LiveData<T>
}
