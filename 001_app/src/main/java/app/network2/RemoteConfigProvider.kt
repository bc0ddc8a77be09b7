/*
 * Adapts a RemoteConfigRepository to the Config interface: each suspend getter fetches the config
 * and returns one section of it, or null when the fetch yields null. runAsLiveData turns any such
 * getter into LiveData by running it once at once and again whenever the repository's observed
 * state becomes Idle. Each run is a coroutine launched in the supplied scope. A BooleanRef shared
 * by one LiveData's runs makes the first result always published, and later results only when they
 * differ.
 */
package app.network2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.remote.config.model.ConfigEvents
import app.remote.config.model.FetchState
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RemoteConfigProvider(
    private val repository: RemoteConfigRepository,
    private val scope: CoroutineScope,
) : Config {

    /**
     * Every getter calls fetchConfig again rather than caching, so each reads whatever the
     * repository returns at that moment.
     */
    override suspend fun getVideoGallery() = repository.fetchConfig()?.videoGallery
    override suspend fun getBaseUrls() = repository.fetchConfig()?.serviceUrls
    override suspend fun getAnalyticsConfig() = repository.fetchConfig()?.analytics
    override suspend fun getCountryInfo() = repository.fetchConfig()?.general
    override suspend fun getAds() = repository.fetchConfig()?.ads
    override suspend fun getUserSupport() = repository.fetchConfig()?.userSupport
    override suspend fun getTimestamp() = repository.fetchConfig()?.timeStamp
    override suspend fun getExternalApps() = repository.fetchConfig()?.externalApps
    override suspend fun getUserInfo() = repository.fetchConfig()?.user
    override suspend fun getDeviceInfo() = repository.fetchConfig()?.deviceInfo
    override suspend fun getConnectivityTest() = repository.fetchConfig()?.connectivityTest
    override suspend fun getRawConfig() = repository.fetchRawConfig()
    override fun refresh(events: ConfigEvents?) = repository.refresh(events)
    override fun observeState() = repository.observeState()

    override fun <T> runAsLiveData(getter: suspend Config.() -> T): LiveData<T?> {
        val data = MediatorLiveData<T?>()
        // One flag per LiveData, shared by all its update runs, so the first computed value is set
        // even when it equals the initial null value.
        val firstNotify = Ref.BooleanRef()
        firstNotify.element = true

        // Re-read the value each time the repository reports the idle state
        fun onStateChanged(state: FetchState) {
            if (state is FetchState.Idle) launchLiveDataUpdate(getter, firstNotify, data)
        }

        // MediatorLiveData observes this source only while it has active observers, so
        // Idle-triggered reloads happen only then.
        data.addSource(observeState()) {
            onStateChanged(it)
        }
        // Initial read, independent of state emissions, so observers get a value before any state
        // change.
        launchLiveDataUpdate(getter, firstNotify, data)

        return data
    }

    private fun <T> launchLiveDataUpdate(
        getter: suspend Config.() -> T,
        firstNotify: Ref.BooleanRef,
        data: MediatorLiveData<T?>,
    ): Job = scope.launch {
        val newValue = this@RemoteConfigProvider.getter()
        // Example: a first result of null is still set because the flag is true, and a later null
        // is skipped as unchanged.
        if (firstNotify.element || data.value != newValue) {
            firstNotify.element = false
            data.value = newValue
        }
    }

}
