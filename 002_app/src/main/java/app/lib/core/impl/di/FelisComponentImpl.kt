package app.lib.core.impl.di

import android.content.Context
import app.analytics.Analytics
import app.di.providers.MoshiProvider
import app.environment.DeviceEnvironmentInfo
import app.environment.ExtendedAppInfo
import app.environment.SettingsAppInfo
import app.lifecycle.LifecycleWaiter
import app.networking.JsonConverter
import app.networking.MoshiJsonConverter
import app.platform.info.ExtendedAppSettings
import app.uid.intent.UidRequestActivitiesHandler
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import dagger.internal.DoubleCheck
import f.l.c.f.core.FelisComponent
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The library core component, written in the style of the generated components over the
 * providers of the application's core graph (NetworkComponentImpl), which builds it at install and
 * publishes it as FelisComponent.instance. Its analytics is the graph's tracked router; it adds
 * what the library side names otherwise: the app info over the environment settings, the Moshi
 * JSON converter, and the one UID request handler that the UID sources and
 * UidRequestActivity share.
 */
internal class FelisComponentImpl(
    private val contextProvider: Provider<Context>,
    appSettingsProvider: Provider<ExtendedAppSettings>,
    private val connectivityObserverProvider: Provider<ConnectivityObserver>,
    private val complianceProvider: Provider<Compliance>,
    private val lifecycleWaiterProvider: Provider<LifecycleWaiter>,
    private val sessionProvider: Provider<Session>,
    private val configProvider: Provider<Config>,
    private val analyticsProvider: Provider<Analytics>,
    private val ioScopeProvider: Provider<CoroutineScope>,
    private val mainScopeProvider: Provider<CoroutineScope>,
    private val ioDispatcherProvider: Provider<CoroutineDispatcher>,
    private val mainDispatcherProvider: Provider<CoroutineDispatcher>,
    val uidRequestActivitiesHandler: Provider<UidRequestActivitiesHandler>
) : FelisComponent() {

    private val platformInfoProvider: Provider<ExtendedAppInfo> = DoubleCheck.provider(Provider<ExtendedAppInfo> {
        SettingsAppInfo(contextProvider.get(), appSettingsProvider.get(), DeviceEnvironmentInfo(DoubleCheck.lazy(contextProvider)))
    })
    private val jsonParserProvider: Provider<JsonConverter> =
        DoubleCheck.provider(Provider<JsonConverter> { MoshiJsonConverter(MoshiProvider.get()) })

    override val context: Context get() = contextProvider.get()
    override val platformInfo: ExtendedAppInfo get() = platformInfoProvider.get()
    override val environmentInfo: ExtendedAppInfo get() = platformInfoProvider.get()
    override val connectivityObserver: ConnectivityObserver get() = connectivityObserverProvider.get()
    override val analytics: Analytics get() = analyticsProvider.get()
    override val compliance: Compliance get() = complianceProvider.get()
    override val cache: LifecycleWaiter get() = lifecycleWaiterProvider.get()
    override val session: Session get() = sessionProvider.get()
    override val config: Config get() = configProvider.get()
    override val jsonParser: JsonConverter get() = jsonParserProvider.get()
    override val ioScope: CoroutineScope get() = ioScopeProvider.get()
    override val mainScope: CoroutineScope get() = mainScopeProvider.get()
    override val ioDispatcher: CoroutineDispatcher get() = ioDispatcherProvider.get()
    override val mainDispatcher: CoroutineDispatcher get() = mainDispatcherProvider.get()
}
