package app.inventory.fullscreen.zenmevia

import com.ixtenix.felis.inventory.FullScreenInventory

/**
 * Further interface for ZenmeVia inventory
 */
interface ZenmeViaInventory : FullScreenInventory
{
    // Availability flag added on top of the FullScreenInventory contract.
    val isAvailable: Boolean
}
