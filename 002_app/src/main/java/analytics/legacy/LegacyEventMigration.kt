/*
 * Runs as a Room callback when the Room database is first created, copying legacy events into the
 * `o7_analytics_events` table. Each legacy row's text is parsed into `O7AnalyticsEvent`, given the
 * legacy sequence number and inserted. Any failure removes every inserted row and resets the
 * table's autoincrement counter, so the table is either fully migrated or empty. Whenever
 * migration runs, the legacy file is deleted afterwards, whether or not it succeeded.
 */
package analytics.legacy

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import felis.logging.LoggerHolder
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import app.networking.JsonConverter
import dagger.Lazy
import org.slf4j.MarkerFactory

class LegacyEventMigration(
    private val database: LegacyEventDatabase?,
    private val jsonParser: Lazy<JsonConverter>
) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        // With no legacy database there is nothing to migrate, and this return skips the `finally`
        // block too.
        if (database == null) {
            return
        }

        try {
            // The converter is obtained only here, inside the `try`, so a failure to create it is
            // handled like any other migration error.
            val jsonParser = jsonParser.get()

            LoggerHolder.getLogger().debug(MarkerFactory.getMarker("O7Analytics"), "Migrating legacy events...")

            val legacyEvents = database.readLegacyEvents()
            legacyEvents.forEach { legacyEvent ->
                val event = jsonParser.fromJson(O7AnalyticsEvent::class.java, legacyEvent.data)
                if (event != null) {
                    // The `Long` sequence number is narrowed with `toInt`, so the original
                    // ordering is kept in `seqNum`.
                    event.seqNum = legacyEvent.sequenceNumber.toInt()
                    val values = event.toContentValues()
                    db.insert("o7_analytics_events", SQLiteDatabase.CONFLICT_ABORT, values)
                } else {
                    // Throwing on one unparsable row stops the whole migration and sends control
                    // to the cleanup below.
                    throw Exception("Parsing event failed: ${legacyEvent.data}")
                }
            }

            LoggerHolder.getLogger().debug(MarkerFactory.getMarker("O7Analytics"), "Migrating legacy events finished")

        } catch (e: Exception) {
            LoggerHolder.getLogger().error(MarkerFactory.getMarker("O7Analytics"), "Migrating legacy events failed", e)
            // Deletes the rows already inserted before the failure, leaving the table empty rather
            // than partly filled.
            db.delete("o7_analytics_events", null, null)
            // Reset the autoincrement counter of the events table
            db.delete("SQLITE_SEQUENCE", "NAME=?", arrayOf("o7_analytics_events"))

        } finally {
            // Runs after success or failure alike, so after a failure the legacy events are not
            // kept anywhere.
            database.deleteLegacyDatabase()
        }
    }

    private fun O7AnalyticsEvent.toContentValues(): ContentValues {
        return ContentValues().apply {
            put("seqNum", seqNum)
            put("gid", gid)
            put("eid", eid)
            put("rts", rts)
            put("p1", p1)
            put("p2", p2)
            put("p3", p3)
            put("p4", p4)
            put("p5", p5)
            put("data", data)
            put("reportingId", reportingId)
            put("res", res)
            put("appVersion", appVersion)
            put("sid", sid)
            put("usid", usid)
            put("wifi", wifi)
            put("rtzo", rtzo)
            put("oDE", oDE)
            // Every migrated event is stored as not immediate.
            put("immediate", false)
        }
    }

}
