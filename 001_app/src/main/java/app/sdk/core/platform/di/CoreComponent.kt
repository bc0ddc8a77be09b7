package app.sdk.core.platform.di

import app.analytics.dispatch.EventSink
import app.model.NetworkComponent
import app.networking.RestClient
import app.platform.info.ExtendedAppSettings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The application-wide dependencies that the activity's inventory graph (InventoryComponent) is
 * built on and that its full-screen inventories read. The application's core graph implements it.
 */
interface CoreComponent {
    val config: Config
    val session: Session
    val connectivityObserver: ConnectivityObserver
    val defaultScope: CoroutineScope
    val mainScope: CoroutineScope
    val mainDispatcher: CoroutineDispatcher
    val analytics: EventSink
    val compliance: Compliance
    val platformInfo: ExtendedAppSettings
    val installedApps: InstalledAppsProvider
    val restClient: RestClient

    companion object {
        /**
         * The published application component; it throws until the core graph is installed.
         */
        fun current(): CoreComponent = NetworkComponent.instance as CoreComponent
    }
}
