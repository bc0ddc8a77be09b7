/*
 * Room migration from schema version 1 to 2 that trims o7_analytics_events. It keeps only the 5000
 * rows with the highest seqNum, then deletes rows whose data length is above 512 * 1024.
 */
package f.l.c.f.analytics

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AnalyticsEventsMigration : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("""
            DELETE FROM o7_analytics_events
            WHERE seqNum NOT IN
            (
               SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC   LIMIT 5000
            )""".trimIndent()
        )
        database.execSQL("DELETE FROM o7_analytics_events WHERE length(data) > 512 * 1024")
    }
}
