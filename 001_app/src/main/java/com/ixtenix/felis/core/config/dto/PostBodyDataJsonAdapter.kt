/*
 * Converts PostBodyData to and from JSON with Moshi, handing each of the four properties to an
 * adapter obtained in the constructor. fromJson accepts keys in any order and rejects a null or
 * missing installedApps or appData. It leaves pushState and userData null when they are absent. No
 * property has a default, so it always calls the constructor directly. toJson writes the four
 * properties in options order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostBodyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostBodyData>() {
    /**
     * Index i must equal when branch i in fromJson; unknown names yield -1 and are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("", "", "", "")

    /**
     * The parameterized List<InstalledAppData> type lets Moshi pick the element adapter.
     */
    private val installedAppsAdapter: JsonAdapter<List<InstalledAppData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, InstalledAppData::class.java),
            emptySet(), "installedApps")

    private val pushStateAdapter: JsonAdapter<PushStateData?> = moshi.adapter(PushStateData::class.java,
        emptySet(), "pushState")

    private val userDataAdapter: JsonAdapter<PostUserData?> = moshi.adapter(PostUserData::class.java,
        emptySet(), "userData")

    private val appDataAdapter: JsonAdapter<AppData> = moshi.adapter(AppData::class.java,
        emptySet(), "appData")

    override fun fromJson(reader: JsonReader): PostBodyData {
        var installedApps: List<InstalledAppData>? = null
        var pushState: PushStateData? = null
        var userData: PostUserData? = null
        var appData: AppData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull here, while a missing key is only
                // caught after the loop by missingProperty.
                0 -> installedApps = installedAppsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "installedApps",
                    "",
                    reader)

                1 -> pushState = pushStateAdapter.fromJson(reader)

                2 -> userData = userDataAdapter.fromJson(reader)

                3 -> appData = appDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appData",
                    "", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments keep each value on its property; if both required keys are missing,
        // installedApps is reported first.
        return PostBodyData(
            installedApps = installedApps ?: throw Util.missingProperty("installedApps", "",
                reader),
            pushState = pushState,
            userData = userData,
            appData = appData ?: throw Util.missingProperty("appData", "",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostBodyData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // pushState and userData may be null here and are handed to their adapters unchanged.
        writer.beginObject()
        writer.name("")
        installedAppsAdapter.toJson(writer, value_.installedApps)
        writer.name("")
        pushStateAdapter.toJson(writer, value_.pushState)
        writer.name("")
        userDataAdapter.toJson(writer, value_.userData)
        writer.name("")
        appDataAdapter.toJson(writer, value_.appData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostBodyData)"
}
