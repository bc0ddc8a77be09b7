/*
 * Moves the videoCount value from the old AppsFlyerPref preference file into the new preferences,
 * then empties the old file.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences
import felis.logging.LoggerHolder
import app.signing.PrefsMigration
import org.slf4j.MarkerFactory

class AppsFlyerPrefsMigrator : PrefsMigration {

    private val prefsName = "AppsFlyerPref"

    override fun migrate(context: Context, newPrefs: SharedPreferences, time1: Long, time2: Long) {
        val oldPrefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        val videoCount: Int = oldPrefs.getInt("videoCount", 0)
        // Copies only when the new preferences lack the key and the old count is positive, so an
        // existing value is never overwritten.
        if (!newPrefs.contains("videoCount") && videoCount > 0) {
            val editor = newPrefs.edit()
            LoggerHolder.getLogger().debug(MarkerFactory.getMarker("UID"),
                "Migrate videoCount from " + prefsName + ": " + videoCount
            )
            editor.putInt("videoCount", videoCount)
            editor.apply()
        }

        // Cleared in every case, even when nothing was copied.
        val editor: SharedPreferences.Editor = oldPrefs.edit()
        editor.clear()
        editor.apply()
    }
}
