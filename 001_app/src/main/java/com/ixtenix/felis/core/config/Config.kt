/*
 * Exposes remote configuration to the app: a LiveData of fetch state, a refresh trigger, and
 * suspend getters that each return one nullable section of the config, or the raw text.
 * runAsLiveData takes a suspend block with this Config as receiver, so a caller can combine
 * several getters and receive the result as LiveData.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import app.remote.config.model.AnalyticsConfig
import app.remote.config.model.BundleInfo
import app.remote.config.model.ConfigBaseUrls
import app.remote.config.model.ConfigCountryInfo
import app.remote.config.model.ConfigEntry
import app.remote.config.model.ConfigEvents
import app.remote.config.model.ConnectivityTest
import app.remote.config.model.DeviceInfo
import app.remote.config.model.FetchState
import app.remote.config.model.ItemInfo
import app.remote.config.model.NotificationInfo
import com.ixtenix.felis.core.config.domain.Ads

interface Config {
    fun observeState(): LiveData<FetchState>

    /**
     * Unlike the getters, refresh is not a suspend function and returns nothing; events defaults
     * to null so callers may omit it.
     */
    fun refresh(events: ConfigEvents? = null)

    /**
     * Returns the configuration as unparsed text rather than a typed section.
     */
    suspend fun getRawConfig(): String?

    suspend fun getAds(): Ads?

    suspend fun getUserSupport(): NotificationInfo?

    suspend fun getTimestamp(): Long?

    suspend fun getExternalApps(): List<ItemInfo>?

    suspend fun getUserInfo(): BundleInfo?

    suspend fun getDeviceInfo(): DeviceInfo?

    suspend fun getBaseUrls(): ConfigBaseUrls?

    suspend fun getAnalyticsConfig(): AnalyticsConfig?

    suspend fun getCountryInfo(): ConfigCountryInfo?

    suspend fun getVideoGallery(): ConfigEntry?

    suspend fun getConnectivityTest(): ConnectivityTest?

    fun <T> runAsLiveData(block: suspend Config.() -> T): LiveData<T?>
}
