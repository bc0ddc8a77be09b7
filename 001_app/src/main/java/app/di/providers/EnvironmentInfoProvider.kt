/*
 * Dagger factory that takes the ExtendedAppSettings instance from its provider, hands it to
 * DelayUtil.ensureNotNull, and returns that same instance unchanged.
 */
package app.di.providers

import app.platform.info.ExtendedAppSettings
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

internal class EnvironmentInfoProvider(

    private val environmentInfoProvider: Provider<ExtendedAppSettings>

) : Factory<ExtendedAppSettings> {

    override fun get(): ExtendedAppSettings {

        val environmentInfoInternal = environmentInfoProvider.get()

        DelayUtil.ensureNotNull(environmentInfoInternal)
        return environmentInfoInternal

    }

}
