/*
 * Types the legacy news manager that PromoNewsBindingImpl delegates to.
 */
package promo.news.binding

import com.ixtenix.engine.inventory.InventoryBinding

interface LegacyPromoNews : InventoryBinding.PromoNewsBinding
