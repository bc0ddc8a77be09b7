/*
 * createOpenHelper wraps a RoomOpenHelper delegate for schema version 2. The delegate creates the
 * one events table, drops it on destructive migration, hands create and open on to the builder's
 * callbacks, and checks the columns on disk against the entity. onOpen stores the database and
 * starts the invalidation tracker, which watches only the events table. The DAO is built lazily
 * with double-checked locking on a volatile field, so all callers share one instance.
 * clearAllTables deletes every row inside a transaction, then checkpoints and vacuums after the
 * transaction ends.
 */
package com.ixtenix.felis.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import analytics.tracker.sender.RoomAnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of FelisDatabase: creates, opens and validates felis.db and hands out the
 * events DAO. Room finds it by name when the database is built.
 */
public final class FelisDatabase_Impl extends FelisDatabase {
    /**
     * Volatile so that a DAO written inside the synchronized block is visible to the unlocked read
     * in o7AnalyticsEventsDao.
     */
    public volatile O7AnalyticsEventsDao _o7AnalyticsEventsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version passed here must match the @Database version. A file with a different
        // version goes through migration before onOpen runs.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The columns mirror the entity fields. Non-null Kotlin types and primitives get
                // NOT NULL. AUTOINCREMENT stops seqNum values of deleted rows from being handed
                // out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `o7_analytics_events`");
                // Listeners hear of the destructive migration only after the table is gone.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The builder's callbacks, such as the legacy event migration, run on a new file.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker and the callbacks run, so both can use the
                // open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS content-sync triggers before a migration. This schema
                // declares no FTS table, so none are expected.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity of 19 equals the number of columns below.
                final HashMap<String, TableInfo.Column> columns = new HashMap<>(19);
                // The arguments are name, type, notNull, primary-key position (1 for the first key
                // column, 0 for a non-key column), default value and origin. Here seqNum is the
                // sole key column.
                columns.put("seqNum", new TableInfo.Column("seqNum", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("gid", new TableInfo.Column("gid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("eid", new TableInfo.Column("eid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("rts", new TableInfo.Column("rts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("p1", new TableInfo.Column("p1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("p2", new TableInfo.Column("p2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("p3", new TableInfo.Column("p3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("p4", new TableInfo.Column("p4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("p5", new TableInfo.Column("p5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("reportingId", new TableInfo.Column("reportingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("res", new TableInfo.Column("res", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("appVersion", new TableInfo.Column("appVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("usid", new TableInfo.Column("usid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("wifi", new TableInfo.Column("wifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("rtzo", new TableInfo.Column("rtzo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("oDE", new TableInfo.Column("oDE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("immediate", new TableInfo.Column("immediate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The table has no foreign keys and no indices, so both sets are empty. Equality
                // compares the columns and both sets.
                final TableInfo expected = new TableInfo("o7_analytics_events", columns, new HashSet<>(0), new HashSet<>(0));
                final TableInfo existing = TableInfo.read(db, "o7_analytics_events");
                // On a mismatch Room rejects the file with this message, which lists the expected
                // and the found table.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "o7_analytics_events(com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent).\n"
                            + " Expected:\n" + expected + "\n"
                            + " Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "80b3b1a9c61f8fe3a1310f48a46af7b1", "80b3b1a9c61f8fe3a1310f48a46af7b1");
        // A null name from the builder opens an in-memory database instead of a file.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker watches only the one table name.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "o7_analytics_events");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, endTransaction runs without the success mark and the rows are
            // rolled back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `o7_analytics_events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even after a failed delete. It writes the WAL back into the main
            // file before the VACUUM.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
        // Room uses this map to match the converters the DAO needs against those supplied through
        // the builder.
        typeConverters.put(O7AnalyticsEventsDao.class, RoomAnalyticsEventsDao.getTypeConverterClasses());
        return typeConverters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public O7AnalyticsEventsDao o7AnalyticsEventsDao() {
        // Fast path: once the DAO exists, no lock is taken.
        if (_o7AnalyticsEventsDao != null) {
            return _o7AnalyticsEventsDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both passed the first check create
            // only one DAO.
            if (_o7AnalyticsEventsDao == null) {
                _o7AnalyticsEventsDao = new RoomAnalyticsEventsDao(this);
            }
            return _o7AnalyticsEventsDao;
        }
    }
}
