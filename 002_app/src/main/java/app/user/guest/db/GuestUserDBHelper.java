/*
 * Opens one process-wide SQLite helper on the file ysdk_guest.db, creates the guest_user_info
 * table the first time the file is opened, and passes inserts, updates and queries straight to the
 * database.
 */
package app.user.guest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.c;

/**
 * The guest logins kept on the device: one row per guest open id in guest_user_info.
 */
public class GuestUserDBHelper extends SQLiteOpenHelper {
    private static GuestUserDBHelper instance;

    private GuestUserDBHelper(Context context) {
        super(context, "ysdk_guest.db", null, 1);
    }

    /**
     * Synchronized, so threads racing on the first call still share a single helper.
     */
    public static synchronized GuestUserDBHelper getInstance() {
        if (instance == null) {
            instance = new GuestUserDBHelper(d.m().g());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // open_id is the primary key, so a second insert for the same guest fails instead of
        // adding a row.
        db.execSQL("CREATE TABLE guest_user_info (open_id TEXT PRIMARY KEY, pf TEXT, pf_key TEXT, regc TEXT,"
                + " is_active INTEGER, create_at INTEGER, update_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return getWritableDatabase().update(table, values, where, args);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public Cursor query(c query) {
        // Every column is returned, with no grouping.
        return getReadableDatabase().query(query.table, null, query.selection, query.selectionArgs, null, null,
                query.orderBy, query.limit);
    }
}
