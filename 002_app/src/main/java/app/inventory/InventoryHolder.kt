package app.inventory

import ads.bundle.AdBundle
import app.inventory.fullscreen.zenmevia.ZenmeViaInventory
import ads.inventory.fullscreen.FullScreenInventoryBase
import inventory.fullscreen.primary.PrimaryFullScreenInventory
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.nat.NativeInventory

/**
 * Holds references to the advertising components.
 * Allows callers to use these components and to set their enabled state.
 */
public interface InventoryHolder {
    val banner: Banner
    val mediumRectangle: ZenmeViaInventory
    val adjustableBanner: AdjustableBanner
    val video: PrimaryFullScreenInventory
    val rewarded: FullScreenInventoryBase
    val nativeInventory: NativeInventory

    /**
     * The ad bundle is exposed next to the inventories.
     */
    val adBundle: AdBundle

    /**
     * Returns the ready state.
     */
    val isReady: Boolean

    /**
     * Enables or disables advertising.
     */
    public fun setEnabled(enabled: Boolean)

    /**
     * Listener declares no members; InventoryState implements it as a marker.
     */
    public interface Listener
}
