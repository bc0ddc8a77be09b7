/*
 * Builds the open helper for the billing database. createOpenHelper gives RoomOpenHelper a
 * delegate that creates, drops, validates and opens the single purchases table, then hands the
 * configuration to the configured SQLite helper factory. onOpen stores the connection and starts
 * the invalidation tracker that createInvalidationTracker set up to watch purchases.
 * clearAllTables empties that table in a transaction, then checkpoints and compacts the file. The
 * two hash constants let RoomOpenHelper tell whether the schema on disk matches this one.
 */
package com.ixtenix.felis.billing.core.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import j.j.c.e.b.database.PurchaseDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of BillingDatabase (schema version 2, one table `purchases`). The DAO is
 * created by PurchaseDaoProvider and kept in purchaseDaoInstance.
 */
public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * Volatile, so a DAO stored by one thread is seen by readers on other threads without a lock.
     */
    public volatile PurchaseDao purchaseDaoInstance;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Version 2 is compared by RoomOpenHelper with the version stored in the file to choose
        // between creating, migrating or destructively recreating the tables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Column types and NOT NULL flags must match onValidateSchema below exactly. For
                // example, tId, p, vD and c have no NOT NULL here and are marked notNull false
                // there, so changing one side alone fails validation on the next open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)");
                // Row 42 of room_master_table holds IDENTITY_HASH. On later opens RoomOpenHelper
                // reads it back and compares it with the constant to detect a schema change that
                // came without a version bump.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Only the purchases table is dropped. Callbacks hear onDestructiveMigration after
                // the drop, before the tables are created again.
                db.execSQL("DROP TABLE IF EXISTS `purchases`");
                // mCallbacks is null when the builder added no callbacks, so each loop here is
                // guarded.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The connection is stored first, so that the tracker set up next and the onOpen
                // callbacks after it work on the live database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Describes the expected purchases table. Only id has primary-key position 1,
                // every other column has 0, and the notNull flags mirror the CREATE TABLE
                // statement.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(10);
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("pId", new TableInfo.Column("pId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("tId", new TableInfo.Column("tId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("t", new TableInfo.Column("t", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("p", new TableInfo.Column("p", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("prS", new TableInfo.Column("prS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("vS", new TableInfo.Column("vS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("vD", new TableInfo.Column("vD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("iP", new TableInfo.Column("iP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("c", new TableInfo.Column("c", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                // These three indices must match the three CREATE INDEX statements by name,
                // columns and order, or validation fails.
                final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(3);
                _indices.add(new TableInfo.Index("index_purchases_pId", false, java.util.Arrays.asList("pId"), java.util.Arrays.asList("ASC")));
                _indices.add(new TableInfo.Index("index_purchases_pId_t", false, java.util.Arrays.asList("pId", "t"), java.util.Arrays.asList("ASC", "ASC")));
                _indices.add(new TableInfo.Index("index_purchases_pId_prS", false, java.util.Arrays.asList("pId", "prS"), java.util.Arrays.asList("ASC", "ASC")));
                final TableInfo _info = new TableInfo("purchases", _columns, _foreignKeys, _indices);
                // TableInfo.read reads the table as it exists on disk. Any difference in columns,
                // indices or foreign keys yields a failed result that lists both forms, and Room
                // then refuses to open the database.
                final TableInfo _existing = TableInfo.read(db, "purchases");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "purchases(com.ixtenix.felis.billing.core.database.Purchase).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, LEGACY_HASH);
        // config.name comes from the Room builder, and config.sqliteOpenHelperFactory chooses the
        // concrete SQLite helper that receives this callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps stay empty and only purchases
        // is tracked for invalidation.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchases");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `purchases`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally, so a failed DELETE still ends the transaction before
            // the cleanup below.
            super.endTransaction();
            // The checkpoint runs after the transaction ends, so the write-ahead log is folded
            // into the main file. VACUUM then shrinks the file, but only outside a transaction,
            // because SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The identity hash is stored in and checked against room_master_table. The legacy hash is
     * accepted for files that recorded the older form of the hash.
     */
    private static final String IDENTITY_HASH = "6f1c2b9a4e8d3c7f0a5b1e9d2c4f8a37";
    private static final String LEGACY_HASH = "3b0e6c1d9a2f4e8b7c5d0a1f6e2b9c84";
}
