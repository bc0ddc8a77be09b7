package app.inventory

import androidx.annotation.RestrictTo
import app.inventory.core.di.PlaceholderBase
import com.ixtenix.felis.inventory.FullScreenInventory

/**
 * Full screen inventory that is handed the inventory dependency graph once it is created.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal interface InventoryListener : FullScreenInventory {
    /**
     * Called once per listener when InventoryCache creates the graph, before the inventory is
     * returned.
     */
    fun onInventoryEvent(inventoryDi: PlaceholderBase)
}
