/*
 * Maps the first row of a prepared purchases query into one Purchase, or gives null when the query
 * returns no rows; findByProductId runs it through CoroutinesRoom.execute. The DAO supplies two
 * things: the database to query, and the converters that turn stored integers and JSON text back
 * into state and verification objects. The query is released when call() finishes, so each
 * instance serves a single run.
 */
package j.j.c.e.b.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

public class FindByIdCallable implements Callable<Purchase> {
    public final PurchaseDaoImpl dao;
    /**
     * Already bound by the caller; after call() it has been handed back to Room's pool and must
     * not be used again.
     */
    public final RoomSQLiteQuery query;

    public FindByIdCallable(PurchaseDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Purchase call() {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Columns are looked up by name, so SELECT * may return them in any order; a missing
            // column throws before any row is read.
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
            // Only the first row is read; the query built by findByProductId already ends in LIMIT
            // 1.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(columnIndexOrThrow);
                // Nullable text columns turn NULL into null. iP is stored as an integer: 1 becomes
                // true and 0 becomes false, and any other non-zero value also becomes true.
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
            // Runs even when mapping throws. The cursor is closed before the query goes back to
            // the pool, so neither is left open on failure.
            cursor.close();
            query.release();
        }
    }
}
