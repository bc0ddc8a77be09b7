/*
 * Immutable data-class implementation of ProductDetails; only id, type and formattedPrice are
 * required, while numeric prices, introductory pricing, currency and the attached purchase may be
 * null.
 */
package app.billing.model

import app.billing.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

internal data class StoreIapProductImpl(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    override val formattedPrice: String,
    override val price: Double?,
    override val formattedIntroductoryPrice: String?,
    override val introductoryPrice: Double?,
    override val currencyId: String?,
    override val purchase: Purchase?
) : ProductDetails
