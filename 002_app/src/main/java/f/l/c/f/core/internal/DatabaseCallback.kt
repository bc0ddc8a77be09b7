/*
 * Room callback that runs only when the database is first created. It calls the legacy event
 * migration's onCreate, then applies each supplied legacy migration to the new database, in that
 * order.
 */
package f.l.c.f.core.internal

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import analytics.legacy.LegacyEventMigration

internal class DatabaseCallback(
    private val upgrade: LegacyEventMigration,
    private val legacyMigrations: Set<Migration>
) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        upgrade.onCreate(db)
        legacyMigrations.forEach { it.migrate(db) }
    }
}
