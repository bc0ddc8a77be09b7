/*
 * Performs a one-time preference migration that is gated on whether the new file already holds the
 * flag.
 */
package app.usersupport.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class UserSupportMigration {

    // Moves the pending message flag out of the legacy "prefs" file into the new preferences.
    fun migrateSharedPreferences(context: Context, newPrefs: SharedPreferences) {
        // Once the key is written, even as false, later calls skip this block and never read the
        // legacy file again.
        if (!newPrefs.contains(UserSupportStorage.KEY_SHOULD_SHOW_PENDING_MESSAGE)) {
            val legacyPrefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            newPrefs.edit {
                // A missing legacy key defaults to false, so the new file holds the key after the
                // first run.
                putBoolean(UserSupportStorage.KEY_SHOULD_SHOW_PENDING_MESSAGE, legacyPrefs.getBoolean(UserSupportStorage.KEY_APP2_SHOULD_SHOW_PENDING_MESSAGE, false))
            }
            legacyPrefs.edit {
                remove(UserSupportStorage.KEY_APP2_SHOULD_SHOW_PENDING_MESSAGE)
            }
        }
    }
}
