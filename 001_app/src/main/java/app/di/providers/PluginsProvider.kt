/*
 * Finds the ContextInterceptor implementations registered for ServiceLoader, using that
 * interface's class loader. It loads each one with the provided context and returns them in
 * discovery order.
 */
package app.di.providers

import android.content.Context
import j.j.c.f.q.interceptor.ContextInterceptor
import felis.plugin.api.Loadable
import dagger.internal.Preconditions
import javax.inject.Provider
import dagger.internal.Factory
import java.util.ServiceLoader

class PluginsProvider(
    private val contextProvider: Provider<Context>
) : Factory<ArrayList<Loadable<Context>>> {

    override fun get(): ArrayList<Loadable<Context>> {
        val context = contextProvider.get()
        val serviceLoader = ServiceLoader.load(
            ContextInterceptor::class.java,
            ContextInterceptor::class.java.classLoader
        )

        val serviceIterator = serviceLoader.iterator()
        val plugins = ArrayList<Loadable<Context>>()

        while (serviceIterator.hasNext()) {
            // Because of type erasure the generic cast checks only Loadable, so any service that
            // does not implement Loadable fails here with ClassCastException.
            val plugin = serviceIterator.next() as Loadable<Context>
            // load runs before the plugin is added, so an exception from any plugin aborts get()
            // and no list is returned.
            plugin.load(context)
            plugins.add(plugin)
        }
        return plugins.also { Preconditions.checkNotNullFromProvides(it) }
    }
}
