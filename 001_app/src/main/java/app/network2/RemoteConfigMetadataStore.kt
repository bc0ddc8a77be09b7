/*
 * Keeps the remote-config metadata in a private SharedPreferences file, which is opened lazily on
 * first access. Both longs read as zero until they are written. Refresh reasons are stored as a
 * JSON array of event names and turned back into events through ConfigEvents.from. Reading,
 * updating and saving the reasons all lock on this instance, so the read-modify-write in update is
 * not interleaved with other reason calls; clear and the long properties take no lock.
 */
package app.network2

import android.content.Context
import app.json.JsonSerializer
import app.remote.config.model.ConfigEvents
import com.squareup.moshi.Types

/**
 * Thread-safe persistent storage for remote configuration metadata.
 *
 * Stores last update timestamp, application version code and
 * the list of pending refresh reasons.
 *
 * @param context context used to obtain the SharedPreferences instance
 * @param jsonParser serializer for encoding/decoding refresh reasons
 */
internal class RemoteConfigMetadataStore(
    context: Context,
    private val jsonParser: JsonSerializer
): RemoteConfigMetadata {

    private val prefs by lazy { context.getSharedPreferences(
        ConstantsPrefs.PREFS_NAME, Context.MODE_PRIVATE
    ) }


    /**
     * Removes every key in the file, pending reasons included. The write is applied
     * asynchronously, yet later reads in this process already see the empty values.
     */
    override fun clear() {
        prefs.edit().clear().apply()
    }

    override var lastUpdate: Long
        get() = prefs.getLong(ConstantsPrefs.PREF_LAST_UPDATE, 0)
        set(value) = prefs.edit().putLong(ConstantsPrefs.PREF_LAST_UPDATE, value).apply()

    override var versionCode: Long
        get() = prefs.getLong(ConstantsPrefs.PREF_VERSION_CODE, 0)
        set(value) = prefs.edit().putLong(ConstantsPrefs.PREF_VERSION_CODE, value).apply()

    override fun getPendingRefreshReasons(): List<ConfigEvents> =
        synchronized(this) {
            val value = prefs.getString(ConstantsPrefs.PREF_PENDING_REFRESH_REASONS, null)
            // A missing value means there are no pending reasons, and a null parse result is
            // handled the same way.
            if (value == null)
                return emptyList()

            val reasons = jsonParser.fromJsonType<List<String>>(
                Types.newParameterizedType(List::class.java, String::class.java),
                value
            ) ?: return emptyList()


            return reasons
                .map { reasonString -> ConfigEvents.from(reasonString) }
        }

    /**
     * The monitor is reentrant, so the nested get and save calls lock again without blocking. For
     * example, an action that adds one event to two stored reasons writes back a three-name array.
     */
    override fun update(action: (MutableList<ConfigEvents>) -> Unit) =
        synchronized(this) {
            val pendingRefreshReasons = getPendingRefreshReasons().toMutableList()
            action(pendingRefreshReasons)
            savePendingRefreshReasons(pendingRefreshReasons)
        }

    fun savePendingRefreshReasons(pendingRefreshReasons: List<ConfigEvents>) =
        synchronized(this) {
            // Each event is stored as its name, which is the same form that
            // getPendingRefreshReasons reads back.
            val reasonsAsString = pendingRefreshReasons.map { it.name }
            val reasonsJson = jsonParser.toJsonType<List<String>>(
                Types.newParameterizedType(List::class.java, String::class.java),
                reasonsAsString
            )
            val prefs = prefs
            prefs.edit().putString(ConstantsPrefs.PREF_PENDING_REFRESH_REASONS, reasonsJson).apply()
        }

    private object ConstantsPrefs {
        const val PREFS_NAME = "FelisRemoteConfigMetaData"
        const val PREF_LAST_UPDATE = "lastUpdate"
        const val PREF_VERSION_CODE = "versionCode"
        const val PREF_PENDING_REFRESH_REASONS = "pendingRefreshReasons"
    }
}
