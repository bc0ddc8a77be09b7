/*
 * Provides the purchase DAO by casting the database to its concrete implementation and caching one
 * PurchaseDao2 on it. Repeated gets therefore return the same DAO even though this factory is not
 * memoized.
 */
package app.billing.provider;

import app.billing.database.PurchaseDao;
import app.billing.database.PurchaseDao2;
import app.version.CoroutineUtils;

import com.ixtenix.felis.billing.core.database.BillingDatabase;
import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl;

import kotlin.jvm.internal.Intrinsics;

public final class BillingDaoFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<BillingDatabase> billingDatabaseProvider;

    public BillingDaoFactory(javax.inject.Provider<BillingDatabase> billingDatabase) {
        this.billingDatabaseProvider = billingDatabase;
    }

    @Override
    public Object get() {
        BillingDatabase database = this.billingDatabaseProvider.get();
        StoreProviderHolder.Instance instance = StoreProviderHolder.instance;
        Intrinsics.checkNotNullParameter(database, "database");
        // The cast throws ClassCastException for any BillingDatabase that is not the concrete
        // implementation.
        BillingDatabase_Impl impl = (BillingDatabase_Impl) database;
        PurchaseDao dao;
        // The DAO is created once per database and cached on it
        if (impl.purchaseDao != null) {
            dao = impl.purchaseDao;
        } else {
            // The unlocked read skips locking once the DAO exists. The second check under the lock
            // stops two threads that both saw null from each creating a DAO.
            synchronized (impl) {
                if (impl.purchaseDao == null) {
                    impl.purchaseDao = new PurchaseDao2(impl);
                }
                dao = impl.purchaseDao;
            }
        }
        // CoroutineUtils.checkFromProvides is applied to the DAO before it is returned.
        CoroutineUtils.checkFromProvides(dao);
        return dao;
    }
}
