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

    /**
     * This uses the boxed Double type, unlike the purchase info adapter, because price may be
     * null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaObjectType, emptySet(),
        "price"
    )

    override fun fromJson(reader: JsonReader): VerificationReceipt? {
        reader.b()
        var currency: String? = null
        var price: Double? = null
        while (reader.e()) {
            when (reader.m(options)) {
                -1 -> {
                    reader.n()
                    reader.o()
                }
                // There are no null or presence checks, so an absent or null currency or price
                // simply ends up as null in the receipt.
                0 -> currency = stringAdapter.fromJson(reader)
                1 -> price = doubleAdapter.fromJson(reader)
            }
        }
        reader.d()
        return VerificationReceipt(
            currency = currency,
            price = price
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationReceipt?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.g("currency")
        // Null fields are handed to the adapters as they are, with no check first.
        stringAdapter.toJson(writer, value.currency)
        writer.g("price")
        doubleAdapter.toJson(writer, value.price)
        writer.e()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationReceipt)"
}
