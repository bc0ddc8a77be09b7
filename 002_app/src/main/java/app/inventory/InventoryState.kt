package app.inventory

import ads.inventory.fullscreen.FullScreenInventoryBase
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.mrec.MediumRectangle

/**
 * [InventoryHolder.Listener] that takes the inventory components without keeping them.
 */
internal class InventoryState(
    banner: Banner,
    interstitial: FullScreenInventoryBase,
    mediumRectangle: MediumRectangle
): InventoryHolder.Listener
