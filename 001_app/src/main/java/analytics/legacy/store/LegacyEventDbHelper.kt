/*
 * Opens the legacy SQLite file at version 1 only to read its event rows in sequence order and then
 * remove the file. The migrator calls readLegacyEvents first and deleteLegacyDatabase afterwards,
 * so after deletion the helper is closed and the file is gone.
 */
package analytics.legacy.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import felis.logging.LoggerHolder

class LegacyEventDbHelper(private val context: Context) :
    SQLiteOpenHelper(context, LEGACY_DB_NAME, null, 1) {

    fun deleteLegacyDatabase() {
        // Closing first releases any open handle before the file is removed; a failed delete is
        // logged, not thrown.
        close()
        if (!context.deleteDatabase(LEGACY_DB_NAME)) {
            LoggerHolder.logger().error("Could not delete legacy database file: '$LEGACY_DB_NAME'")
        }
    }

    /**
     * Creates no schema, because readLegacyEvents assumes the event table already exists in the
     * file.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Intentionally empty
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Intentionally empty
    }

    fun readLegacyEvents(): List<LegacyEvent> {
        val events = mutableListOf<LegacyEvent>()
        readableDatabase.query(
            LEGACY_EVENT_TABLE, arrayOf(LEGACY_EVENT_SEQNUM, LEGACY_EVENT_DATA),
            null, null, null, null, "$LEGACY_EVENT_SEQNUM ASC", null
        ).use { cursor ->
            val seqNumIdx = cursor.getColumnIndexOrThrow(LEGACY_EVENT_SEQNUM)
            val dataIdx = cursor.getColumnIndexOrThrow(LEGACY_EVENT_DATA)

            // Ascending seqnum order keeps events in their recorded order; an empty table yields
            // an empty list, and use closes the cursor even if reading throws.
            while (cursor.moveToNext()) {
                events.add(LegacyEvent(
                    sequenceNumber = cursor.getLong(seqNumIdx),
                    data = cursor.getString(dataIdx)
                ))
            }
        }
        return events
    }

    companion object {

        private const val LEGACY_DB_NAME = "bqevent.db"
        private const val LEGACY_EVENT_TABLE = "event"
        private const val LEGACY_EVENT_SEQNUM = "seqnum"
        private const val LEGACY_EVENT_DATA = "data"

    }
}
