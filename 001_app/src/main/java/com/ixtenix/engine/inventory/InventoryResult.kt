package com.ixtenix.engine.inventory

import org.json.JSONObject

/**
 * The result of showing an ad, sent to the engine as JSON: the status ("success" or "error"),
 * the provider that served the ad and, for rewarded ads, whether the reward was earned.
 */
class InventoryResult(
    val status: String,
    val providerId: String,
    val rewarded: Boolean? = null,
) {
    fun toJsonString(): String {
        val json = JSONObject()
        json.put("status", status)
        json.put("providerId", providerId)
        if (rewarded != null) {
            json.put("rewarded", rewarded)
        }
        return json.toString()
    }
}
