/*
 * Passes the DiscoveryStore from the wrapped provider through unchanged, adding only a check that
 * throws NullPointerException if the provider yields null.
 */
package app.di.providers

import servicediscovery.DiscoveryStore
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider

internal class InternalApiProvider(
    private val internalProvider: Provider<DiscoveryStore>
) : Factory<DiscoveryStore> {

    override fun get(): DiscoveryStore {
        return internalProvider.get().also { Preconditions.checkNotNullFromProvides(it) }
    }
}
