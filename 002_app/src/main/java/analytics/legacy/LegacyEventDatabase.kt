/*
 * Reads events from an older SQLite file and then removes that file. The helper opens the existing
 * file without creating or upgrading any schema. `readLegacyEvents` returns every row in sequence
 * order. `deleteLegacyDatabase` closes the helper before deleting the file, so callers read first
 * and delete last.
 */
package analytics.legacy

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import felis.logging.LoggerHolder

private const val FILE_NAME = "bqevent.db"
private const val FILE_VERSION = 1
private const val TABLE_NAME = "event"
private const val COLUMN_SEQNUM = "seqnum"
private const val COLUMN_DATA = "data"

class LegacyEventDatabase(private val context: Context) : SQLiteOpenHelper(context, FILE_NAME, null, FILE_VERSION) {

    /**
     * No schema is created here, so the file is only read in the form it already has.
     */
    override fun onCreate(db: SQLiteDatabase?) = Unit

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) = Unit

    fun deleteLegacyDatabase() {
        // Closing first ensures no open connection still holds the file when it is deleted.
        close()
        // A false result means nothing was deleted; this is only logged, and the method does not
        // throw.
        if (!context.deleteDatabase(FILE_NAME)) {
            LoggerHolder.getLogger().error("Could not delete legacy database file: '$FILE_NAME'")
        }
    }

    fun readLegacyEvents(): List<O7AnalyticsLegacyEvent> {
        val result = mutableListOf<O7AnalyticsLegacyEvent>()

        readableDatabase
            .query(TABLE_NAME, arrayOf(COLUMN_SEQNUM, COLUMN_DATA), null, null, null, null, "$COLUMN_SEQNUM ASC", null)
            .use { cursor ->
                val seqnumIndex = cursor.getColumnIndexOrThrow(COLUMN_SEQNUM)
                val dataIndex = cursor.getColumnIndexOrThrow(COLUMN_DATA)

                // Rows arrive in ascending `seqnum` order, and an empty table yields an empty
                // list.
                while (cursor.moveToNext()) {
                    val seqnum = cursor.getLong(seqnumIndex)
                    val data = cursor.getString(dataIndex)
                    result.add(O7AnalyticsLegacyEvent(seqnum, data))
                }
            }

        return result
    }

}
