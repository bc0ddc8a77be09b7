/*
 * Dagger factory that builds the HeartbeatManager and registers it on the session and the uid
 * provider, so each session change and each new uid sends a heartbeat.
 */
package app.di.providers

import android.content.Context
import app.util2.DelayUtil
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import heartbeat.HeartbeatApi
import heartbeat.HeartbeatManager
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import uid.retrieval.UidProvider

/**
 * Every argument is a provider, so nothing is resolved until get runs; the session and uid
 * provider are used only to register the built manager and are never passed into it.
 */
class HeartbeatManagerProvider(

    private val apiProvider: Provider<HeartbeatApi>,
    private val configProvider: Provider<Config>,
    private val contextProvider: Provider<Context>,
    private val complianceProvider: Provider<Compliance>,
    private val commonQueryParamsProviderProvider: Provider<CommonQueryParamsProvider>,
    private val connectivityObserverProvider: Provider<ConnectivityObserver>,
    private val scopeProvider: Provider<CoroutineScope>,
    private val sessionProvider: Provider<Session>,
    private val uidProviderProvider: Provider<UidProvider>

) : Factory<HeartbeatManager> {

    /**
     * Nothing is cached here: each call builds a new HeartbeatManager and adds that new instance
     * as a listener on the session and the uid provider again.
     */
    override fun get(): HeartbeatManager {

        // The api and the scope go in wrapped by DoubleCheck.lazy, so each is fetched on first use
        // inside the manager and then kept; the other five arguments are resolved right now.
        val heartbeatManager = HeartbeatManager(
            DoubleCheck.lazy(apiProvider),
            configProvider.get(),
            contextProvider.get(),
            complianceProvider.get(),
            commonQueryParamsProviderProvider.get(),
            connectivityObserverProvider.get(),
            DoubleCheck.lazy(scopeProvider)
        )

        // Listeners are added only after construction, so the manager is fully built before either
        // source can reach it.
        sessionProvider.get().addListener(heartbeatManager)
        uidProviderProvider.get().addListener(heartbeatManager)

        DelayUtil.ensureNotNull(heartbeatManager)
        // The returned object is the same instance that was registered as a listener.
        return heartbeatManager

    }

}
