/*
 * Discovers AppPlugin providers through ServiceLoader, loads each with the context as it is found,
 * and returns the only one, or null when there are none.
 */
package app.context.module

import android.content.Context
import plugin.AppPlugin
import java.util.ServiceLoader

object PluginLoader {

    @JvmStatic
    fun loadPlugin(context: Context): AppPlugin? {
        val serviceLoader =
        ServiceLoader.load(
            AppPlugin::class.java,
            AppPlugin::class.java.classLoader
        )
        val implementations = mutableListOf<AppPlugin>()

        with(serviceLoader.iterator()) {
            forEach {
                it.load(context)
                implementations += it
            }
        }

        // Runs after every plugin found has already been loaded, so with two providers both still
        // receive load before the IllegalStateException.
        check(implementations.size <= 1) {
            "Multiple implementations available when expecting only one for: '${AppPlugin::class.java.name}'"
        }

        return implementations.firstOrNull()
    }
}
