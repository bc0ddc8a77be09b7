/*
 * Reads and writes PurchasePriceImpl as an object with "amount" and "currencyCode", skipping
 * unknown keys. amount is required: a JSON null throws unexpectedNull, and an absent key throws
 * missingProperty at construction. currencyCode may be null or absent.
 */
package com.ixtenix.felis.billing.core.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchasePriceImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchasePriceImpl>() {

    private val options: JsonReader.Options = JsonReader.Options.of("amount", "currencyCode")

    /**
     * Primitive double, matching the non-null amount in PurchasePriceImpl.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "amount")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currencyCode")

    override fun fromJson(reader: JsonReader): PurchasePriceImpl? {
        reader.beginObject()
        var amount: Double? = null
        var currencyCode: String? = null
        while (reader.hasNext()) {
            // Index 0 is amount and 1 is currencyCode, following the options order.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                1 -> currencyCode = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PurchasePriceImpl(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            currencyCode = currencyCode
        )
    }

    override fun toJson(writer: JsonWriter, value: PurchasePriceImpl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        doubleAdapter.toJson(writer, value.amount)
        // Both names are always written, and a null currencyCode is passed to the writer as a JSON
        // null.
        writer.name("currencyCode")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PurchasePriceImpl)"
}
