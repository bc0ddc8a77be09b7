/*
 * Caches ad JSON per ad type in the adjson table, using the adtype column as the key. Callers add,
 * read, replace or delete the JSON for a type, and each call opens and closes its own database
 * handle.
 */
package com.jk.inventory.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AdJsonDao
{
	public DBHelper mDBHelper;

	public AdJsonDao(Context context)
	{
		mDBHelper = new DBHelper(context);
	}

	public long addDate(String adtype, String json)
	{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("adtype", adtype);
		values.put("json", json);
		// Returns the new row id, or -1 if the insert fails.
		long result = db.insert("adjson", null, values);
		db.close();
		return result;
	}

	public String alterDate(String value)
	{
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		Cursor cursor = db.query("adjson",
				new String[]
				{ "json" }, "adtype=?", new String[]
				{ value }, null, null, null);
		String result = null;
		// Takes the first match only, so the result is null when the type has no stored JSON.
		while (cursor.moveToNext())
		{
			result = cursor.getString(0);
			break;
		}
		cursor.close();
		db.close();
		return result;
	}

	public int deleteDate(String adType)
	{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		int result = db.delete("adjson",
				"adtype=?", new String[]
				{ adType });
		db.close();
		return result;
	}

	public int updateData(String adType, String json)
	{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("json", json);
		// Returns the count of updated rows; 0 means that type has no row, and no row is inserted
		// in that case.
		int result = db.update("adjson", values,
				"adtype=?", new String[]
				{ adType });
		db.close();
		return result;
	}

}
