/*
 * Reads and writes VerificationBody, the receipt object with ten keys. On read, the nine string
 * fields go into the array slot that matches their options position, and timestamp goes into a
 * typed local; unknown keys are skipped. appId, packageName, timestamp, purchaseToken and
 * productId are required, and the other five may be null. toJson writes all ten keys in
 * declaration order.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationBody>() {

    /**
     * Positions here are the array slots in fromJson, such as 0 for appId, 3 for purchaseToken and
     * 6 for productId. Slot 2 belongs to timestamp and stays unused in the array.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appId", "packageName", "timestamp", "purchaseToken", "orderId", "price", "productId",
        "currency", "requestOrderId", "signature"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")

    /**
     * timestamp is the only non-string field, so it alone gets its own adapter and an
     * unexpectedNull check.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): VerificationBody? {
        val values = arrayOfNulls<String>(10)
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Every index other than -1 and 2 is a string field, optional or required, so one
            // string adapter serves all nine.
            when (val index = reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                2 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                else -> values[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If a required string's key never appeared, its slot stays null and construction fails
        // here with missingProperty. orderId, price, currency, requestOrderId and signature pass
        // through as null.
        return VerificationBody(
            appId = values[0] ?: throw Util.missingProperty("appId", "appId", reader),
            packageName = values[1] ?: throw Util.missingProperty("packageName", "packageName", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            purchaseToken = values[3] ?: throw Util.missingProperty("purchaseToken", "purchaseToken", reader),
            orderId = values[4],
            price = values[5],
            productId = values[6] ?: throw Util.missingProperty("productId", "productId", reader),
            currency = values[7],
            requestOrderId = values[8],
            signature = values[9]
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("purchaseToken")
        stringAdapter.toJson(writer, value.purchaseToken)
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("requestOrderId")
        stringAdapter.toJson(writer, value.requestOrderId)
        writer.name("signature")
        stringAdapter.toJson(writer, value.signature)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationBody)"
}
