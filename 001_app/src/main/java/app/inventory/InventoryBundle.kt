/*
 * Groups a banner, an interstitial and a medium rectangle as an inventory host extension.
 */
package app.inventory

import app.fullscreen.FullScreenAd
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.mrec.MediumRectangle

class InventoryBundle(
    banner: Banner,
    interstitial: FullScreenAd,
    mediumRectangle: MediumRectangle
) : InventoryHost.InventoryHostExtension
