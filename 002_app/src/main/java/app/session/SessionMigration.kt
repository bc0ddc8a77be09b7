/*
 * Copies the session id, start and end once from the older event-tracker preferences file into the
 * new preferences. It runs only when currentPrefsVersion is -1. Old values that are missing read
 * as -1 and are left unset.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import felis.logging.LoggerHolder
import app.signing.PrefsMigration

internal class SessionMigration : PrefsMigration {

    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        currentPrefsVersion: Long,
        newPrefsVersion: Long
    ) {
        if (currentPrefsVersion != -1L) return

        val prefsOld = context.getSharedPreferences(SessionImpl.PREFS_EVENT_TRACKER, Context.MODE_PRIVATE)
        val eventIdOld = prefsOld.getLong(SessionImpl.PREFS_OLD_SESSION_ID_KEY, -1)
        val startOld = prefsOld.getLong(SessionImpl.PREFS_OLD_SESSION_START_KEY, -1)
        val endOld = prefsOld.getLong(SessionImpl.PREFS_OLD_SESSION_END_KEY, -1)

        newPrefs.edit {
            if (eventIdOld != -1L && eventIdOld > 0) {
                LoggerHolder.getLogger().debug(org.slf4j.MarkerFactory.getMarker(SessionImpl.TAG), "Migrate session id from old preferences: $eventIdOld")
                // Stored one lower because startNewSession adds one to the stored id, so an old id
                // of 5 becomes 4 and the next new session gets 5. Only positive ids are copied.
                putLong(SessionImpl.PREFS_SESSION_ID_KEY, eventIdOld - 1)
            }

            // Start and end are copied unchanged, so startIfStopped can judge the gap across the
            // migration.
            if (startOld != -1L) {
                LoggerHolder.getLogger().debug(org.slf4j.MarkerFactory.getMarker(SessionImpl.TAG), "Migrate session start time from old preferences: $startOld")
                putLong(SessionImpl.PREFS_SESSION_START_KEY, startOld)
            }

            if (endOld != -1L) {
                LoggerHolder.getLogger().debug(org.slf4j.MarkerFactory.getMarker(SessionImpl.TAG), "Migrate session end time from old preferences: $endOld")
                putLong(SessionImpl.PREFS_SESSION_END_KEY, endOld)
            }
        }
    }
}
