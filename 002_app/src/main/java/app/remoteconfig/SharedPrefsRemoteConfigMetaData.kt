/*
 * Stores remote config metadata in a private SharedPreferences file. Pending refresh reasons are
 * kept as a JSON array of their string values. Changes to those reasons go through update, which
 * locks on this instance so that concurrent updates on the same object do not lose each other's
 * changes.
 */
package app.remoteconfig

import android.content.Context
import app.networking.JsonConverter
import app.remoteconfig.model.RefreshReason

class SharedPrefsRemoteConfigMetaData(
    context: Context,
    private val jsonParser: JsonConverter
) : RemoteConfigMetaData {

    /**
     * Opened on first access, so constructing this object does not touch storage.
     */
    private val prefs by lazy { context.getSharedPreferences(META_DATA_PREF, Context.MODE_PRIVATE) }

    override fun getLastUpdate() =
        prefs.getLong(LAST_UPDATE, 0)

    override fun setLastUpdate(lastUpdate: Long) {
        prefs.edit().putLong(LAST_UPDATE, lastUpdate).apply()
    }

    override fun update(operation: (MutableList<RefreshReason>) -> Unit) {
        // The monitor is reentrant, so the nested get and set calls, which take the same lock, do
        // not block.
        synchronized(this) {
            val list = getPendingRefreshReasons().toMutableList()
            operation(list)
            setPendingRefreshReasons(list)
        }
    }

    override fun clear() {
        // Wipes every key in the file, so afterwards getLastUpdate and getVersionCode return 0 and
        // getPendingRefreshReasons returns an empty list.
        prefs.edit().clear().apply()
    }

    override fun setVersionCode(versionCode: Long) {
        prefs.edit().putLong(VERSION_CODE, versionCode).apply()
    }

    override fun getVersionCode(): Long =
        prefs.getLong(VERSION_CODE, 0)

    override fun getPendingRefreshReasons(): List<RefreshReason> {
        synchronized(this) {
            return prefs.getString(PENDING_REFRESH_REASON, null)?.let {
                jsonParser.fromJson<List<String>>(
                    parameterizedType(List::class.java, String::class.java),
                    it
                )
            }?.map { RefreshReason.fromValue(it) } ?: listOf()
        }
    }

    fun setPendingRefreshReasons(value: List<RefreshReason>) {
        synchronized(this) {
            prefs.edit().putString(
                PENDING_REFRESH_REASON, jsonParser.toJson(
                    parameterizedType(List::class.java, String::class.java),
                    value.map { it.value }
                )
            ).apply()
        }
    }

    companion object {
        private const val META_DATA_PREF = "FelisRemoteConfigMetaData"
        private const val PENDING_REFRESH_REASON = "pendingRefreshReasons"
        private const val LAST_UPDATE = "lastUpdate"
        private const val VERSION_CODE = "versionCode"
    }
}
