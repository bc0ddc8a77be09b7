// Stand-in for the store SDK shell's cursor readers (outside SDK): a column's text or number, null or 0 when absent.
package com.tencent.ysdk.shell.framework.h;

import android.database.Cursor;

public class b {
    public static String a(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static long b(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    public static String c(Cursor cursor, String column) {
        return a(cursor, column);
    }
}
