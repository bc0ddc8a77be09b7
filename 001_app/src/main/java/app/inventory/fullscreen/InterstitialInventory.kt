package app.inventory.fullscreen

import com.ixtenix.felis.inventory.FullScreenInventory

/**
 * A separate [FullScreenInventory] type.
 */

interface InterstitialInventory : FullScreenInventory
