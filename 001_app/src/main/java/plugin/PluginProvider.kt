/*
 * Supplies an AppPlugin for a FragmentActivity through a LifecycleOwnerCache keyed on it; the
 * factory builds a ContextModule from the application context alone, so the module receives no
 * activity reference.
 */
package plugin

import androidx.fragment.app.FragmentActivity
import app.context.module.ContextModule
import com.ixtenix.felis.core.util.LifecycleOwnerCache

object PluginProvider {
    private val pluginCache = LifecycleOwnerCache<AppPlugin>()

    fun getPlugin(
        activity: FragmentActivity
    ): AppPlugin {
        return pluginCache.getOrCreate(activity) {
            val applicationContext = activity.applicationContext
            val module = ContextModule(
                applicationContext,
            )
            module.buildComponent()
        }
    }
}
