/*
 * Extends InAppProduct with display text, prices and the latest Purchase; every added field may be
 * null.
 */
package felis.billing.impl

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

interface ProductDetails : InAppProduct {

    val title: String?

    val description: String?

    val priceAmount: Double?

    val priceCurrency: String?

    val originalPriceAmount: Double?

    val latestPurchase: Purchase?
}
