/*
 * Turns a map from sku to price fields into InAppProductDetails. Only skus found in the given
 * products are kept, and each takes its type from that list; every result is tagged with the CNY
 * currency.
 */
package com.bradedex.mao.billing.mapping

import app.version.CoroutineUtils
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

 const val CURRENCY_ID = "CNY"
  const val CURRENCY_SYMBOL ="元"

fun Map<String, Map<String, String>>.mapToInAppProductDetails(products: List<InAppProduct>): List<InAppProductDetails> {
    val skuDetailsList = mutableListOf<InAppProductDetails>()
    // If two products share an id, the type of the later one wins.
    val productSkuMap = products.map { it.id to it.type }.toMap()

    entries.forEach { (sku, details) ->
        val productType = productSkuMap[sku] ?: return@forEach
        skuDetailsList.add(
            InAppProductDetails(
                id = sku,
                type = productType,
                formattedPrice = details["price"].orEmpty() + CURRENCY_SYMBOL,
                priceMicros = CoroutineUtils.parsePriceMicros(details["price"].orEmpty()),
                formattedIntroductoryPrice = details["formattedIntroductoryPrice"].orEmpty(),
                introductoryPrice = details["introductoryPrice"]?.toDouble(),
                currencyId = CURRENCY_ID
            )
        )
    }

    return skuDetailsList
}
