package app.signing

import android.content.Context
import android.content.SharedPreferences

/**
 * Migrates values stored in [SharedPreferences] from one version to another.
 */
interface PrefsMigration {

    /**
     * Both version numbers are passed so one implementation can tell which steps to apply.
     */
    fun migrate(context: Context, prefs: SharedPreferences, prevVersion: Long, newVersion: Long)
}
