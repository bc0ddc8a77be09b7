/*
 * The providers that the application's NetworkComponent also hands out: the device-time observer
 * and the analytics networking services. ServiceLocator reads them from its component.
 */
package app.model

import app.analytics.factory.ServiceProvider
import app.device.time.TimeChangeObserver
import javax.inject.Provider

interface ApplicationSettings {

    val deviceTimeProvider: Provider<TimeChangeObserver>

    val networkUtilsProvider: Provider<ServiceProvider>
}
