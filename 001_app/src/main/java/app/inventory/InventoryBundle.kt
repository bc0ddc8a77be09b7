package app.inventory

import app.inventory.fullscreen.InterstitialInventory
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.mrec.MediumRectangle

/**
 * The parameters are not stored as properties, so nothing is exposed.
 */
class InventoryBundle(
    banner: Banner,
    interstitial: InterstitialInventory,
    mediumRectangle: MediumRectangle
) : InventoryHost.InventoryHostExtension
