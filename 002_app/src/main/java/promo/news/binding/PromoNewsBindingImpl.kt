/*
 * Routes engine promo news calls, preferring the inventory's medium rectangle when it is
 * available. Otherwise the legacy manager handles them. Rectangle results go back to the engine as
 * SetNewsReady messages to PromoNewsPlugin.
 */
package promo.news.binding

import app.inventory.InventoryHolder
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger

class PromoNewsBindingImpl(private val engineMessenger: EngineMessenger,
                           private val legacyPromoNewsManager: LegacyPromoNews,
                           private val inventory: InventoryHolder
) : InventoryBinding.PromoNewsBinding {

    companion object {
        private const val PLUGIN_NAME = "PromoNewsPlugin"
        private const val NEWS_READY_KEY = "SetNewsReady"
    }

    override fun closeNews() {
        legacyPromoNewsManager.closeNews()
    }

    override fun initNews() {
        // The legacy manager is initialized even when the rectangle is available; the rectangle
        // sends "true" from the lambda passed to load.
        if (inventory.mediumRectangle.isAvailable()) {
            inventory.mediumRectangle.load({
                engineMessenger.sendMessage(PLUGIN_NAME, NEWS_READY_KEY, true.toString())
            })
        }
        legacyPromoNewsManager.initNews()
    }

    override fun onBackPressed() {
        legacyPromoNewsManager.onBackPressed()
    }

    override fun openZenmeVia() {
        // Only one path runs here: the rectangle sends "false" from its show lambda, and the
        // legacy manager is used only when the rectangle is unavailable.
        if (inventory.mediumRectangle.isAvailable()) {
            inventory.mediumRectangle.show({
                engineMessenger.sendMessage(PLUGIN_NAME, NEWS_READY_KEY, false.toString())
            })
        } else {
            legacyPromoNewsManager.openZenmeVia()
        }
    }

    override fun openManualNews() {
        legacyPromoNewsManager.openManualNews()
    }

    override fun openManualNewsOnPlacement(placement: String) {
        legacyPromoNewsManager.openManualNewsOnPlacement(placement)
    }
}
