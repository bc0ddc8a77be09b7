/*
 * Lets a legacy promo news manager be passed as the engine's news binding.
 */
package app.promo.news

import com.ixtenix.engine.inventory.InventoryBinding

interface LegacyPromoNewsManager : InventoryBinding.PromoNewsBinding
