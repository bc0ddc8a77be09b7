/*
 * Stores analytics events in the o7_analytics_events table of a Room database and exposes each
 * operation in suspend style, taking a Continuation. Reads acquire a pooled RoomSQLiteQuery, run
 * it through CoroutinesRoom.execute with a cancellation signal, map the cursor and release both in
 * finally. Single writes run their statement inside an explicit transaction, while setImmediate,
 * insertWithOverflow and sendEventsBatch pass this DAO to the interface's default implementations
 * inside RoomDatabaseKt.withTransaction, so whatever those do commits or rolls back as one. Rows
 * are handled in seqNum order: batches and deleteOldest start from the smallest seqNum, and
 * getLastSeqNum reads the largest.
 */
package analytics.tracker.sender;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class RoomAnalyticsEventsDao implements O7AnalyticsEventsDao {
    public final RoomDatabase database;
    /**
     * Binds the nineteen columns of an event in the order of the INSERT; nullable fields go
     * through bindNull, so a missing value is stored as SQL NULL rather than as 0 or an empty
     * string.
     */
    public final EntityInsertionAdapter<O7AnalyticsEvent> insertionAdapter;
    /**
     * Runs an UPDATE that rewrites seqNum and the immediate flag of the row matched by an
     * EventUpdate's sequenceNumber; updateEvent is its only caller here.
     */
    public final EntityDeletionOrUpdateAdapter<EventUpdate> deletionAdapter;
    /**
     * One compiled DELETE of the lowest-seqNum row, shared across calls; deleteOldest acquires it
     * and releases it after each use.
     */
    public final SharedSQLiteStatement deleteOldStatement;

    public RoomAnalyticsEventsDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<O7AnalyticsEvent>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, O7AnalyticsEvent event) {
                // Index 1 feeds the nullif(?, 0) placeholder, so a seqNum of 0 is written as NULL
                // while any other value is written as given.
                statement.bindLong(1, event.seqNum);
                String gid = event.gid;
                if (gid == null) statement.bindNull(2);
                else statement.bindString(2, gid);

                String eid = event.eid;
                if (eid == null) statement.bindNull(3);
                else statement.bindString(3, eid);

                Long rts = event.rts;
                if (rts == null) statement.bindNull(4);
                else statement.bindLong(4, rts);

                String p1 = event.p1;
                if (p1 == null) statement.bindNull(5);
                else statement.bindString(5, p1);

                String p2 = event.p2;
                if (p2 == null) statement.bindNull(6);
                else statement.bindString(6, p2);

                Long p3 = event.p3;
                if (p3 == null) statement.bindNull(7);
                else statement.bindLong(7, p3);

                Long p4 = event.p4;
                if (p4 == null) statement.bindNull(8);
                else statement.bindLong(8, p4);

                String p5 = event.p5;
                if (p5 == null) statement.bindNull(9);
                else statement.bindString(9, p5);

                String data = event.data;
                if (data == null) statement.bindNull(10);
                else statement.bindString(10, data);

                String reportingId = event.reportingId;
                if (reportingId == null) statement.bindNull(11);
                else statement.bindString(11, reportingId);

                Long res = event.res;
                if (res == null) statement.bindNull(12);
                else statement.bindLong(12, res);

                String appVersion = event.appVersion;
                if (appVersion == null) statement.bindNull(13);
                else statement.bindString(13, appVersion);

                // sid, wifi, rtzo and immediate are primitives, so they are always bound as
                // numbers and never as NULL.
                statement.bindLong(14, event.sid);
                Long usid = event.usid;
                if (usid == null) statement.bindNull(15);
                else statement.bindLong(15, usid);

                statement.bindLong(16, event.wifi);
                statement.bindLong(17, event.rtzo);

                // The nullable Boolean becomes three states in SQLite: null stays NULL, true is 1
                // and false is 0; getEventsBatch reverses this mapping.
                Boolean oDE = event.oDE;
                Integer oDEInt;
                if (oDE == null) oDEInt = null;
                else oDEInt = oDE ? 1 : 0;
                if (oDEInt == null) statement.bindNull(18);
                else statement.bindLong(18, oDEInt);

                statement.bindLong(19, event.immediate ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the insert with an exception instead
                // of replacing the existing row.
                return "INSERT OR ABORT INTO `o7_analytics_events` (`seqNum`,`gid`,`eid`,`rts`,`p1`,`p2`,`p3`,`p4`,`p5`,`data`,`reportingId`,`res`,`appVersion`,`sid`,`usid`,`wifi`,`rtzo`,`oDE`,`immediate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };

        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EventUpdate>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, EventUpdate update) {
                // Parameters follow the query order: new seqNum, immediate as 1 or 0, then seqNum
                // again for the WHERE, so the key keeps its value and only immediate can change.
                statement.bindLong(1, update.sequenceNumber);
                statement.bindLong(2, update.immediate ? 1L : 0L);
                statement.bindLong(3, update.sequenceNumber);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `o7_analytics_events` SET `seqNum` = ?,`immediate` = ? WHERE `seqNum` = ?";
            }
        };

        this.deleteOldStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The subquery picks the single smallest seqNum, so each run removes at most one
                // row; on an empty table nothing is deleted.
                return "DELETE FROM o7_analytics_events WHERE seqNum IN (SELECT seqNum FROM o7_analytics_events ORDER BY seqNum ASC LIMIT 1)";
            }
        };
    }

    // No type converters are needed by this DAO.
    public static List<Class<?>> getTypeConverterClasses() {
        return Collections.emptyList();
    }

    @Override
    public Object hasImmediateEvents(Continuation<? super Boolean> continuation) {
        // EXISTS yields 1 when at least one immediate row is found and 0 otherwise, so the query
        // returns a single row whatever the table size.
        String sql = "SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)";
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(sql, 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false runs this read outside a transaction; the cancellation signal lets a cancelled
        // coroutine stop the running query.
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public Object call() {
                Boolean result = null;
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        Integer value;
                        if (cursor.isNull(0)) value = null;
                        else value = cursor.getInt(0);
                        // A non-null integer maps to true when non-zero; with no row or a NULL
                        // value the result stays null.
                        if (value != null) result = value != 0;
                    }
                } finally {
                    cursor.close();
                    // The pooled query goes back to Room's pool here, after the cursor closes,
                    // whether the read succeeded or threw.
                    sqlQuery.release();
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object setImmediate(Continuation<? super Unit> continuation) {
        // The interface's default implementation receives this DAO and runs inside
        // withTransaction, so all it does to the table commits together or not at all.
        return RoomDatabaseKt.withTransaction(database, (context) ->
                O7AnalyticsEventsDao.DefaultImpls.setImmediate(RoomAnalyticsEventsDao.this, (Continuation<? super Unit>) context), continuation);
    }

    @Override
    public Object countEvents(Continuation<? super Integer> continuation) {
        String sql = "SELECT COUNT(*) FROM o7_analytics_events";
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(sql, 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public Object call() {
                Integer count = null;
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    // COUNT(*) always returns one row, so an empty table gives 0; null comes back
                    // only if no row or a NULL value is read.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        count = cursor.getInt(0);
                    }
                    return count;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertWithOverflow(O7AnalyticsEvent event, int overflow, Continuation<? super Unit> continuation) {
        // Same pattern as setImmediate: the event and the overflow limit go to the default
        // implementation inside one transaction.
        return RoomDatabaseKt.withTransaction(database, (context) ->
                O7AnalyticsEventsDao.DefaultImpls.insertWithOverflow(this, event, overflow, (Continuation<? super Unit>) context), continuation);
    }

    @Override
    public Object deleteBySeqNums(List<Integer> seqNums, Continuation<? super Unit> continuation) {
        // true marks this as a write run in a transaction context; no cancellation signal is
        // passed, unlike the reads.
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Object call() {
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM o7_analytics_events WHERE seqNum in (");
                // One placeholder per list element: for [3, 7] the SQL becomes DELETE FROM
                // o7_analytics_events WHERE seqNum in (?,?), with 3 bound at index 1 and 7 at
                // index 2.
                StringUtil.appendPlaceholders(builder, seqNums.size());
                builder.append(")");
                String sql = builder.toString();
                // Compiled fresh on each call because the placeholder count depends on the list
                // size, unlike the shared statement deleteOldest reuses.
                SupportSQLiteStatement statement = database.compileStatement(sql);
                int index = 1;
                Iterator<?> iterator = seqNums.iterator();
                while (iterator.hasNext()) {
                    Integer num = (Integer) iterator.next();
                    // A null element is bound as NULL, which matches no row in an IN list.
                    if (num == null) statement.bindNull(index);
                    else statement.bindLong(index, num);
                    ++index;
                }
                // Only the execution sits inside the transaction; if executeUpdateDelete throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOldest(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Object call() {
                // acquire hands out the shared compiled statement; release in finally returns it
                // so later calls can reuse it even after a failure.
                SupportSQLiteStatement statement = deleteOldStatement.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteOldStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object sendEventsBatch(Function1<? super Continuation<? super List<Integer>>, ?> function, Continuation<? super Unit> continuation) {
        // The caller's function and this DAO go to the default implementation inside one
        // transaction, so what it does with the table and the function happens within that
        // transaction.
        return RoomDatabaseKt.withTransaction(database, (context) ->
                O7AnalyticsEventsDao.DefaultImpls.sendEventsBatch(RoomAnalyticsEventsDao.this, function, (Continuation<? super Unit>) context), continuation);
    }

    @Override
    public Object getEventsBatch(int limit, Continuation<? super List<O7AnalyticsEvent>> continuation) {
        // Returns at most limit rows, oldest seqNum first; limit is bound as the query's only
        // parameter.
        String sql = "SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)";
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(sql, 1);
        sqlQuery.bindLong(1, limit);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public Object call() {
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    // Columns are looked up by name, so the order SELECT * returns does not
                    // matter; a missing column makes this call throw.
                    int seqNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seqNum");
                    int gidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gid");
                    int eidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eid");
                    int rtsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rts");
                    int p1Index = CursorUtil.getColumnIndexOrThrow(cursor, "p1");
                    int p2Index = CursorUtil.getColumnIndexOrThrow(cursor, "p2");
                    int p3Index = CursorUtil.getColumnIndexOrThrow(cursor, "p3");
                    int p4Index = CursorUtil.getColumnIndexOrThrow(cursor, "p4");
                    int p5Index = CursorUtil.getColumnIndexOrThrow(cursor, "p5");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int reportingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportingId");
                    int resIndex = CursorUtil.getColumnIndexOrThrow(cursor, "res");
                    int appVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersion");
                    int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
                    int usidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usid");
                    int wifiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wifi");
                    int rtzoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rtzo");
                    int oDEIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oDE");
                    int immediateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "immediate");

                    // Sized from the row count up front; the loop can start with moveToNext
                    // because a fresh cursor sits before the first row.
                    ArrayList events = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // seqNum, sid, wifi, rtzo and immediate are read without a null check, so
                        // a NULL in one of them comes back as 0.
                        int seqNum = cursor.getInt(seqNumIndex);
                        String gid = cursor.isNull(gidIndex) ? null : cursor.getString(gidIndex);
                        String eid = cursor.isNull(eidIndex) ? null : cursor.getString(eidIndex);
                        Long rts = cursor.isNull(rtsIndex) ? null : cursor.getLong(rtsIndex);
                        String p1 = cursor.isNull(p1Index) ? null : cursor.getString(p1Index);
                        String p2 = cursor.isNull(p2Index) ? null : cursor.getString(p2Index);
                        Long p3 = cursor.isNull(p3Index) ? null : cursor.getLong(p3Index);
                        Long p4 = cursor.isNull(p4Index) ? null : cursor.getLong(p4Index);
                        String p5 = cursor.isNull(p5Index) ? null : cursor.getString(p5Index);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        String reportingId = cursor.isNull(reportingIdIndex) ? null : cursor.getString(reportingIdIndex);
                        Long res = cursor.isNull(resIndex) ? null : cursor.getLong(resIndex);
                        String appVersion = cursor.isNull(appVersionIndex) ? null : cursor.getString(appVersionIndex);
                        long sid = cursor.getLong(sidIndex);
                        Long usid = cursor.isNull(usidIndex) ? null : cursor.getLong(usidIndex);
                        int wifi = cursor.getInt(wifiIndex);
                        int rtzo = cursor.getInt(rtzoIndex);
                        Integer oDEInt = cursor.isNull(oDEIndex) ? null : cursor.getInt(oDEIndex);
                        // Reverses the insert encoding: NULL stays null, 0 is false and any other
                        // number is true.
                        Boolean oDE = oDEInt == null ? null : (oDEInt != 0);
                        boolean immediate = cursor.getInt(immediateIndex) != 0;

                        events.add(new O7AnalyticsEvent(seqNum, gid, eid, rts, p1, p2, p3, p4, p5, data, reportingId, res, appVersion, sid, usid, wifi, rtzo, oDE, immediate));
                    }
                    return events;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(O7AnalyticsEvent event, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Object call() {
                // If insertionAdapter.insert throws, setTransactionSuccessful is never reached and
                // endTransaction rolls the insert back.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(event);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateEvent(EventUpdate update, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable() {
            @Override
            public Object call() {
                database.beginTransaction();
                try {
                    // handle runs the UPDATE built by deletionAdapter for this EventUpdate; a
                    // sequenceNumber with no matching row changes nothing.
                    deletionAdapter.handle(update);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getLastSeqNum(Continuation<? super Integer> continuation) {
        // Yields the largest seqNum, or null when the table is empty, so callers must handle a
        // null result.
        String sql = "SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC LIMIT 1";
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(sql, 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal, new Callable() {
            @Override
            public Object call() {
                Integer result = null;
                Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        result = cursor.getInt(0);
                    }
                    return result;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }
}
