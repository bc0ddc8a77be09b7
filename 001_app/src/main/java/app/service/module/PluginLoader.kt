/*
 * Finds the one inventory plugin registered through ServiceLoader, loading each plugin with the
 * context as it is found. Returns null when none is registered. Throws when more than one is,
 * after all of them have been loaded.
 */
package app.service.module

import android.content.Context
import j.j.c.j.plugin.InventoryPlugin
import java.util.ServiceLoader

object PluginLoader {
    @JvmStatic
    fun findPlugin(context: Context): InventoryPlugin? {
        val iterator = ServiceLoader.load(InventoryPlugin::class.java, InventoryPlugin::class.java.classLoader).iterator()
        val plugins = ArrayList<InventoryPlugin>()
        while (iterator.hasNext()) {
            val plugin = iterator.next()
            plugin.load(context)
            plugins.add(plugin)
        }
        // Only a single registered implementation is allowed
        if (plugins.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${InventoryPlugin::class.java.name}'"
            )
        }
        return plugins.firstOrNull()
    }
}
