/*
 * Reads and writes VerificationReceipt as a JSON object with "currency" and "price" keys, using a
 * String adapter and a boxed Double adapter from the given Moshi. Unlike the purchase-info and
 * response adapters, it enforces no required key. fromJson accepts the keys in any order and
 * builds the receipt from whatever it found.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationReceiptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationReceipt>() {

    private val options: JsonReader.Options = JsonReader.Options.of("currency", "price")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "currency"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaObjectType, emptySet(),
        "price"
    )

    override fun fromJson(reader: JsonReader): VerificationReceipt? {
        reader.beginObject()
        var currency: String? = null
        var price: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> currency = stringAdapter.fromJson(reader)
                1 -> price = doubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its field null, so {} yields a receipt with both fields
        // null.
        return VerificationReceipt(
            currency = currency,
            price = price
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationReceipt?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are written even when a value is null.
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationReceipt)"
}
