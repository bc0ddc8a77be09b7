/*
 * Builds the set of ad adapter factories when it is injected. For each catalog name it loads the
 * class, calls its (AppServices, AdapterListBuilder) constructor with the injected instances, and
 * keeps the result if it casts to NetworkImplementationMatcher. A failure for one name never stops
 * the loop, and the next name is still tried. The finished set goes to DelayUtil.register before
 * it is returned.
 */
package ad.di.factory

import mobile.ads.inventory.core.AppServices
import adapter.filter.AdapterListBuilder
import adapter.filter.NetworkImplementationMatcher
import app.util2.DelayUtil
import app.text.MessageFormatter
import dagger.internal.Factory
import javax.inject.Provider
import java.lang.reflect.InvocationTargetException

/**
 * Each get() reflects over the catalog again and builds new factory instances.
 */
class AdAdapterFactorySetProvider  (
    private val appServicesProvider: Provider<AppServices>,
    private val filterFactoryProvider: Provider<AdapterListBuilder>
) : Factory<Set<NetworkImplementationMatcher?>?> {
    override fun get(): Set<NetworkImplementationMatcher>{
        // Both dependencies are fetched once per get(), and the same two instances go to every
        // factory constructor.
        val appServices: AppServices = appServicesProvider.get()
        val filterFactory: AdapterListBuilder = filterFactoryProvider.get()
        val adAdapterFactoryCatalog: AdAdapterFactoryCatalog.Companion =
            AdAdapterFactoryCatalog.Companion
        // LinkedHashSet keeps the catalog order. If no name loads, the result is an empty set, not
        // null.
        val adapterFactories: MutableSet<NetworkImplementationMatcher> = LinkedHashSet()
        // Factories that are missing or fail to instantiate are logged and skipped
        for (someAdapter in adAdapterFactoryCatalog.adapterFactoryNames) {
            kotlin.runCatching {
                    // getConstructor finds only a public constructor with exactly these two
                    // parameter types. The cast also runs inside runCatching, so a class that is
                    // not a NetworkImplementationMatcher lands in onFailure too.
                    Class.forName(someAdapter).getConstructor(
                    AppServices::class.java, AdapterListBuilder::class.java
                    )
                        .newInstance(appServices, filterFactory) as NetworkImplementationMatcher
            }.onFailure { throwable ->
                when (throwable) {
                    is ClassNotFoundException -> {
                        MessageFormatter.logError(
                            appServices, throwable, someAdapter, "Factory {} not found",
                            someAdapter
                        )
                    }
                    is NoSuchMethodException -> {
                        MessageFormatter.logError(
                            appServices, throwable, someAdapter, "No constructor found for {}",
                            someAdapter
                        )
                    }
                    is IllegalAccessException -> {
                        MessageFormatter.logError(
                            appServices, throwable, someAdapter, "Wrong parameter input for {}",
                            someAdapter
                        )
                    }
                    is InvocationTargetException -> {
                        // InvocationTargetException means the factory's constructor itself threw,
                        // and that exception is its cause.
                        MessageFormatter.logError(
                            appServices, throwable, someAdapter, "Wrong class invoked {}",
                            someAdapter
                        )
                    }
                    is InstantiationException -> {
                        MessageFormatter.logError(
                            appServices, throwable, someAdapter,
                            "Exception during instantiation of the class {}",
                            someAdapter
                        )
                    }
                }
            }.onSuccess {
                    // Only reached on success, so the set holds only fully built factories.
                    adapterFactories.add(it)
            }
        }

        DelayUtil.register(adapterFactories)
        return adapterFactories
    }
}
