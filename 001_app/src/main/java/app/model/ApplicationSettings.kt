package app.model

import android.content.Context
import app.analytics.factory.ServiceProvider
import app.device.time.TimeChangeObserver
import javax.inject.Provider

/**
 * What the application-wide component exposes beside the network services: the application
 * context, the device-time observer and the network helpers that ServiceLocator reads.
 */
internal interface ApplicationSettings {
    val context: Context?
    val deviceTimeProvider: Provider<TimeChangeObserver>
    val networkUtilsProvider: Provider<ServiceProvider>
}
