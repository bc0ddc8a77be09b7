/*
 * Inserts one Purchase inside an explicit transaction and returns the row id reported by the DAO's
 * insertion adapter. If the insert throws, setTransactionSuccessful is skipped, so endTransaction
 * in finally rolls the insert back.
 */
package j.j.c.e.b.database;

import com.ixtenix.felis.billing.core.database.Purchase;

import java.util.concurrent.Callable;

public class InsertPurchaseCallable implements Callable<Long> {
    public final PurchaseDaoImpl dao;
    public final Purchase purchase;

    public InsertPurchaseCallable(PurchaseDaoImpl dao, Purchase purchase) {
        this.dao = dao;
        this.purchase = purchase;
    }

    @Override
    public Long call() {
        dao.database.beginTransaction();
        try {
            Long rowId = Long.valueOf(dao.insertAdapter.insertAndReturnId(purchase));
            dao.database.setTransactionSuccessful();
            return rowId;
        } finally {
            dao.database.endTransaction();
        }
    }
}
