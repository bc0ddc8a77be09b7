/*
 * Stores string values by key in one SQLite table and keeps, next to each non-empty value, a SHA-1
 * of the value joined with a per-table suffix. Reads can then tell whether a value still matches
 * its hash. put writes a row with replaceOrThrow, and get reads it back and can recompute the
 * hash. createTable must have run on the database before either is used.
 */
package com.ixtenix.talkingfriends.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Util;

import org.springframework.util.StringUtils;

public class KeyValueHashTable {
    private final String tableName;
    private final String hashSuffix;

    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";
    /**
     * Column holding the hash; the name is used as is in the schema and in every query, so
     * changing it breaks existing tables.
     */
    private static final String COLUMN_HASH = "redherring";
    private static final String[] COLUMNS = new String[]{COLUMN_KEY, COLUMN_VALUE,
            COLUMN_HASH};

    public KeyValueHashTable(String tableName, String hashSuffix) {
        this.tableName = tableName;
        this.hashSuffix = hashSuffix;
    }

    /**
     * Empty or whitespace-only values get a null hash, because hasText is false for them; since
     * key is the primary key, a second put on the same key replaces the row instead of adding one.
     */
    protected void put(SQLiteDatabase db, String key, String value) {
        String hash = null;
        if (StringUtils.hasText(value)) {
            hash = Util.SHA1(value + hashSuffix);
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);
        values.put(COLUMN_HASH, hash);
        db.replaceOrThrow(tableName, null, values);
    }

    /**
     @param checkHash if true, 'hash correct' value is included in result. If false, it's null.
     */
    protected Pair<String, Boolean> get(SQLiteDatabase db, String key, boolean checkHash) {
        // Returns null when the query gives no cursor or no row; a second matching row makes
        // checkState throw IllegalStateException.
        Cursor cursor = db.query(tableName, COLUMNS, COLUMN_KEY + "=?",
                new String[]{key}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            boolean empty = !cursor.moveToFirst();
            if (!empty) {
                Preconditions.checkState(cursor.isLast(), "More than one row found");

                int colIdx = cursor.getColumnIndexOrThrow(COLUMN_VALUE);
                String value = cursor.getString(colIdx);
                Boolean hashIsCorrect = null;
                if (checkHash) {
                    // Values without text count as correct, matching put storing no hash for them;
                    // for example a stored value "" gives ("", true) whatever the hash column
                    // holds.
                    if (!StringUtils.hasText(value)) {
                        hashIsCorrect = true;
                    } else {
                        // Compare the stored hash with one computed from the stored value
                        colIdx = cursor.getColumnIndexOrThrow(COLUMN_HASH);
                        String hash = cursor.getString(colIdx);
                        String correctHash = Util.SHA1(value + hashSuffix);
                        hashIsCorrect = correctHash.equals(hash);
                    }
                }

                return new Pair<String, Boolean>(value, hashIsCorrect);
            }
        } finally {
            // Closed in finally so the cursor is released on every path, including the checkState
            // throw.
            cursor.close();
        }
        return null;
    }

    public void createTable(SQLiteDatabase db) {
        // tableName is joined into the SQL without quoting, so it must be a valid identifier; key
        // is the primary key, which lets put replace rows and lets get expect at most one.
        db.execSQL("CREATE TABLE " + tableName + " (" + COLUMN_KEY + " STRING PRIMARY KEY, " +
                COLUMN_VALUE + " TEXT, " + COLUMN_HASH + " TEXT)");
    }
}
