package com.jk.inventory.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad SDK's database: the last ad reply of each ad type, and the advertised APKs downloaded.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String NAME = "jk_inventory.db";
	public static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE adjson (id INTEGER PRIMARY KEY AUTOINCREMENT, adtype TEXT, json TEXT)");
		db.execSQL("CREATE TABLE adapk (id INTEGER PRIMARY KEY AUTOINCREMENT, downloadid TEXT, apkpath TEXT,"
				+ " packagename TEXT, adstyle INTEGER, json TEXT, requestadid TEXT, servertime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
