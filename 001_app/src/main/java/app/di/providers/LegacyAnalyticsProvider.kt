/*
 * Dagger factory that obtains LayoutConfig from its provider and returns its accountManager
 * property after passing it to DelayUtil.ensureNotNull. The value is read from LayoutConfig again
 * on every call.
 */
package app.di.providers

import app.layout.AccountManager
import app.layout.LayoutConfig
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

internal class LegacyAnalyticsProvider(

    private val legacyModule: LegacyDependenciesModule,
    private val legacyDependenciesProvider: Provider<LayoutConfig>

) : Factory<AccountManager> {

    override fun get(): AccountManager {

        val legacyDependencies = legacyDependenciesProvider.get()

        val accountManager = legacyDependencies.accountManager

        DelayUtil.ensureNotNull(accountManager)
        return accountManager

    }

}
