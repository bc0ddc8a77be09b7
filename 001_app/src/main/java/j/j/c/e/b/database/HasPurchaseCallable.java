/*
 * Reads a single boolean from the first column of the first row, as produced by the EXISTS query
 * in hasPurchase, then closes the cursor and releases the query. A 0 gives false and any other
 * integer, such as 1, gives true.
 */
package j.j.c.e.b.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class HasPurchaseCallable implements Callable<Boolean> {
    public final PurchaseDaoImpl dao;
    public final RoomSQLiteQuery query;

    public HasPurchaseCallable(PurchaseDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    // Returns null when there is no row or the first column is NULL.
    @Override
    public Boolean call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            Boolean result = null;
            // EXISTS always yields exactly one row holding 0 or 1, so hasPurchase never reaches
            // the null result.
            if (cursor.moveToFirst()) {
                Integer num = null;
                if (!cursor.isNull(0)) {
                    num = cursor.getInt(0);
                }
                if (num != null) {
                    result = num.intValue() != 0;
                }
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
