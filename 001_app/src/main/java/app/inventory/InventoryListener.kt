/*
 * A full-screen inventory that is also handed an inventory component through onEvent, meant only
 * for library-group use.
 */
package app.inventory

import androidx.annotation.RestrictTo
import ads.inventory.services.Marker as BaseInventoryComponent
import com.ixtenix.felis.inventory.FullScreenInventory

//region Declarations

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface InventoryListener : FullScreenInventory {
    fun onEvent(component: BaseInventoryComponent)
}

//endregion
