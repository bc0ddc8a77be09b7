package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppData>() {

    private val options: Options = Options.of("iPN", "cF")

    private val installerPackageNameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            emptySet(), "installerPackageName"
        )

    private val certificateFingerprintAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "certificateFingerprint"
        )

    override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("AppData")
            append(')')
        }

    override fun fromJson(reader: JsonReader): AppData {
        var installerPackageName: String? = null
        var certificateFingerprint: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> installerPackageName = installerPackageNameAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("installerPackageName", "",
                        reader)
                1 -> certificateFingerprint = certificateFingerprintAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AppData(
            installerPackageName = installerPackageName ?: throw
                    Util.missingProperty("installerPackageName", "", reader),
            certificateFingerprint = certificateFingerprint
        )
    }

    override fun toJson(writer: JsonWriter, appData: AppData?) {
        if (appData == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iPN")
        installerPackageNameAdapter.toJson(writer, appData.installerPackageName)
        writer.name("cF")
        certificateFingerprintAdapter.toJson(writer, appData.certificateFingerprint)
        writer.endObject()
    }
}
