/*
 * Opens the event queue file and creates its table on first use. executeInTransaction gives
 * callers one writable transaction in which to run table operations together.
 */
package com.ixtenix.funnetworks.analytics.bigquery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtenix.talkingfriends.db.DatabaseExecuteCallback;

/**
 * The SQLite database that queues BigQuery events until they are sent.
 */
public class BigQueryEventDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "bigQueryEvents.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The table object keeps no state. It only builds SQL against whatever database it is handed.
     */
    private final BigQueryEventTable bigQueryEventTable = new BigQueryEventTable();

    public BigQueryEventDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite calls this only when the database file does not exist yet.
        bigQueryEventTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public BigQueryEventTable getBigQueryEventTable() {
        return bigQueryEventTable;
    }

    /**
     * Runs the callback in one transaction, committed only when the callback returns normally.
     */
    public <T> T executeInTransaction(DatabaseExecuteCallback<T> callback) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // If the callback throws, setTransactionSuccessful is skipped, so endTransaction rolls
            // everything back and the exception reaches the caller.
            T result = callback.doInDatabase(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            // On success, the commit happens here, before the result is returned.
            db.endTransaction();
        }
    }
}
