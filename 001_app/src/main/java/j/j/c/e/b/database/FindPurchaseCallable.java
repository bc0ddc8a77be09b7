/*
 * Turns the first row of a bound purchases query into a Purchase, or returns null when nothing
 * matched; findByProductIdAndToken hands it to CoroutinesRoom.execute. The DAO field gives both
 * the database for DBUtil.query and the shared converters, so decoding here matches how the DAO's
 * adapters encode rows. After call() the query is released back to Room, so an instance is good
 * for one execution only.
 */
package j.j.c.e.b.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

public class FindPurchaseCallable implements Callable<Purchase> {
    public final PurchaseDaoImpl dao;
    /**
     * Bound with product id and token before construction; it is released in call(), so it must
     * not be shared with another callable.
     */
    public final RoomSQLiteQuery query;

    public FindPurchaseCallable(PurchaseDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Purchase call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Each name must exist in the result or getColumnIndexOrThrow throws, which keeps the
            // column set tied to the Purchase constructor below.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "pId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "tId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "t");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "p");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "prS");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "vS");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "vD");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "iP");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "c");
            Purchase purchase = null;
            // With no matching row the method returns null instead of throwing; the LIMIT 1 in the
            // caller's SQL means the first row is the newest match.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(columnIndexOrThrow);
                // The state codes are decoded by the same converters that encoded them on insert.
                // An iP of 0 maps to false and any other value, such as 1, maps to true.
                purchase = new Purchase(
                        id,
                        cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2),
                        cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3),
                        cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4),
                        cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5),
                        dao.converters.toProcessorState(cursor.getInt(columnIndexOrThrow6)),
                        dao.converters.toVerificationState(cursor.getInt(columnIndexOrThrow7)),
                        dao.converters.toVerificationData(cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8)),
                        cursor.getInt(columnIndexOrThrow9) != 0,
                        cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10));
            }
            return purchase;
        } finally {
            // Done in finally so that a failure in any converter still closes the cursor and
            // returns the pooled query.
            cursor.close();
            query.release();
        }
    }
}
