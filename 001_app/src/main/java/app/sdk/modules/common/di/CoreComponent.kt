package app.sdk.modules.common.di

import android.content.Context
import app.analytics.dispatch.EventSink
import app.context.ForegroundGate
import app.json.JsonSerializer
import app.platform.info.AppSettings
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The application-wide dependencies that feature components (billing) are built on. The
 * application component implements it and sets [instance] before a feature component is created.
 */
interface CoreComponent {
    fun context(): Context
    fun applicationState(): ForegroundGate
    fun config(): Config
    fun analytics(): EventSink
    fun jsonParser(): JsonSerializer
    fun dispatcher(): CoroutineDispatcher
    fun connectivityObserver(): ConnectivityObserver
    fun commonQueryParamsProvider(): CommonQueryParamsProvider
    fun appSettings(): AppSettings

    companion object {
        lateinit var instance: CoreComponent
    }
}
