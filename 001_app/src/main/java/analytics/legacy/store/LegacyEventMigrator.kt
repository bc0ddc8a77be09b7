/*
 * Copies legacy events into the Room table o7_analytics_events when that Room database is created.
 * Rows come from LegacyEventDbHelper, and each row's data is parsed into an analytics event and
 * inserted through toContentValues. Any failure empties the target table and resets its
 * autoincrement counter. The legacy file is deleted afterwards in every outcome once a helper is
 * present.
 */
package analytics.legacy.store

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.json.JsonSerializer
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import felis.logging.LoggerHolder
import org.slf4j.Marker
import org.slf4j.MarkerFactory

class LegacyEventMigrator(
    private val dbHelper: LegacyEventDbHelper?,
    private val jsonParser: dagger.Lazy<JsonSerializer>
) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        // A null helper turns migration off; returning here skips the try, so no file is deleted.
        if (dbHelper == null) return

        try {
            val jsonSerializer: JsonSerializer
            val events: List<LegacyEvent>

            try {
                jsonSerializer = jsonParser.get()
                LoggerHolder.logger().debug(MARKER, "Migrating legacy events...")
                events = dbHelper.readLegacyEvents()
            } catch (e: Exception) {
                // A reading or serializer failure leaves nothing to insert, and this return still
                // runs the finally block.
                onMigrationFailed(db, e)
                return
            }

            try {
                events.forEach { event ->
                    val o7Event = jsonSerializer.fromJsonClass(
                        O7AnalyticsEvent::class.java,
                        event.data
                    ) ?: throw Exception("Parsing event failed: ${event.data}")
                    // toInt keeps only the low 32 bits, so a seqnum of 4294967297 is stored as 1.
                    o7Event.sequenceNumber = event.sequenceNumber.toInt()

                    // With CONFLICT_ABORT a duplicate key makes the insert throw, which lands in
                    // the catch below.
                    db.insert("o7_analytics_events", SQLiteDatabase.CONFLICT_ABORT, o7Event.toContentValues())
                }
                LoggerHolder.logger().debug(MARKER, "Migrating legacy events finished")
            } catch (e: Exception) {
                // Rows already inserted are removed too: if the second of three events fails to
                // parse, the first one is deleted again.
                onMigrationFailed(db, e)
            }
        } finally {
            // The legacy database is removed whatever the outcome
            dbHelper.deleteLegacyDatabase()
        }
    }

    private fun onMigrationFailed(db: SupportSQLiteDatabase, e: Exception) {
        LoggerHolder.logger().error(MARKER, "Migrating legacy events failed", e)

        db.delete("o7_analytics_events", null, null)
        // Removing the SQLITE_SEQUENCE row restarts the table's autoincrement counter.
        db.delete("SQLITE_SEQUENCE", "NAME=?", arrayOf("o7_analytics_events"))
    }

    fun O7AnalyticsEvent.toContentValues(): ContentValues {
        return ContentValues().apply {
            put("seqNum", sequenceNumber)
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
            // immediate is always false for migrated events.
            put("immediate", false)
        }
    }

}

private val MARKER: Marker
    get() = MarkerFactory.getMarker("O7Analytics")
