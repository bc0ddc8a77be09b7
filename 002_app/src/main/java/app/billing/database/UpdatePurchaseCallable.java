/*
 * Writes a new verification state and verification data onto the purchase row with the given id.
 * It uses the DAO's shared update statement inside a transaction and returns how many rows
 * changed.
 */
package app.billing.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl;

import java.util.concurrent.Callable;

public class UpdatePurchaseCallable implements Callable<Integer> {
    public final PurchaseDao2 dao;
    public final long purchaseId;
    public final VerificationState type;
    public final PurchaseVerificationDataImpl verificationData;

    public UpdatePurchaseCallable(PurchaseDao2 dao, VerificationState type, PurchaseVerificationDataImpl verificationData, long purchaseId) {
        this.dao = dao;
        this.type = type;
        this.verificationData = verificationData;
        this.purchaseId = purchaseId;
    }

    @Override
    public Integer call() {
        SupportSQLiteStatement _stmt = this.dao.updateVerificationStatement.acquire();
        _stmt.bindLong(1, this.dao.converters.fromVerificationState(this.type));
        String _tmp = this.dao.converters.fromVerificationData(this.verificationData);
        // The converter's null result is bound as SQL NULL instead of a string, so the column is
        // cleared rather than set to text.
        if (_tmp == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, _tmp);
        }
        // Bindings follow the statement's placeholders: state first, data second, and the purchase
        // id third.
        _stmt.bindLong(3, this.purchaseId);
        this.dao.database.beginTransaction();
        try {
            // A count of 0 means no row has this id, and the transaction still commits normally.
            Integer updatedRows = _stmt.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return updatedRows;
        } finally {
            // If the update throws, setTransactionSuccessful never runs, so ending the transaction
            // rolls it back. The statement is handed back to the DAO either way.
            this.dao.database.endTransaction();
            this.dao.updateVerificationStatement.release(_stmt);
        }
    }
}
