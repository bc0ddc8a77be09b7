/*
 * Keeps the UID in SharedPreferences under the key "PreferencesUidProvider.uid". The preferences
 * are resolved lazily on each call, and loadUid returns null when nothing was saved.
 */
package app.uid.provider

import android.content.SharedPreferences
import felis.logging.LoggerHolder
import dagger.Lazy
import org.slf4j.MarkerFactory

internal class PreferencesUidStore(val preferences: Lazy<SharedPreferences>) {

    val logger = LoggerHolder.logger()


    fun loadUid(): String? =
        preferences.get().getString("PreferencesUidProvider.uid", null)?.also {
            logger.info(MarkerFactory.getMarker("UID"), "UID retrieved from preferences: '$it'")
        }

    fun saveUid(uid: String) {
        preferences.get().edit().apply {
            putString("PreferencesUidProvider.uid", uid)
            // apply() commits asynchronously, so the debug line below can be logged before the
            // value reaches disk.
            apply()
        }

        logger.debug(MarkerFactory.getMarker("UID"), "UID saved to preferences: '$uid'")
    }
}
