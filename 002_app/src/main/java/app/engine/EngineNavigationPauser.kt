/*
 * Pauses the engine while navigation is shown and resumes it afterwards, hiding any visible banner
 * for that time and showing it again only if it was visible when navigation opened.
 */
package app.engine

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.navigation.Navigation

/**
 * [inventoryBinding] is null while the build has no ads inventory; there is then no banner to hide.
 */
class EngineNavigationPauser(
    private val engineBinding: EngineBinding,
    private val inventoryBinding: InventoryBinding?
) : Navigation.VisibilityListener {

    var isActive: Boolean = false
    val navigationActive: Boolean get() = isActive
    val engineActivity: EngineBinding get() = engineBinding
    /**
     * Set only when a visible banner was hidden on opening, and cleared before the banner is
     * requested again, so each hide is restored once.
     */
    var isBannerAdVisibleBeforeNavigation: Boolean = false

    override fun onVisibilityChanged(active: Boolean) {
        isActive = active
        if (active) {
            engineBinding.pauseEngine()
            if (inventoryBinding?.isBannerAdVisible() == true) {
                isBannerAdVisibleBeforeNavigation = true
                inventoryBinding?.setBannerAdVisible(false)
            }
        } else {
            if (isBannerAdVisibleBeforeNavigation) {
                isBannerAdVisibleBeforeNavigation = false
                inventoryBinding?.setBannerAdVisible(true)
            }
            engineBinding.resumeEngine()
        }
    }
}
