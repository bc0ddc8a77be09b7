/*
 * Finds every ErrorReporter registered for ServiceLoader and loads each with the context; any
 * number of them, including none, is returned.
 */
package app.feature

import android.content.Context
import app.logging2.ErrorReporter
import java.util.ArrayList
import java.util.ServiceLoader

object PluginLoader {
    fun loadPlugins(context: Context): List<ErrorReporter> {
        val plugins: MutableList<ErrorReporter> = ArrayList()
        for (plugin: ErrorReporter in ServiceLoader.load(ErrorReporter::class.java, ErrorReporter::class.java.classLoader)) {
            // Each reporter is loaded before it is added, and an exception from load leaves the
            // loop so no list is returned.
            plugin.load(context)
            plugins.add(plugin)
        }
        return plugins
    }
}
