/*
 * Gives one InventoryHolder per activity through LifecycleOwnerCache. On the first request it
 * builds the dependency graph, notifies its listeners, and then returns the graph's inventory.
 */
package app.inventory

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import f.l.c.f.core.FelisComponent
import app.inventory.core.di.InventoryCoreDi
import com.ixtenix.felis.core.util.LifecycleOwnerCache

object InventoryCache {
    private val cache = LifecycleOwnerCache<InventoryHolder>()

    /**
     * The activity must be both an Activity and a LifecycleOwner, because it is the cache key and
     * also supplies its lifecycle.
     */
    fun <T> getInventory(activity: T): InventoryHolder where T : Activity, T : LifecycleOwner =
        cache.getOrCreate(activity) {
            InventoryCoreDi(
                analytics = FelisComponent.Companion.analytics(),
                activity = activity,
                activityLifecycle = activity.lifecycle
            ).let { placeholders ->
                // Every listener gets the dependency graph before the inventory is handed out
                placeholders.listeners.get().forEach { listener ->
                    listener.onInventoryEvent(placeholders)
                }

                placeholders.inventory.get()
            }
        }
}
