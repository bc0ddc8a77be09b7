/*
 * Reads and writes PurchaseVerificationDataImpl as an object with "isValid" and a nested
 * "purchasePrice". The nested object goes to the adapter Moshi supplies for PurchasePriceImpl.
 * isValid is required and may not be null, while purchasePrice may be null or absent and then
 * stays null. Unknown keys are skipped.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseVerificationDataImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseVerificationDataImpl>() {

    private val options: JsonReader.Options = JsonReader.Options.of("isValid", "purchasePrice")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isValid")

    /**
     * Obtained from moshi, so the nested price is parsed by whichever PurchasePriceImpl adapter is
     * registered there, with that adapter's own required-amount check.
     */
    private val priceAdapter: JsonAdapter<PurchasePriceImpl?> =
        moshi.adapter(PurchasePriceImpl::class.java, emptySet(), "purchasePrice")

    override fun fromJson(reader: JsonReader): PurchaseVerificationDataImpl? {
        reader.beginObject()
        var isValid: Boolean? = null
        var purchasePrice: PurchasePriceImpl? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid", "isValid", reader)
                // An explicit null and a missing key both leave purchasePrice null.
                1 -> purchasePrice = priceAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PurchaseVerificationDataImpl(
            isValid = isValid ?: throw Util.missingProperty("isValid", "isValid", reader),
            purchasePrice = purchasePrice
        )
    }

    override fun toJson(writer: JsonWriter, value: PurchaseVerificationDataImpl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isValid")
        booleanAdapter.toJson(writer, value.isValid)
        // purchasePrice is named even when null and then handed to the writer as a JSON null.
        writer.name("purchasePrice")
        priceAdapter.toJson(writer, value.purchasePrice)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PurchaseVerificationDataImpl)"
}
