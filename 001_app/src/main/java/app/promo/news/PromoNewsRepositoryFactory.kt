package app.promo.news

import app.inventory.InventoryHost
import app.util2.DelayUtil
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.promo.PromoNewsManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the promo news binding the engine calls: auto news through the inventory when it has
 * them, everything else through the promo news manager.
 */
class PromoNewsRepositoryFactory(
    private val messengerProvider: Provider<EngineMessenger>,
    private val promoNewsSourceProvider: Provider<PromoNewsManager>,
    private val inventoryHostProvider: Provider<InventoryHost>,
) : Factory<InventoryBinding.PromoNewsBinding> {

    override fun get(): InventoryBinding.PromoNewsBinding {
        return InventoryPromoNewsBinding(
            messengerProvider.get(),
            promoNewsSourceProvider.get(),
            inventoryHostProvider.get(),
        ).also { DelayUtil.requireProvided(it) }
    }
}
