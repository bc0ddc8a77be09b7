/*
 * Reads and writes PostBodyData as a JSON object keyed iAs, gPS, uD and aGD, handing each value to
 * the adapter Moshi provides for its type. installedApps and appData are required and non-null, so
 * reading fails on an explicit null and on an absent key. pushState and userData may be null or
 * missing. Unknown keys are skipped.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PostBodyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostBodyData>() {
    /**
     * Key order fixes the index selectName returns: 0 installedApps, 1 pushState, 2 userData, 3
     * appData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iAs", "gPS", "uD", "aGD")

    private val installedAppsAdapter: JsonAdapter<List<InstalledAppData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, InstalledAppData::class.java), emptySet(), "installedApps")

    private val pushStateAdapter: JsonAdapter<PushStateData?> =
        moshi.adapter(PushStateData::class.java, emptySet(), "pushState")

    private val userDataAdapter: JsonAdapter<PostUserData?> =
        moshi.adapter(PostUserData::class.java, emptySet(), "userData")

    private val appDataAdapter: JsonAdapter<AppData> =
        moshi.adapter(AppData::class.java, emptySet(), "appData")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("PostBodyData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PostBodyData {
        reader.beginObject()
        var installedApps: List<InstalledAppData>? = null
        var pushState: PushStateData? = null
        var userData: PostUserData? = null
        var appData: AppData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unrecognised key, both the name and its whole value, nested objects
                    // included, are skipped so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    installedApps = installedAppsAdapter.fromJson(reader)
                    if (installedApps == null) {
                        // An explicit JSON null for a required field is reported at once, with the
                        // path taken from the reader.
                        throw Util.unexpectedNull("installedApps", "", reader)
                    }
                }

                1 -> pushState = pushStateAdapter.fromJson(reader)
                2 -> userData = userDataAdapter.fromJson(reader)
                3 -> {
                    appData = appDataAdapter.fromJson(reader)
                    if (appData == null) {
                        throw Util.unexpectedNull("appData", "", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Missing required keys are detected only after the whole object is consumed; for example
        // {"iAs": []} fails here because aGD never appeared.
        return PostBodyData(
            installedApps = installedApps ?: throw Util.missingProperty("installedApps", "", reader),
            pushState = pushState,
            userData = userData,
            appData = appData ?: throw Util.missingProperty("appData", "", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostBodyData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iAs")
        installedAppsAdapter.toJson(writer, value_.installedApps)
        writer.name("gPS")
        // The nullable fields are always passed to the writer; whether a null pair actually
        // appears in the output depends on the writer's serializeNulls setting.
        pushStateAdapter.toJson(writer, value_.pushState)
        writer.name("uD")
        userDataAdapter.toJson(writer, value_.userData)
        writer.name("aGD")
        appDataAdapter.toJson(writer, value_.appData)
        writer.endObject()
    }
}
