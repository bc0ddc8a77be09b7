/*
 * Finds the ServiceProvider registered for ServiceLoader and loads each candidate with the
 * context. It returns the single provider, or null when there is none.
 */
package app.provider.loader

import android.content.Context
import app.provider.ServiceProvider
import java.util.ArrayList
import java.util.ServiceLoader

object ProviderLoader {
    fun loadProvider(context: Context): ServiceProvider? {
        val providers: MutableList<ServiceProvider> = ArrayList()
        for (provider: ServiceProvider in ServiceLoader.load(ServiceProvider::class.java, ServiceProvider::class.java.classLoader)) {
            provider.load(context)
            providers.add(provider)
        }
        // This check runs only after all candidates are loaded, so with two providers both get
        // load before an IllegalStateException is thrown.
        check(providers.size <= 1) {
            ("Multiple implementations available when expecting only one for: '${ServiceProvider::class.java}'")
        }
        return providers.firstOrNull()
    }
}
