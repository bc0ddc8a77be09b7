package app.feature

import android.content.Context
import app.logging2.Logger2
import java.util.ArrayList
import java.util.ServiceLoader

object PluginLoader {
    /**
     * Each plugin found by ServiceLoader is loaded with the context before it is added, so the
     * list holds only loaded plugins.
     */
    fun loadPlugins(context: Context): List<Logger2> {
        val plugins: MutableList<Logger2> = ArrayList()
        for (plugin: Logger2 in ServiceLoader.load(Logger2::class.java, Logger2::class.java.classLoader)) {
            plugin.load(context)
            plugins.add(plugin)
        }
        return plugins
    }
}
