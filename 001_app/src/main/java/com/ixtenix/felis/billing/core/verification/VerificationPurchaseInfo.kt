package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What the user spent, as the receipt server counts it: in this app ("mSIRA") and in all apps
 * ("mSIAAs").
 */
@JsonClass(generateAdapter = true)
data class VerificationPurchaseInfo(
    @field:Json(name = "mSIRA")
    val moneySpentInRequestedApp: Double,
    @field:Json(name = "mSIAAs")
    val moneySpentInAllApps: Double
)
