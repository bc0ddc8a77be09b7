/*
 * Resolves a ConfigLoader through java.util.ServiceLoader using ConfigLoader's own class loader.
 * Each get call builds a new loader, so implementations are instantiated anew.
 */
package ad.di.factory

import ad.provider.ConfigLoader
import app.util2.DelayUtil
import java.util.ServiceLoader

class ServiceLoaderProvider : dagger.internal.Factory<ConfigLoader> {
    override fun get(): ConfigLoader = ComponentHolder.run {
        val loaders: List<ConfigLoader> = ServiceLoader
            .load(ConfigLoader::class.java, ConfigLoader::class.java.classLoader)
            .iterator()
            .asSequence()
            .toList()
        // Prefer a debug implementation when one is available, else take the first one.
        val debugLoader = loaders.find { it::class.java.name.contains("Debug") }
        // first throws NoSuchElementException when no implementation is registered, and the Debug
        // match is case-sensitive.
        val loader = debugLoader ?: loaders.first()
        loader.also { DelayUtil.checkProvided(it) }
    }

    /**
     * There is one shared instance, since this factory keeps no state.
     */
    object InstanceHolder {
        @JvmField
        val instance = ServiceLoaderProvider()
    }
}
