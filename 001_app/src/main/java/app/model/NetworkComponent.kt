/*
 * Declares, as abstract properties, the shared services a network-side component exposes:
 * analytics sink, foreground gate, compliance, config, connectivity observer, JSON serializer,
 * settings, session, two coroutine scopes and two dispatchers. One implementation is published
 * through the companion's instance field.
 */
package app.model

import androidx.annotation.RestrictTo
import app.analytics.dispatch.EventSink
import app.context.ForegroundGate
import app.json.JsonSerializer
import app.platform.info.AppSettings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class NetworkComponent {

    abstract val analytics: EventSink

    abstract val applicationState: ForegroundGate

    abstract val compliance: Compliance

    abstract val config: Config

    abstract val connectivityObserver: ConnectivityObserver

    abstract val scope: CoroutineScope

    abstract val defaultDispatcher: CoroutineDispatcher

    abstract val platformInfo: AppSettings

    abstract val jsonParser: JsonSerializer

    abstract val backgroundScope: CoroutineScope

    abstract val storageDispatcher: CoroutineDispatcher

    abstract val session: Session

    companion object {

        /**
         * Must be assigned before it is first read, because reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: NetworkComponent

        /**
         * Hands on the published component when it is asked for (authentication reads its context).
         */
        @JvmStatic
        val settingsProvider: javax.inject.Provider<NetworkComponent> = javax.inject.Provider { instance }

    }

}
