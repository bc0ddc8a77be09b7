/*
 * Moves the uid and app token from the package's default-named preferences file into the new
 * preferences. The move runs only when oldVersion is -1, and the token is stored under a new key.
 */
package app.platform.info

import android.content.Context
import android.content.SharedPreferences
import felis.logging.LoggerHolder
import felis.util.SharedPrefsMigrator
import org.slf4j.MarkerFactory

class PreferenceMigrator : SharedPrefsMigrator {
    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        // Any other oldVersion does nothing, so the copy happens only on this one transition.
        if (oldVersion == -1L) {
            val oldPrefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            val oldUid = oldPrefs.getString(UID_KEY, null)
            val oldToken = oldPrefs.getString(o7APP_TOKEN_KEY, null)
            val editor = newPrefs.edit()
            // Null values are skipped, so an absent entry never overwrites anything in the new
            // preferences.
            if (oldUid != null) {
                LoggerHolder.logger().debug(MarkerFactory.getMarker("UID"), "Migrate uid from old preferences: $oldUid")
                editor.putString(UID_KEY, oldUid)
            }
            if (oldToken != null) {
                LoggerHolder.logger().debug(MarkerFactory.getMarker("EnvironmentInfo"), "Migrate app token from old preferences")
                editor.putString(APP_TOKEN_KEY, oldToken)
            }
            editor.apply()

            // The old keys are removed only after the new values have been queued. Both editors
            // use apply, so the writes to disk are asynchronous.
            val oldEditor = oldPrefs.edit()
            oldEditor.remove(UID_KEY)
            oldEditor.remove(o7APP_TOKEN_KEY)
            oldEditor.apply()
        }
    }
}

private const val UID_KEY = "PreferencesUidProvider.uid"
/**
 * The old token key differs from APP_TOKEN_KEY, so the token is renamed, while the uid keeps the
 * same key.
 */
private const val o7APP_TOKEN_KEY = "o7appToken"
private const val APP_TOKEN_KEY = "EnvironmentInfo.appToken"
