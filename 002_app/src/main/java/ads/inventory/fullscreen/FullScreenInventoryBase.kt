package ads.inventory.fullscreen

import com.ixtenix.felis.inventory.FullScreenInventory

/**
 * Internal marker interface for inventories that are shown as full screen ads.
 */
internal interface FullScreenInventoryBase : FullScreenInventory
