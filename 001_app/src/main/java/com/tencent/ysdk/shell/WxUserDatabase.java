/*
 * Lazily creates one shared SQLite helper for a database named "WXUser" at schema version 4,
 * holding a single wx_user_info table of user account and token fields. Upgrades and downgrades
 * both drop the table and recreate it, so stored rows are lost whenever the version changes. SQL
 * errors are printed and swallowed, which can leave the table absent.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.YsdkManager;

public class WxUserDatabase extends SqliteHelperBase {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed helper to
     * other threads.
     */
    public static volatile WxUserDatabase instance;


    public WxUserDatabase(Context context, String name, int version) {
        super(context, name, version);
    }

    public static WxUserDatabase getInstance() {
        if (instance == null) {
            synchronized (WxUserDatabase.class) {
                if (instance == null) {
                    // Needs YsdkManager's application context to be available on the first call.
                    instance = new WxUserDatabase(YsdkManager.getInstance().getApplicationContext(), "WXUser", 4);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // open_id is UNIQUE NOT NULL, so inserting a second row with the same open_id fails;
            // update_at defaults to the current timestamp.
            db.execSQL("CREATE TABLE IF NOT EXISTS [wx_user_info] ([open_id] NVARCHAR(128)  UNIQUE NOT NULL,[user_id] NVARCHAR(128)  NULL,[access_token_expire] REAL  NULL," +
                    "[access_token] VARCHAR(256)  NULL,[refresh_token] VARCHAR(256)  NULL,[refresh_token_expire] REAL  NULL,[pf] NVARCHAR(64)  NULL," +
                    "[pf_key] NVARCHAR(128)  NULL,[regc] NVARCHAR(64)  NULL,[nickname] NVARCHAR(64)  NULL,[age] INTEGER  NULL,[pictureUrl] VARCHAR(256)  NULL," +
                    "[gender] INTEGER DEFAULT '''-1''' NULL,[country] NVARCHAR(64)  NULL,[province] NVARCHAR(64)  NULL,[city] NVARCHAR(64)  NULL," +
                    "[is_active] BOOLEAN  NULL,[create_at] TIMESTAMP  NULL,[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS wx_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS wx_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
