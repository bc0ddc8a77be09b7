/*
 * Converts InAppProductDetails to and from a JSON object. fromJson matches each key against
 * options and keeps string fields in an array indexed by the key's position, with the typed fields
 * in locals. It then builds the object and fails if a required field is missing. toJson writes all
 * nine keys in one fixed order.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InAppProductDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InAppProductDetails>() {

    /**
     * selectName returns the position in this list, and fromJson's branches and string array slots
     * use those positions directly; reordering the names misroutes fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "formattedPrice", "priceMicros", "formattedIntroductoryPrice", "introductoryPrice",
        "currencyId", "title", "description"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<InAppProduct.InAppProductType> =
        moshi.adapter(InAppProduct.InAppProductType::class.java, emptySet(), "type")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "priceMicros")

    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "introductoryPrice")

    override fun fromJson(reader: JsonReader): InAppProductDetails? {
        // Nine slots, one per option. Slots 1, 3 and 5 stay unused because type, priceMicros and
        // introductoryPrice are kept in typed locals.
        val strings = arrayOfNulls<String>(9)
        var type: InAppProduct.InAppProductType? = null
        var priceMicros: Long? = null
        var introductoryPrice: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins; unknown keys are
            // skipped with their values.
            when (val index = reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> priceMicros = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceMicros", "priceMicros", reader)
                // introductoryPrice accepts a JSON null, but type and priceMicros throw on one.
                5 -> introductoryPrice = doubleAdapter.fromJson(reader)
                else -> strings[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // id, type, formattedPrice and priceMicros must be present. An object with only those four
        // keys is enough and leaves the other five fields null.
        return InAppProductDetails(
            id = strings[0] ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            formattedPrice = strings[2] ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
            priceMicros = priceMicros ?: throw Util.missingProperty("priceMicros", "priceMicros", reader),
            formattedIntroductoryPrice = strings[4],
            introductoryPrice = introductoryPrice,
            currencyId = strings[6],
            title = strings[7],
            description = strings[8]
        )
    }

    override fun toJson(writer: JsonWriter, value: InAppProductDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.name("priceMicros")
        longAdapter.toJson(writer, value.priceMicros)
        writer.name("formattedIntroductoryPrice")
        stringAdapter.toJson(writer, value.formattedIntroductoryPrice)
        writer.name("introductoryPrice")
        doubleAdapter.toJson(writer, value.introductoryPrice)
        writer.name("currencyId")
        stringAdapter.toJson(writer, value.currencyId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InAppProductDetails)"
}
