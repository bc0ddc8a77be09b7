package com.bradedex.mao.billing.util

import android.content.Context
import org.json.JSONObject

/**
 * The channel's price list, shipped with the app (assets/iap_price_list.json): product id to its
 * "name", "price" (whole CNY) and, for subscriptions, "introductoryPrice" and
 * "formattedIntroductoryPrice".
 */
object IAPSample {
    private const val PRICE_LIST = "iap_price_list.json"

    @JvmStatic
    fun getPriceList(context: Context): Map<String, Map<String, String>> {
        val products = JSONObject(context.assets.open(PRICE_LIST).bufferedReader().use { it.readText() })
        val priceList = LinkedHashMap<String, Map<String, String>>()
        for (id in products.keys()) {
            val product = products.getJSONObject(id)
            priceList[id] = product.keys().asSequence().associateWith { product.getString(it) }
        }
        return priceList
    }
}
