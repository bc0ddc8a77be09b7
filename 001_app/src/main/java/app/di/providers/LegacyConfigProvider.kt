/*
 * Dagger factory that obtains LayoutConfig from its provider and returns its countryManager
 * property after passing it to DelayUtil.ensureNotNull. The value is read from LayoutConfig again
 * on every call.
 */
package app.di.providers

import app.layout.CountryManager
import app.layout.LayoutConfig
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

internal class LegacyConfigProvider(

    private val legacyModule: LegacyDependenciesModule,
    private val legacyDependenciesProvider: Provider<LayoutConfig>

) : Factory<CountryManager> {

    override fun get(): CountryManager {

        val legacyDependencies = legacyDependenciesProvider.get()

        val countryManager = legacyDependencies.countryManager

        DelayUtil.ensureNotNull(countryManager)
        return countryManager

    }

}
