/*
 * Hands out an inventory host per activity through a lifecycle-owner cache. Its creation block
 * builds an inventory component and passes it to each item from the full-screen inventory set. It
 * then returns the component's inventory manager as the host.
 */
package app.inventory

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import ads.inventory.services.InventoryComponent
import app.sdk.core.platform.di.CoreComponent
import com.ixtenix.felis.core.util.LifecycleOwnerCache

//region Facades

val inventoryHolderCache = LifecycleOwnerCache<InventoryHost>()

fun <T> createInventoryHolderCache(
    activity: T
): InventoryHost where T : Activity, T : LifecycleOwner = inventoryHolderCache.getOrCreate(activity) {
    InventoryComponent(
        CoreComponent.current(),
        activity,
        activity.lifecycle,
        null
    ).run {
        fullScreenInventorySetProvider.get().forEach {
            it.onEvent(this)
        }

        inventoryManagerProvider.get()
    }
}

//endregion
