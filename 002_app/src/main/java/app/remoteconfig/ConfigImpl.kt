/*
 * Serves remote config by delegating refresh, raw string and state to the repository, and by
 * having each typed getter call fetch() again and return one section of the result, or null when
 * fetch() gives null. subscribeTo turns any such getter into LiveData. It computes the value once
 * at subscription and again each time the repository state becomes Loading, running the getter in
 * a coroutine on the injected scope. A flag shared by those runs lets the first result through and
 * then drops results equal to the current value.
 */
package app.remoteconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.remoteconfig.model.Analytics
import app.remoteconfig.model.ConnectivityTest
import app.remoteconfig.model.DeviceInfo2
import app.remoteconfig.model.ExternalApp
import app.remoteconfig.model.FetchResult
import app.remoteconfig.model.General
import app.remoteconfig.model.RefreshReason
import app.remoteconfig.model.ServiceUrls
import app.remoteconfig.model.User
import app.remoteconfig.model.UserSupport
import app.remoteconfig.model.VideoGallery
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.domain.Ads
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every coroutine started by subscribeTo runs in scope, so those updates live only as long as
 * scope does.
 */
internal class ConfigImpl(private val repository: RemoteConfigRepository, private val scope: CoroutineScope) : Config {
    override fun refresh(reason: RefreshReason) {
        repository.refresh(reason = reason)
    }

    override suspend fun getString(): String? {
        return repository.getString()
    }

    override val state: LiveData<FetchResult?>
        get() = repository.state

    override suspend fun getVideoGallery(): VideoGallery? {
        // Each getter makes a separate fetch() call, so two getters called in a row may read
        // different fetches.
        return repository.fetch()?.videoGallery
    }

    override suspend fun getServiceUrls(): ServiceUrls? {
        return repository.fetch()?.serviceUrls
    }

    override suspend fun getAnalytics(): Analytics? {
        return repository.fetch()?.analytics
    }

    override suspend fun getGeneral(): General? {
        return repository.fetch()?.general
    }

    override suspend fun getAds(): Ads? {
        return repository.fetch()?.ads
    }

    override suspend fun getUserSupport(): UserSupport? {
        return repository.fetch()?.userSupport
    }

    override suspend fun getTimeStamp(): Long? {
        return repository.fetch()?.timeStamp
    }

    override suspend fun getExternalApps(): List<ExternalApp>? {
        return repository.fetch()?.externalApps
    }

    override suspend fun getUser(): User? {
        return repository.fetch()?.user
    }

    override suspend fun getDeviceInfo(): DeviceInfo2? {
        return repository.fetch()?.deviceInfo
    }

    override fun <T> subscribeTo(getter: suspend Config.() -> T): LiveData<T> {
        return MediatorLiveData<T>().also { mediator ->
            // Shared between all updates so that only the very first one is forced through
            val firstNotify = Ref.BooleanRef()
            firstNotify.element = true

            // Each state emission is checked, but only a Loading state triggers a recomputation.
            mediator.addSource(state) {
                onConfigChanged(getter, firstNotify, mediator, it)
            }
            // Computes the first value right away, so a subscriber gets data without waiting for a
            // state change.
            updateValue(field = getter, firstNotify = firstNotify, mediator = mediator)
        }
    }

    override suspend fun getConnectivityTest(): ConnectivityTest? {
        return repository.fetch()?.connectivityTest
    }

    private fun <T> onConfigChanged(
        field: suspend Config.() -> T,
        firstNotify: Ref.BooleanRef,
        mediator: MediatorLiveData<T>,
        fetchResult: FetchResult?,
    ) {
        if (fetchResult is FetchResult.Loading) {
            updateValue(field, firstNotify, mediator)
        }
    }

    private fun <T> updateValue(
        field: suspend Config.() -> T,
        firstNotify: Ref.BooleanRef,
        mediator: MediatorLiveData<T>,
    ): Job {
        return scope.launch {
            // The getter runs with this ConfigImpl as receiver, so it can call any suspend getter
            // of Config.
            val value = field()

            // Publish only when the value changed, except for the first notification
            if (firstNotify.element || mediator.value != value) {
                firstNotify.element = false
                mediator.value = value
            }
        }
    }
}
