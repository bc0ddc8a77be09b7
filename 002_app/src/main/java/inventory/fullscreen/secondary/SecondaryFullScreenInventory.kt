/*
 * Marks a FullScreenInventory as the secondary slot, adding no members of its own.
 */
package inventory.fullscreen.secondary

import com.ixtenix.felis.inventory.FullScreenInventory

interface SecondaryFullScreenInventory : FullScreenInventory
