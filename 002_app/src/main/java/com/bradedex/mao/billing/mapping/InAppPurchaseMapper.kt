/*
 * Builds an InAppPurchase in the purchased state from a product id string, deriving its order id
 * from the id and the current time.
 */
package com.bradedex.mao.billing.mapping

import app.billing.model.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase

fun String.createInAppPurchase(): InAppPurchase {
    // For "gold" at 1700000000000 ms this gives "gold_1700000000000".
    val timestamp = "${this}_${System.currentTimeMillis()}"

    // Keep only the last MAX_ORDER_ID_LEN characters for the order id
    val orderId = when {
        timestamp.length > MAX_ORDER_ID_LEN -> timestamp.substring(timestamp.length - MAX_ORDER_ID_LEN)
        else -> timestamp
    }

    return InAppPurchase(this, orderId, timestamp, Purchase.PurchaseState.Purchased)
}

const val MAX_ORDER_ID_LEN = 64
