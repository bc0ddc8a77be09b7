/*
 * Persists one pending product and one pending purchase as Gson JSON strings in a private
 * shared-preferences file, under the keys "pendingProduct" and "pendingPurchase". Each setter
 * serialises its value and writes the key asynchronously with apply. Each getter reads and
 * deserialises its key, returning null when the key was never written.
 */
package com.bradedex.mao.billing

import android.content.Context
import android.content.SharedPreferences
import felis.billing.impl.InAppProductImpl
import app.billing.model.InAppPurchase
import com.google.gson.Gson

class BradedexBillingStorage(context: Context) {
    val sharedPrefs: SharedPreferences = context.getSharedPreferences("BradedexBilling",Context.MODE_PRIVATE)
    private val gson by lazy { Gson() }

    fun getPendingProduct(): InAppProductImpl? {
        val pendingProductJson = sharedPrefs.getString("pendingProduct", null) ?: return null
        return gson.fromJson(pendingProductJson, InAppProductImpl::class.java)
    }

    fun getPendingPurchase(): InAppPurchase? {
        val pendingPurchaseJson = sharedPrefs.getString("pendingPurchase", null) ?: return null
        return gson.fromJson(pendingPurchaseJson, InAppPurchase::class.java)
    }

    fun setPendingProduct(pendingProduct: InAppProductImpl?) {
        // A null argument becomes the JSON text "null", which the getter reads back as null.
        val pendingProductJson = gson.toJson(pendingProduct)
        sharedPrefs.edit().putString("pendingProduct", pendingProductJson).apply()
    }

    fun setPendingPurchase(pendingPurchase: InAppPurchase?) {
        val pendingPurchaseJson = gson.toJson(pendingPurchase)
        sharedPrefs.edit().putString("pendingPurchase", pendingPurchaseJson).apply()
    }
}
