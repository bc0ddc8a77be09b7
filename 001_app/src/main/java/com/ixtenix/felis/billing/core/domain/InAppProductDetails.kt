package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.JsonClass

/**
 * A product as the store describes it. Prices come in micros (1 unit = 1_000_000); a subscription
 * is charged its introductory price when it has one.
 */
@JsonClass(generateAdapter = true)
data class InAppProductDetails(
    override val id: String,
    override val type: InAppProduct.InAppProductType,
    val formattedPrice: String,
    val priceMicros: Long,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,
    val title: String? = null,
    val description: String? = null
) : InAppProduct {

    val productId: String
        get() = id

    val price: Double
        get() = priceMicros / 1_000_000.0

    /**
     * The price charged instead of [price], if any.
     */
    val priceOverride: Double?
        get() = introductoryPrice.takeIf { type == InAppProduct.InAppProductType.Subscription }

    val currency: String?
        get() = currencyId

    /** The price charged. */
    val priceAmount: Double
        get() = priceOverride ?: price

    val priceCurrency: String?
        get() = currencyId

    /** The regular price, when another one is charged. */
    val originalPriceAmount: Double?
        get() = priceOverride?.let { price }
}
