/*
 * Supplies PushNotifications by reading the pushNotifications property of a freshly provided
 * LayoutConfig, and throws NullPointerException if that value is null.
 */
package app.di.providers

import app.layout.LayoutConfig
import app.layout.PushNotifications
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider

internal class LegacyDependencyProvider(
    private val module: LegacyDependenciesModule,
    private val legacyDependenciesProvider: Provider<LayoutConfig>
) : Factory<PushNotifications> {

    override fun get(): PushNotifications {
        return legacyDependenciesProvider.get().pushNotifications.also { Preconditions.checkNotNullFromProvides(it) }
    }
}
