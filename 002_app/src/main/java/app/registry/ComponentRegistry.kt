/*
 * Gives each FragmentActivity its ActivityComponent through a LifecycleOwnerCache keyed by that
 * activity. The factory loads it with the application context, so the loaded component is not
 * handed the activity.
 */
package app.registry

import androidx.fragment.app.FragmentActivity
import app.registry.loader.ComponentLoader
import com.ixtenix.felis.core.util.LifecycleOwnerCache

object ComponentRegistry {

    val instance: ComponentRegistry? = null

    private val cache = LifecycleOwnerCache<ActivityComponent>()

    fun getComponent(activity: FragmentActivity): ActivityComponent {
        return cache.getOrCreate(activity) {
            val context = activity.applicationContext
            val loader = ComponentLoader.load(context)
            loader
        }
    }

}
