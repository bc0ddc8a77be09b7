/*
 * Reads and writes VerificationData under the short keys "bD" and "pI". Each nested object goes to
 * the adapter Moshi supplies for VerificationReceipt or VerificationPurchaseInfo. Neither key is
 * required, so absent or null values leave fields null, and {} yields both null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationData>() {

    /**
     * Index 0 is "bD" (billingData) and 1 is "pI" (purchaseInfo); the short wire names are
     * matched, not the property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bD", "pI")

    private val receiptAdapter: JsonAdapter<VerificationReceipt?> =
        moshi.adapter(VerificationReceipt::class.java, emptySet(), "billingData")

    private val purchaseInfoAdapter: JsonAdapter<VerificationPurchaseInfo?> =
        moshi.adapter(VerificationPurchaseInfo::class.java, emptySet(), "purchaseInfo")

    override fun fromJson(reader: JsonReader): VerificationData? {
        reader.beginObject()
        var billingData: VerificationReceipt? = null
        var purchaseInfo: VerificationPurchaseInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> billingData = receiptAdapter.fromJson(reader)
                1 -> purchaseInfo = purchaseInfoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return VerificationData(billingData = billingData, purchaseInfo = purchaseInfo)
    }

    override fun toJson(writer: JsonWriter, value: VerificationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always named, and null fields are handed to the writer as JSON nulls.
        writer.name("bD")
        receiptAdapter.toJson(writer, value.billingData)
        writer.name("pI")
        purchaseInfoAdapter.toJson(writer, value.purchaseInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationData)"
}
