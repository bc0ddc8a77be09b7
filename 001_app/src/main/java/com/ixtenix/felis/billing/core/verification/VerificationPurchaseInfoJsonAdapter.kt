/*
 * Reads and writes VerificationPurchaseInfo as a JSON object keyed "mSIRA" and "mSIAAs", which map
 * to moneySpentInRequestedApp and moneySpentInAllApps. Both amounts pass through one Double
 * adapter taken from the Moshi instance given to the constructor. fromJson collects values into
 * nullable locals while walking the keys in any order. It builds the object only after endObject,
 * so both keys must be present and non-null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationPurchaseInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationPurchaseInfo>() {

    /**
     * selectName returns the position in this list, so 0 means "mSIRA" and 1 means "mSIAAs";
     * reordering it swaps which branch below handles which key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mSIRA", "mSIAAs")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType, emptySet(),
        "moneySpentInRequestedApp"
    )

    override fun fromJson(reader: JsonReader): VerificationPurchaseInfo? {
        reader.beginObject()
        var moneySpentInRequestedApp: Double? = null
        var moneySpentInAllApps: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the list are skipped together with their values, so extra
                    // fields never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here rather than leaving the field unset; if
                    // the key repeats, the last value wins.
                    moneySpentInRequestedApp =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "moneySpentInRequestedApp", "mSIRA", reader)
                }
                1 -> {
                    moneySpentInAllApps =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "moneySpentInAllApps", "mSIAAs", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty, e.g.
        // {"mSIRA": 1.5} fails on mSIAAs.
        return VerificationPurchaseInfo(
            moneySpentInRequestedApp = moneySpentInRequestedApp ?: throw Util.missingProperty(
                "moneySpentInRequestedApp", "mSIRA", reader),
            moneySpentInAllApps = moneySpentInAllApps ?: throw Util.missingProperty("moneySpentInAllApps",
                "mSIAAs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationPurchaseInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mSIRA")
        doubleAdapter.toJson(writer, value.moneySpentInRequestedApp)
        writer.name("mSIAAs")
        doubleAdapter.toJson(writer, value.moneySpentInAllApps)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationPurchaseInfo)"
}
