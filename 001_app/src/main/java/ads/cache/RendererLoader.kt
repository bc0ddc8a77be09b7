/*
 * Finds the single CreativeRenderer registered through ServiceLoader, calling load with the given
 * Context on each one found. It returns that renderer, or null when none is registered.
 */
package ads.cache

import android.content.Context
import app.news.interaction.render.CreativeRenderer
import java.util.ServiceLoader

object RendererLoader {
    // Loads every registered renderer, but only one implementation is allowed
    @JvmStatic
    fun loadRenderer(context: Context): CreativeRenderer? {
        // Searches with the interface's own class loader, so only providers visible where
        // CreativeRenderer was loaded are found.
        val iterator = ServiceLoader.load(
            CreativeRenderer::class.java,
            CreativeRenderer::class.java.classLoader
        ).iterator()

        val availableServices = ArrayList<CreativeRenderer>()
        while (iterator.hasNext()) {
            val capi = iterator.next()
            capi.load(context)
            availableServices.add(capi)
        }
        // Every provider has already had load called by this point, so a second registration fails
        // only after both were loaded.
        if (availableServices.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${CreativeRenderer::class.java}'"
            )
        }
        return availableServices.firstOrNull()
    }
}
