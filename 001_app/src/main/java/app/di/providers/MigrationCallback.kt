/*
 * Room callback that, on first database creation, runs the legacy migrator's onCreate first and
 * then applies each injected migration to the new database.
 */
package app.di.providers

import analytics.legacy.store.LegacyEventMigrator
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationCallback(
    private val delegate: LegacyEventMigrator,
    private val migrations: Set<@JvmSuppressWildcards Migration>
) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        delegate.onCreate(db)
        migrations.forEach { it.migrate(db) }
    }
}
