/*
 * Returns the purchase DAO of the injected database. The DAO is created on first use and cached in
 * a field of the generated database class. The null check is repeated inside a lock on the
 * database, so two threads that both pass the first check still create only one DAO.
 */
package j.j.c.e.b.di

import com.ixtenix.felis.billing.core.database.BillingDatabase
import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import app.util2.DelayUtil
import j.j.c.e.b.database.PurchaseDao
import j.j.c.e.b.database.PurchaseDaoImpl
import dagger.internal.Factory
import javax.inject.Provider

class PurchaseDaoProvider(private val databaseProvider: Provider<BillingDatabase>) : Factory<PurchaseDao> {
    override fun get(): PurchaseDao {
        val database = databaseProvider.get()
        @Suppress("UNUSED_VARIABLE")
        val instance = j.j.c.e.b.di.DatabaseHolder.Companion
        // Throws ClassCastException for any database that is not Room's generated implementation.
        val databaseImpl = database as BillingDatabase_Impl
        // The DAO is created once per database and reused afterwards
        val purchaseDao: PurchaseDao = databaseImpl.purchaseDaoInstance ?: synchronized(databaseImpl) {
            if (databaseImpl.purchaseDaoInstance == null) {
                databaseImpl.purchaseDaoInstance = PurchaseDaoImpl(databaseImpl)
            }
            databaseImpl.purchaseDaoInstance
        }
        return purchaseDao.also { DelayUtil.checkNotNull(it) }
    }
}
