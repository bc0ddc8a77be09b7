/*
 * Runs a one-value query through the DAO's database and turns the first column of the first row
 * into a Boolean. The result is null when there is no row or the value is SQL NULL, and otherwise
 * true for any non-zero integer.
 */
package app.billing.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class PurchaseExistsQuery implements Callable<Boolean> {
    public final PurchaseDao2 dao;
    public final RoomSQLiteQuery query;

    public PurchaseExistsQuery(PurchaseDao2 dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Boolean call() {
        Integer _tmp;
        PurchaseDao2 purchaseDao2 = this.dao;
        Boolean bool = null;
        Cursor _cursor = DBUtil.query(purchaseDao2.database, this.query, false, null);
        try {
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = Integer.valueOf(_cursor.getInt(0));
                }
                // For example, a stored 2 gives true and a stored 0 gives false, while an empty
                // cursor leaves bool as null.
                if (_tmp != null) {
                    bool = Boolean.valueOf(_tmp.intValue() != 0);
                }
            }
            return bool;
        } finally {
            // Both steps run even when reading throws, so the cursor is closed and the query is
            // released on every path.
            _cursor.close();
            this.query.release();
        }
    }
}
