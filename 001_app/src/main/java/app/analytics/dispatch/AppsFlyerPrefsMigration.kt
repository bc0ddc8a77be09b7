/*
 * Moves the rewarded video count out of the legacy AppsFlyerPref preferences into newPrefs. The
 * old value is copied only when it is positive and newPrefs has no videoCount yet. The old file is
 * then cleared on every run, so later runs read 0 and copy nothing.
 */
package app.analytics.dispatch

import android.content.Context
import android.content.SharedPreferences
import felis.logging.LoggerHolder
import felis.util.SharedPrefsMigrator
import org.slf4j.MarkerFactory

/**
 * Migrates videoCount from the legacy AppsFlyerPref preferences.
 */
class AppsFlyerPrefsMigration : SharedPrefsMigrator {
    private val oldPrefsName = "AppsFlyerPref"

    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        configVersion: Long,
        currentConfigHash: Long,
    ) {
        val oldPrefs = context.getSharedPreferences(
            oldPrefsName, Context.MODE_PRIVATE
        )

        val oldVideoCount = oldPrefs.getInt("videoCount", 0)

        // An existing new value wins. For example, old 7 with no new key writes 7; old 7 with a
        // new value of 3 keeps 3; old 0 writes nothing.
        if (!newPrefs.contains("videoCount") && oldVideoCount > 0) {
            val editor = newPrefs.edit()
            LoggerHolder.logger().debug(
                MarkerFactory.getMarker("UID"),
                "Migrate videoCount from $oldPrefsName: $oldVideoCount"
            )
            editor.putInt("videoCount", oldVideoCount)
            editor.apply()
        }

        // Clear the entire contents of the old preferences.
        val editor = oldPrefs.edit()
        // This runs even when nothing was copied, so the old count is dropped in that case too.
        editor.clear()
        editor.apply()
    }
}
