/*
 * Reads and writes a UID string under one fixed SharedPreferences key. The preferences are
 * resolved through dagger.Lazy on each call, and saving uses apply, so the write is committed
 * asynchronously. A missing key returns null without logging.
 */
package app.uid.intent

import android.content.SharedPreferences
import felis.logging.LoggerHolder
import dagger.Lazy
import org.slf4j.MarkerFactory

class PreferencesUidProvider(private val preferences: Lazy<SharedPreferences>) {
    private val logger = LoggerHolder.getLogger()

    fun getUid(): String? {
        val uuid = preferences.get().getString(KEY_UID, null)

        if (uuid != null) {
            logger.info(MarkerFactory.getMarker("UID"), "UID retrieved from preferences: '$uuid'")
        }

        return uuid
    }

    fun saveUid(uid: String) {
        val editor = preferences.get().edit()
        editor.putString(KEY_UID, uid)
        editor.apply()
        logger.debug(MarkerFactory.getMarker("UID"), "UID saved to preferences: '$uid'")
    }

    companion object {
        private const val KEY_UID = "PreferencesUidProvider.uid"
    }
}
