/*
 * Converts a VerificationReceipt to and from a JSON object with the keys "currency" and "price".
 * Reading matches each key against a prebuilt options table and sends the value to a delegate
 * adapter taken from the Moshi instance. Writing always emits both keys, even when a value is
 * null. Neither field is required, so a missing key simply leaves that property null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class VerificationReceiptJsonAdapter(moshi: Moshi) :
  JsonAdapter<VerificationReceipt>() {
  /**
   * The position of each name here is the index that selectName returns, so 0 means currency and 1
   * means price; reordering the names would swap the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "price")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  private val doubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  override fun toString(): String = "GeneratedJsonAdapter(VerificationReceipt)"

  override fun fromJson(reader: JsonReader): VerificationReceipt {
    var currency: String? = null
    var price: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options, and that key and its value are skipped
      // instead of failing the parse.
      when (reader.selectName(options)) {
        0 -> currency = stringAdapter.fromJson(reader)
        1 -> price = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared are still null here, so an empty object {} yields a receipt with a
    // null currency and a null price.
    return VerificationReceipt(
        currency = currency,
        price = price
    )
  }

  override fun toJson(writer: JsonWriter, value: VerificationReceipt?) {
    // Callers that need to write null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)
    writer.name("price")
    doubleAdapter.toJson(writer, value.price)
    writer.endObject()
  }
}
