/*
 * Stores queued events as rows and loads the oldest ones in a single ordered batch. The caller
 * then removes a batch by the sequence numbers that add or load filled in. Each method works on a
 * database the caller passes in.
 */
package com.ixtenix.funnetworks.analytics.bigquery.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Queued events: the sequence number and the event's JSON data. Events are sent in batches of
 * at most BATCH_SIZE, oldest first.
 */
public class BigQueryEventTable {

    static final String TABLE = "bigQueryEvents";
    private static final String COLUMN_SEQ_NUM = "seqNum";
    private static final String COLUMN_DATA = "data";
    private static final int BATCH_SIZE = 100;

    void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT keeps seqNum from reusing the numbers of deleted rows, so sorting by
        // seqNum gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_SEQ_NUM + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DATA + " TEXT NOT NULL)");
    }

    public void add(SQLiteDatabase db, BigQueryEvent event) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA, event.data);
        // The returned row id is the seqNum, because an INTEGER PRIMARY KEY aliases the rowid. A
        // failed insert throws instead of returning -1.
        event.sequenceNumber = db.insertOrThrow(TABLE, null, values);
    }

    public long countAll(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, TABLE);
    }

    public List<BigQueryEvent> load(SQLiteDatabase db) {
        List<BigQueryEvent> events = new ArrayList<>();
        // The order is ascending by seqNum with a limit of 100. With 250 queued events, the first
        // load returns numbers 1 to 100, and after those are deleted the next load returns 101 to
        // 200.
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_SEQ_NUM, COLUMN_DATA}, null, null, null, null,
                COLUMN_SEQ_NUM, String.valueOf(BATCH_SIZE));
        try {
            while (cursor.moveToNext()) {
                // Indices 0 and 1 follow the order of the projection above.
                events.add(new BigQueryEvent(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public void delete(List<BigQueryEvent> events, SQLiteDatabase db) {
        for (BigQueryEvent event : events) {
            // Deletes one row per event by its seqNum. A number that no longer exists deletes
            // nothing. When this runs inside executeInTransaction, all the deletes commit or roll
            // back together.
            db.delete(TABLE, COLUMN_SEQ_NUM + "=?", new String[]{String.valueOf(event.sequenceNumber)});
        }
    }
}
