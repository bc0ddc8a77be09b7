/*
 * Implements data access for the purchases table on Room. Each suspending method prepares SQL,
 * wraps the work in a Callable, and hands it with the caller's Continuation to
 * CoroutinesRoom.execute. Reads pass inTransaction false plus a cancellation signal and map rows
 * by column name. Writes pass true and open their own transaction around the statement. One
 * PurchaseConverters instance is shared by every bind and read, so ProcessorState and
 * VerificationState travel as integers, verification data as JSON text, and the promotional flag
 * as 0 or 1. Compiled statements live in fields for reuse and are acquired and released around
 * each call.
 */
package j.j.c.e.b.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtenix.felis.billing.core.database.Purchase;
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PurchaseDaoImpl extends PurchaseDao {
    /**
     * Every adapter and shared statement below is built on this database, and the helper callables
     * in this package read it through this field.
     */
    public final RoomDatabase database;
    /**
     * Reused by insert through InsertPurchaseCallable, which also supplies the transaction.
     */
    public final EntityInsertionAdapter<Purchase> insertAdapter;
    /**
     * Created with the DAO, so writes and reads agree on how states and verification data are
     * encoded; the helper callables reach it through this field.
     */
    public final PurchaseConverters converters = new PurchaseConverters();
    /**
     * Deletes by the entity's id alone; no other field of the Purchase is consulted.
     */
    public final EntityDeletionOrUpdateAdapter<Purchase> deleteAdapter;
    /**
     * Rewrites every column of the row whose id equals the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<Purchase> updateAdapter;
    /**
     * These single-purpose statements each touch one or two columns. Each acquire must be paired
     * with a release on the same field, as the methods below do in finally.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement updatePrStatement;
    public final SharedSQLiteStatement updateVsStatement;
    public final SharedSQLiteStatement updateVsVdStatement;
    /**
     * Builds every adapter and shared statement once, so repeated calls reuse the same compiled
     * SQL rather than preparing it each time.
     */
    public PurchaseDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<Purchase>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a Purchase with id 0 is stored
                // without a caller-chosen id and the database can assign one if id is its
                // auto-assigned key; any other id is inserted as given. OR ABORT makes a
                // constraint clash, such as an id already present, abort the statement and throw.
                return "INSERT OR ABORT INTO `purchases` (`id`,`pId`,`tId`,`t`,`p`,`prS`,`vS`,`vD`,`iP`,`c`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Purchase entity) {
                // Indexes 1 to 10 follow the column list in createQuery; changing the order on one
                // side only would store values in the wrong columns.
                statement.bindLong(1, entity.getId());
                // Null strings are bound as NULL explicitly because bindString does not accept
                // null.
                if (entity.getProductId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getProductId());
                }
                if (entity.getTransactionId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTransactionId());
                }
                if (entity.getToken() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getToken());
                }
                if (entity.getPayload() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPayload());
                }
                // States are stored as the integers the converters produce, and the read paths
                // decode them with the matching to methods.
                statement.bindLong(6, converters.fromProcessorState(entity.getProcessorState()));
                statement.bindLong(7, converters.fromVerificationState(entity.getVerificationState()));
                // A null JSON string binds SQL NULL in vD; on read, NULL is passed to
                // toVerificationData as null.
                final String _tmp = converters.verificationDataToJson(entity.getVerificationData());
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
                // Stored as 1 for a promotional purchase and 0 otherwise; the readers treat any
                // non-zero value as true.
                final int _tmp_1 = entity.isPromotional() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                if (entity.getCustom() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCustom());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Purchase>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `purchases` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Purchase entity) {
                // Only the id is bound, so a Purchase whose id has no row deletes nothing and
                // raises no error.
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Purchase>(__db) {
            @Override
            public String createQuery() {
                // The eleventh placeholder is the WHERE id. Binding the same id to SET id leaves
                // the key unchanged, so this adapter cannot move a row to a new id.
                return "UPDATE OR ABORT `purchases` SET `id` = ?,`pId` = ?,`tId` = ?,`t` = ?,`p` = ?,`prS` = ?,`vS` = ?,`vD` = ?,`iP` = ?,`c` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Purchase entity) {
                // Indexes 1 to 10 bind the same fields in the same order as the insert adapter.
                statement.bindLong(1, entity.getId());
                if (entity.getProductId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getProductId());
                }
                if (entity.getTransactionId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTransactionId());
                }
                if (entity.getToken() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getToken());
                }
                if (entity.getPayload() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPayload());
                }
                statement.bindLong(6, converters.fromProcessorState(entity.getProcessorState()));
                statement.bindLong(7, converters.fromVerificationState(entity.getVerificationState()));
                final String _tmp = converters.verificationDataToJson(entity.getVerificationData());
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
                final int _tmp_1 = entity.isPromotional() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                if (entity.getCustom() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCustom());
                }
                // The row to change is found by the entity's own id, the same value bound to index
                // 1.
                statement.bindLong(11, entity.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Used by deleteById to delete by a bare id without building a Purchase.
                final String _query = "DELETE FROM purchases WHERE id = ?";
                return _query;
            }
        };
        this.updatePrStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the encoded processor state and parameter 2 the id; the
                // verification columns are left as they are.
                final String _query = "UPDATE purchases SET prS = ? WHERE id = ?";
                return _query;
            }
        };
        this.updateVsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Leaves vD untouched; the overload of updateVerificationState that takes data
                // uses updateVsVdStatement instead.
                final String _query = "UPDATE purchases SET vS = ? WHERE id = ?";
                return _query;
            }
        };
        this.updateVsVdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets vS and vD in one statement, so a caller cannot end up with one column
                // written and not the other.
                final String _query = "UPDATE purchases SET vS = ?, vD = ? WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * The id is bound here on the calling thread, and the Callable reads the result later on
     * Room's executor. The result is null when no row has that id.
     */
    @Override
    public Object findById(final long id, Continuation<? super Purchase> $completion) {
        final String _sql = "SELECT * FROM purchases WHERE id = ?";
        // The second argument is the number of placeholders. acquire may return a pooled query,
        // which the Callable gives back through release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Cancelling the calling coroutine triggers this signal, which can stop the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Purchase>() {
            @Override
            public Purchase call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
                    final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
                    final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
                    final int _cursorIndexOfP = CursorUtil.getColumnIndexOrThrow(_cursor, "p");
                    final int _cursorIndexOfPrS = CursorUtil.getColumnIndexOrThrow(_cursor, "prS");
                    final int _cursorIndexOfVS = CursorUtil.getColumnIndexOrThrow(_cursor, "vS");
                    final int _cursorIndexOfVD = CursorUtil.getColumnIndexOrThrow(_cursor, "vD");
                    final int _cursorIndexOfIP = CursorUtil.getColumnIndexOrThrow(_cursor, "iP");
                    final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
                    final Purchase _result;
                    // Only the first row is mapped; an empty result yields null rather than an
                    // exception.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpPId;
                        if (_cursor.isNull(_cursorIndexOfPId)) {
                            _tmpPId = null;
                        } else {
                            _tmpPId = _cursor.getString(_cursorIndexOfPId);
                        }
                        final String _tmpTId;
                        if (_cursor.isNull(_cursorIndexOfTId)) {
                            _tmpTId = null;
                        } else {
                            _tmpTId = _cursor.getString(_cursorIndexOfTId);
                        }
                        final String _tmpT;
                        if (_cursor.isNull(_cursorIndexOfT)) {
                            _tmpT = null;
                        } else {
                            _tmpT = _cursor.getString(_cursorIndexOfT);
                        }
                        final String _tmpP;
                        if (_cursor.isNull(_cursorIndexOfP)) {
                            _tmpP = null;
                        } else {
                            _tmpP = _cursor.getString(_cursorIndexOfP);
                        }
                        final int _tmp;
                        // The integer codes go straight to the converters. Unlike the text
                        // columns, they are not checked for NULL first.
                        _tmp = _cursor.getInt(_cursorIndexOfPrS);
                        final ProcessorState _tmpPrS;
                        _tmpPrS = converters.toProcessorState(_tmp);
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVS);
                        final VerificationState _tmpVS;
                        _tmpVS = converters.toVerificationState(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfVD)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfVD);
                        }
                        final PurchaseVerificationDataImpl _tmpVD;
                        _tmpVD = converters.toVerificationData(_tmp_2);
                        final boolean _tmpIP;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIP);
                        // Example: a stored iP of 1 gives true and 0 gives false.
                        _tmpIP = _tmp_3 != 0;
                        final String _tmpC;
                        if (_cursor.isNull(_cursorIndexOfC)) {
                            _tmpC = null;
                        } else {
                            _tmpC = _cursor.getString(_cursorIndexOfC);
                        }
                        // Arguments follow the Purchase constructor, in the same order as the
                        // columns in the insert and update statements.
                        _result = new Purchase(_tmpId,_tmpPId,_tmpTId,_tmpT,_tmpP,_tmpPrS,_tmpVS,_tmpVD,_tmpIP,_tmpC);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs even if mapping throws, so the cursor is closed and the pooled query is
                    // returned in every case.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the matching purchase with the largest id. Example: if rows 3 and 7 both have pId
     * "a" and the given state, ORDER BY id DESC LIMIT 1 picks row 7.
     */
    @Override
    public Object findByProductIdAndState(final String pId, final ProcessorState state,
                                          Continuation<? super Purchase> $completion) {
        final String _sql = "SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null pId binds NULL, and pId = NULL is never true in SQL, so the result is then null.
        if (pId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pId);
        }
        _argIndex = 2;
        // The state is encoded with the converter used on insert, so it is compared against the
        // stored prS codes.
        _statement.bindLong(_argIndex, converters.fromProcessorState(state));
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Purchase>() {
            @Override
            public Purchase call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
                    final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
                    final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
                    final int _cursorIndexOfP = CursorUtil.getColumnIndexOrThrow(_cursor, "p");
                    final int _cursorIndexOfPrS = CursorUtil.getColumnIndexOrThrow(_cursor, "prS");
                    final int _cursorIndexOfVS = CursorUtil.getColumnIndexOrThrow(_cursor, "vS");
                    final int _cursorIndexOfVD = CursorUtil.getColumnIndexOrThrow(_cursor, "vD");
                    final int _cursorIndexOfIP = CursorUtil.getColumnIndexOrThrow(_cursor, "iP");
                    final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
                    final Purchase _result;
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpPId;
                        if (_cursor.isNull(_cursorIndexOfPId)) {
                            _tmpPId = null;
                        } else {
                            _tmpPId = _cursor.getString(_cursorIndexOfPId);
                        }
                        final String _tmpTId;
                        if (_cursor.isNull(_cursorIndexOfTId)) {
                            _tmpTId = null;
                        } else {
                            _tmpTId = _cursor.getString(_cursorIndexOfTId);
                        }
                        final String _tmpT;
                        if (_cursor.isNull(_cursorIndexOfT)) {
                            _tmpT = null;
                        } else {
                            _tmpT = _cursor.getString(_cursorIndexOfT);
                        }
                        final String _tmpP;
                        if (_cursor.isNull(_cursorIndexOfP)) {
                            _tmpP = null;
                        } else {
                            _tmpP = _cursor.getString(_cursorIndexOfP);
                        }
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPrS);
                        final ProcessorState _tmpPrS;
                        _tmpPrS = converters.toProcessorState(_tmp);
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVS);
                        final VerificationState _tmpVS;
                        _tmpVS = converters.toVerificationState(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfVD)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfVD);
                        }
                        final PurchaseVerificationDataImpl _tmpVD;
                        _tmpVD = converters.toVerificationData(_tmp_2);
                        final boolean _tmpIP;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIP);
                        _tmpIP = _tmp_3 != 0;
                        final String _tmpC;
                        if (_cursor.isNull(_cursorIndexOfC)) {
                            _tmpC = null;
                        } else {
                            _tmpC = _cursor.getString(_cursorIndexOfC);
                        }
                        _result = new Purchase(_tmpId,_tmpPId,_tmpTId,_tmpT,_tmpP,_tmpPrS,_tmpVS,_tmpVD,_tmpIP,_tmpC);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object findAll(Continuation<? super List<Purchase>> $completion) {
        // No placeholders, hence an argument count of 0 for acquire.
        final String _sql = "SELECT * FROM purchases";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Loads every row with no filter and no ORDER BY, so the list order is whatever SQLite
        // returns.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Purchase>>() {
            @Override
            public List<Purchase> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPId = CursorUtil.getColumnIndexOrThrow(_cursor, "pId");
                    final int _cursorIndexOfTId = CursorUtil.getColumnIndexOrThrow(_cursor, "tId");
                    final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
                    final int _cursorIndexOfP = CursorUtil.getColumnIndexOrThrow(_cursor, "p");
                    final int _cursorIndexOfPrS = CursorUtil.getColumnIndexOrThrow(_cursor, "prS");
                    final int _cursorIndexOfVS = CursorUtil.getColumnIndexOrThrow(_cursor, "vS");
                    final int _cursorIndexOfVD = CursorUtil.getColumnIndexOrThrow(_cursor, "vD");
                    final int _cursorIndexOfIP = CursorUtil.getColumnIndexOrThrow(_cursor, "iP");
                    final int _cursorIndexOfC = CursorUtil.getColumnIndexOrThrow(_cursor, "c");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    final List<Purchase> _result = new ArrayList<Purchase>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row
                    // exactly once, the first included.
                    while (_cursor.moveToNext()) {
                        final Purchase _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpPId;
                        if (_cursor.isNull(_cursorIndexOfPId)) {
                            _tmpPId = null;
                        } else {
                            _tmpPId = _cursor.getString(_cursorIndexOfPId);
                        }
                        final String _tmpTId;
                        if (_cursor.isNull(_cursorIndexOfTId)) {
                            _tmpTId = null;
                        } else {
                            _tmpTId = _cursor.getString(_cursorIndexOfTId);
                        }
                        final String _tmpT;
                        if (_cursor.isNull(_cursorIndexOfT)) {
                            _tmpT = null;
                        } else {
                            _tmpT = _cursor.getString(_cursorIndexOfT);
                        }
                        final String _tmpP;
                        if (_cursor.isNull(_cursorIndexOfP)) {
                            _tmpP = null;
                        } else {
                            _tmpP = _cursor.getString(_cursorIndexOfP);
                        }
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfPrS);
                        final ProcessorState _tmpPrS;
                        _tmpPrS = converters.toProcessorState(_tmp);
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfVS);
                        final VerificationState _tmpVS;
                        _tmpVS = converters.toVerificationState(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfVD)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfVD);
                        }
                        final PurchaseVerificationDataImpl _tmpVD;
                        _tmpVD = converters.toVerificationData(_tmp_2);
                        final boolean _tmpIP;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIP);
                        _tmpIP = _tmp_3 != 0;
                        final String _tmpC;
                        if (_cursor.isNull(_cursorIndexOfC)) {
                            _tmpC = null;
                        } else {
                            _tmpC = _cursor.getString(_cursorIndexOfC);
                        }
                        _item = new Purchase(_tmpId,_tmpPId,_tmpTId,_tmpT,_tmpP,_tmpPrS,_tmpVS,_tmpVD,_tmpIP,_tmpC);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Uses the same newest-row rule as findByProductIdAndState, but across all states. A null pId
     * binds NULL and so matches nothing.
     */
    @Override
    public Object findByProductId(final String pId, final Continuation<? super Purchase> $completion) {
        final String _sql = "SELECT * FROM purchases WHERE pId = ? ORDER BY id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // FindByIdCallable maps the first row and releases _statement, so this method must not
        // touch the statement after handing it over.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new FindByIdCallable(this, _statement), $completion);
    }

    /**
     * A null token never matches, because `t = NULL` is never true in SQL.
     */
    @Override
    public Object findByProductIdAndToken(final String pId, final String t,
                                          final Continuation<? super Purchase> $completion) {
        final String _sql = "SELECT * FROM purchases WHERE pId = ? AND t = ? ORDER BY id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (pId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pId);
        }
        _argIndex = 2;
        if (t == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, t);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // FindPurchaseCallable maps the single newest row and releases the statement when done.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new FindPurchaseCallable(this, _statement), $completion);
    }

    /**
     * Answers whether any row has the given verification state. HasPurchaseCallable turns the 0 or
     * 1 from EXISTS into false or true.
     */
    @Override
    public Object hasPurchase(final VerificationState state, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM purchases WHERE vS = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Encoded with the same converter as writes, so the comparison is against the stored
        // integer.
        _statement.bindLong(1, converters.fromVerificationState(state));
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new HasPurchaseCallable(this, _statement), $completion);
    }

    @Override
    public Object insert(final Purchase purchase, final Continuation<? super Long> $completion) {
        // Uses the overload without a cancellation signal and passes true so Room treats it as a
        // write. The result is the new row id from insertAndReturnId.
        return CoroutinesRoom.execute(database, true, new InsertPurchaseCallable(this, purchase), $completion);
    }

    @Override
    public Object update(final Purchase purchase, final Continuation<? super Unit> $completion) {
        // The count of changed rows from handle is dropped, so updating a Purchase whose id has no
        // row completes without error.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateAdapter.handle(purchase);
                    // Reached only after handle returns; if it throws, endTransaction rolls the
                    // transaction back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deletePurchases(final List<Purchase> purchases, final Continuation<? super Unit> $completion) {
        // Every deletion shares one transaction: if one throws, setTransactionSuccessful is
        // skipped and endTransaction undoes those already run. An empty list runs no statement.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    deleteAdapter.handleMultiple(purchases);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction opens. It is released
                // in the outer finally, so it returns to the shared statement even if
                // beginTransaction or the delete throws.
                final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
                _stmt.bindLong(1, id);
                try {
                    database.beginTransaction();
                    try {
                        // The count of deleted rows is discarded; an unknown id simply deletes
                        // nothing.
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteByIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns the number of updated rows, 0 when no row has this id.
     */
    @Override
    public Object updateState(final ProcessorState state, final long id, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = updatePrStatement.acquire();
                // Parameter order matches updatePrStatement: encoded state first, then the id.
                _stmt.bindLong(1, converters.fromProcessorState(state));
                _stmt.bindLong(2, id);
                try {
                    database.beginTransaction();
                    try {
                        // executeUpdateDelete returns an int, boxed here. The commit is marked
                        // only after it succeeds, so a failure rolls back.
                        final Integer _result = _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Released after the transaction ends, so the next call can acquire the same
                    // compiled statement.
                    updatePrStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Changes vS alone, and vD keeps its stored value. It returns the number of changed rows, 0
     * for an unknown id.
     */
    @Override
    public Object updateVerificationState(final VerificationState state, final long id,
                                          final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = updateVsStatement.acquire();
                _stmt.bindLong(1, converters.fromVerificationState(state));
                _stmt.bindLong(2, id);
                try {
                    database.beginTransaction();
                    try {
                        final Integer _result = _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    updateVsStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes the state and the verification data for one row in a single statement and
     * transaction, and returns the changed row count.
     */
    @Override
    public Object updateVerificationState(final VerificationState state, final PurchaseVerificationDataImpl data,
                                          final long id, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = updateVsVdStatement.acquire();
                _stmt.bindLong(1, converters.fromVerificationState(state));
                // When the converter gives null, vD is set to SQL NULL, which clears any stored
                // data.
                final String _tmp = converters.verificationDataToJson(data);
                if (_tmp == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _tmp);
                }
                _stmt.bindLong(3, id);
                try {
                    database.beginTransaction();
                    try {
                        final Integer _result = _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Returned after endTransaction so updateVsVdStatement can hand the same
                    // compiled statement to the next call.
                    updateVsVdStatement.release(_stmt);
                }
            }
        }, $completion);
    }
}
