package app.bridge

import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.navigation.Navigation

/**
 * Pauses the engine and hides a visible banner while [onVisibilityChanged] reports true,
 * and brings the banner back and resumes the engine once it reports false.
 */
class EnginePauseListener(
    private val engineBinding: EngineBinding,
    private val inventoryBinding: InventoryBinding
) : Navigation.VisibilityListener {

    private var paused = false

    /**
     * Set only when this pause hid the banner, so a banner that was already hidden stays hidden on
     * resume.
     */
    private var bannerHiddenByPause = false

    override fun onVisibilityChanged(visible: Boolean) {
        paused = visible

        if (visible) {
            engineBinding.pauseEngine()

            if (inventoryBinding.isBannerAdVisible()) {
                bannerHiddenByPause = true
                inventoryBinding.setBannerAdVisible(false)
            }
        } else {
            // The banner is restored before the engine resumes, the reverse of the pause order.
            if (bannerHiddenByPause) {
                bannerHiddenByPause = false
                inventoryBinding.setBannerAdVisible(true)
            }

            engineBinding.resumeEngine()
        }
    }
}
