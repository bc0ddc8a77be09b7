/*
 * Keeps one row per ad-driven APK download in the adapk table. addDate writes the row with an
 * empty servertime, and updateData later fills servertime by requestadid. alterDate reads one
 * column through any key column, and deleteDate removes rows by package name. Each method opens
 * its own database handle and closes it before returning.
 */
package com.jk.inventory.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AdApkDao
{
	public DBHelper mDBHelper;

	public AdApkDao(Context context)
	{
		mDBHelper = new DBHelper(context);
	}

	public long addDate(String DownloadId, String ApkPath,
			String PackageName, int adStyle,String json,String requestadid)
	{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("downloadid", DownloadId);
		values.put("apkpath", ApkPath);
		values.put("packagename", PackageName);
		values.put("adstyle", adStyle);
		values.put("json", json);
		values.put("requestadid", requestadid);
		values.put("servertime", "");
		// insert returns the new row id, or -1 if the insert fails.
		long result = db.insert("adapk", null, values);
		db.close();
		return result;
	}

	/**
	 * whereStr and column are put into the SQL as names, so they must be real adapk columns; only
	 * value is bound as an argument.
	 */
	public String alterDate(String whereStr, String value, String column)
	{
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		Cursor cursor = db.query("adapk",
				new String[]
				{ column }, whereStr + "=?", new String[]
				{ value }, null, null, null);
		String result = null;
		// Keeps the first matching row's value, so the result is null when no row matches.
		while (cursor.moveToNext())
		{
			result = cursor.getString(0);
			break;
		}
		cursor.close();
		db.close();
		return result;
	}

	public int deleteDate(String packageName)
	{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		int result = db.delete("adapk",
				"packagename=?", new String[]
				{ packageName });
		db.close();
		return result;
	}

	public int updateData(String requestadid, String serverTime)
	{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("servertime", serverTime);
		// Returns how many rows changed; every row sharing the requestadid gets the new time.
		int result = db.update("adapk", values,
				 "requestadid=?" , new String[]
				{ requestadid });
		db.close();
		return result;
	}
	
			
}
