/*
 * Finds ActivityComponent implementations through ServiceLoader, loads each one with the given
 * context, and returns the only one found.
 */
package app.registry.loader

import android.content.Context
import app.loader.Loadable
import app.registry.ActivityComponent
import java.util.ServiceLoader

object ComponentLoader {

    fun load(context: Context): ActivityComponent {
        val result = mutableListOf<Loadable<Context>>()
        val services = ServiceLoader.load(ActivityComponent::class.java, ActivityComponent::class.java.classLoader)
        services.forEach {
            it.apply {
                // Every provider is loaded before the count is checked, so with two providers both
                // load calls run before the exception.
                load(context)
                result.add(this)
            }
        }

        if (result.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${ActivityComponent::class.java.name}'"
            )
        }

        // With no provider, single() throws NoSuchElementException.
        return result.single() as ActivityComponent
    }

}
