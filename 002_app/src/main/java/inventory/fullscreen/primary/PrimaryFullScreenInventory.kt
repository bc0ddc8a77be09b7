/*
 * Marks a FullScreenInventory as the primary slot, adding no members of its own.
 */
package inventory.fullscreen.primary

import com.ixtenix.felis.inventory.FullScreenInventory

interface PrimaryFullScreenInventory : FullScreenInventory
