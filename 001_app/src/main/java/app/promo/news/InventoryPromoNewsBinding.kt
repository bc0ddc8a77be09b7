/*
 * Routes the engine's promo news calls, preferring the inventory's availability when it reports
 * itself available and falling back to the legacy manager. Ready state goes to the engine as a
 * message carrying the text true or false.
 */
package app.promo.news

import app.inventory.InventoryHost
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger

class InventoryPromoNewsBinding(
    private val engineMessenger: EngineMessenger,
    private val legacyPromoNewsManager: LegacyPromoNewsManager,
    private val inventory: InventoryHost,
) : InventoryBinding.PromoNewsBinding {

    override fun initNews() {
        // The legacy init always runs as well, even when the inventory load is started.
        if (inventory.availability?.isAvailable() == true) {
            inventory.availability?.load({
                engineMessenger.sendMessage(ENGINE_PLUGIN_ID, ENGINE_SET_NEWS_READY_METHOD, true.toString())
            })
        }

        legacyPromoNewsManager.initNews()
    }

    /**
     * Only one path opens: the inventory show, whose completion clears news-ready, or otherwise
     * the legacy manager.
     */
    override fun openZenmeVia() {
        if (inventory.availability?.isAvailable() == true) {
            inventory.availability?.show({
                engineMessenger.sendMessage(ENGINE_PLUGIN_ID, ENGINE_SET_NEWS_READY_METHOD, false.toString())
            })
        } else {
            legacyPromoNewsManager.openZenmeVia()
        }
    }

    /**
     * The remaining calls go straight to the legacy manager.
     */
    override fun openManualNews() {
        legacyPromoNewsManager.openManualNews()
    }

    override fun openManualNewsOnPlacement(placement: String) {
        legacyPromoNewsManager.openManualNewsOnPlacement(placement)
    }

    override fun onBackPressed() {
        legacyPromoNewsManager.onBackPressed()
    }

    override fun refreshNews() {
        legacyPromoNewsManager.refreshNews()
    }

    companion object {
        /**
         * Target id and method name for the engine message.
         */
        private const val ENGINE_PLUGIN_ID = "PromoNewsPlugin"
        private const val ENGINE_SET_NEWS_READY_METHOD = "SetNewsReady"
    }
}
