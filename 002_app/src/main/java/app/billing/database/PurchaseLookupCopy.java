/*
 * Reads a single purchase row and builds a Purchase from it, with the same column mapping as
 * PurchaseLookup. Column indexes are resolved by name first, then only the first row is converted.
 * The state columns and verification data pass through the DAO's converters. The method returns
 * null if there is no row and always closes the cursor and releases the query.
 */
package app.billing.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

public class PurchaseLookupCopy implements Callable<Purchase> {
    public final PurchaseDao2 dao;
    public final RoomSQLiteQuery query;

    public PurchaseLookupCopy(PurchaseDao2 dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Purchase call() {
        PurchaseDao2 purchaseDao2 = this.dao;
        Cursor _cursor = DBUtil.query(purchaseDao2.database, this.query, false, null);
        try {
            // If the query's result lacks any of these ten named columns, getColumnIndexOrThrow
            // throws before anything is read, so the SELECT has to return all of them.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
            int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
            int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
            int _cursorIndexOfP = CursorUtil.getColumnIndexOrThrow(_cursor, "p");
            int _cursorIndexOfPrS = CursorUtil.getColumnIndexOrThrow(_cursor, "prS");
            int _cursorIndexOfVS = CursorUtil.getColumnIndexOrThrow(_cursor, "vS");
            int _cursorIndexOfVD = CursorUtil.getColumnIndexOrThrow(_cursor, "vD");
            int _cursorIndexOfIP = CursorUtil.getColumnIndexOrThrow(_cursor, "iP");
            int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
            // Rows after the first are never looked at, so a query matching several purchases
            // yields only the one the database returns first.
            if (_cursor.moveToFirst()) {
                // Nullable text columns (pId, tId, t, p, vD, c) map SQL NULL to Java null. id,
                // prS, vS and iP use the primitive getters, which read NULL as 0. iP becomes a
                // boolean that is true for any non-zero value, so 1 gives true and 0 gives false.
                Purchase purchase = new Purchase(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfPid) ? null : _cursor.getString(_cursorIndexOfPid), _cursor.isNull(_cursorIndexOfTid) ? null : _cursor.getString(_cursorIndexOfTid), _cursor.isNull(_cursorIndexOfT) ? null : _cursor.getString(_cursorIndexOfT), _cursor.isNull(_cursorIndexOfP) ? null : _cursor.getString(_cursorIndexOfP), this.dao.converters.toPurchaseState(_cursor.getInt(_cursorIndexOfPrS)), this.dao.converters.toVerificationState(_cursor.getInt(_cursorIndexOfVS)), this.dao.converters.toVerificationData(_cursor.isNull(_cursorIndexOfVD) ? null : _cursor.getString(_cursorIndexOfVD)), _cursor.getInt(_cursorIndexOfIP) != 0, _cursor.isNull(_cursorIndexOfC) ? null : _cursor.getString(_cursorIndexOfC));
                return purchase;
            }
            return null;
        } finally {
            // The finally block frees the cursor and the pooled query even if building the
            // Purchase throws.
            _cursor.close();
            this.query.release();
        }
    }
}
