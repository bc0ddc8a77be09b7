package com.ixtenix.talkingfriends.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work done inside one database transaction.
 */
public interface DatabaseExecuteCallback<T> {
    T doInDatabase(SQLiteDatabase db);
}
