package app.model

import android.content.Context
import app.analytics.factory.ServiceProvider
import app.device.time.TimeChangeObserver
import app.platform.info.AppSettings
import javax.inject.Provider

/**
 * The application-level providers that the network-side component also offers; callers reach them
 * by casting that component (ServiceLocator, navigation, authentication, full-screen inventory).
 */
internal interface ApplicationSettings {
    val context: Context?

    val deviceTimeProvider: Provider<TimeChangeObserver>

    val networkUtilsProvider: Provider<ServiceProvider>

    val environmentInfoProvider: Provider<AppSettings>
}
