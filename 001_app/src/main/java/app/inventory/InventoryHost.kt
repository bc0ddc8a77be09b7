/*
 * Describes what an activity's inventory offers: optional banner, native, rewarded, interstitial
 * and adjustable-banner inventory, a readiness view, a loaded flag, the ad provider service and a
 * consent setter.
 */
package app.inventory

import ads.service.AdProviderService
import app.zenmevia.ReadyInventory
import app.fullscreen.FullScreenAd
import app.inventory.fullscreen.InterstitialInventory
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.nat.NativeInventory

interface InventoryHost {
    val availability: ReadyInventory?

    val banner: Banner?

    val nativeInventory: NativeInventory?

    val rewarded: InterstitialInventory?

    val interstitial: FullScreenAd?


    val isLoaded: Boolean

    val adsController: AdProviderService
    val adjustableBanner: AdjustableBanner?
    
    fun setConsent(userConsent: Boolean)

    /**
     * Marker type with no members; InventoryBundle implements it.
     */
    interface InventoryHostExtension
}
