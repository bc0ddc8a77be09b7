package app.billing.queue

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.ProductDetails

/**
 * A product's store details together with its latest stored purchase, as listeners receive them.
 * The amounts are prices in the store currency.
 */
data class ProductDetailsImpl(
    val productId: String,
    val priceAmountMicros: Double?,
    val priceCurrencyCode: String?,
    val originalPriceAmountMicros: Double?,
    override val title: String?,
    override val description: String?,
    override val type: InAppProduct.InAppProductType,
    val billingPurchase: Purchase?
) : ProductDetails {
    override val id: String
        get() = productId
    override val priceAmount: Double?
        get() = priceAmountMicros
    override val priceCurrency: String?
        get() = priceCurrencyCode
    override val originalPriceAmount: Double?
        get() = originalPriceAmountMicros
    override val latestPurchase: Purchase?
        get() = billingPurchase
}
