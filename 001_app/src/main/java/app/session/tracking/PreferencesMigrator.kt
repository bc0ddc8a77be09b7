/*
 * Copies the session id, start time and end time from an older preference file into newPrefs, and
 * does so only when oldValue is -1. An old key that is missing reads as -1 and is skipped. Each
 * value that is present is written under SessionTrackerImpl's keys, all in one apply().
 */
package app.session.tracking

import android.content.Context
import android.content.SharedPreferences
import felis.logging.LoggerHolder
import felis.util.SharedPrefsMigrator

class PreferencesMigrator : SharedPrefsMigrator {
    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        oldValue: Long,
        defaultValue: Long
    ) {
        // Any oldValue other than -1 ends the call without touching newPrefs; defaultValue is
        // never read.
        if (oldValue != -1L) {
            return
        }
        val prefs = context.getSharedPreferences(
            "prefsEventTrackerDevel", Context.MODE_PRIVATE)
        val sessionId = prefs.getLong("prefsSessionIdKey", -1)
        val sessionStart = prefs.getLong("prefsSessionStartKey", -1)
        val sessionEnd = prefs.getLong("prefsSessionEndKey", -1)
        with(newPrefs.edit()) {
            // Decrement the id since starting a new session increments it
            if (sessionId != -1L && sessionId > 0) {
                LoggerHolder.logger.debug(SessionTrackerImpl.SESSION_MARKER, "Migrate session id from old preferences: $sessionId")
                // Example: an old id of 5 is stored as 4, so the next startNewSession writes 5
                // again. An old id of 0 is not copied, so that call writes -1 + 1 = 0.
                putLong(SessionTrackerImpl.SESSION_ID, sessionId - 1)
            }
            if (sessionStart != -1L) {
                LoggerHolder.logger.debug(SessionTrackerImpl.SESSION_MARKER, "Migrate session start time from old preferences: $sessionStart")
                putLong(SessionTrackerImpl.SESSION_START, sessionStart)
            }
            if (sessionEnd != -1L) {
                LoggerHolder.logger.debug(SessionTrackerImpl.SESSION_MARKER, "Migrate session end time from old preferences: $sessionEnd")
                putLong(SessionTrackerImpl.SESSION_END, sessionEnd)
            }
            apply()
        }
    }
}
