/*
 * Copies the uid and the app token from the old default-named shared preferences file into the new
 * preferences, then deletes those keys from the old file. It acts only when oldVersion is -1; any
 * other value returns at once.
 */
package app.environment

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import felis.logging.LoggerHolder
import app.signing.PrefsMigration
import org.slf4j.MarkerFactory

internal class PreferencesMigration : PrefsMigration {

    override fun migrate(context: Context, newPrefs: SharedPreferences, oldVersion: Long, newVersion: Long) {
        if (oldVersion != -1L) {
            return
        }
        // A missing key reads as null, and null values are skipped below, so nothing is written
        // for them.
        val oldPrefs = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        val uid = oldPrefs.getString("PreferencesUidProvider.uid", null)
        val appToken = oldPrefs.getString("o7appToken", null)
        newPrefs.edit {
            uid?.let {
                LoggerHolder.getLogger().debug(MarkerFactory.getMarker("UID"), "Migrate uid from old preferences: $it")
                putString("PreferencesUidProvider.uid", it)
            }

            appToken?.let {
                LoggerHolder.getLogger().debug(MarkerFactory.getMarker("EnvironmentInfo"), "Migrate app token from old preferences")
                // The token is written under a different key than the one it had in the old file.
                putString("EnvironmentInfo.appToken", it)
            }
        }

        // Both keys are removed even when they were absent, because remove on a missing key
        // changes nothing.
        oldPrefs.edit {
            remove("PreferencesUidProvider.uid")
            remove("o7appToken")
        }
    }
}
