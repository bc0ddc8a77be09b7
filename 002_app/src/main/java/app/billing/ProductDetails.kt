/*
 * Extends InAppProduct with price, original price, currency and current purchase; numeric amounts
 * may be null while price texts may not.
 */
package app.billing

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

interface ProductDetails : InAppProduct {

    override val type: InAppProduct.InAppProductType

    fun getPriceText(): String
    fun getPriceAmount(): Double?

    fun getOriginalPriceText(): String
    fun getOriginalPriceAmount(): Double?

    fun getCurrencyCode(): String

    fun getPurchase(): Purchase?
}
