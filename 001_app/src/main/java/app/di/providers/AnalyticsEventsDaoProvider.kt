/*
 * Supplies the analytics events DAO by taking the FelisDatabase_Impl from the database provider
 * and creating a RoomAnalyticsEventsDao on it only once. The DAO is stored in that database's own
 * field, so every call made against the same database instance gets the same DAO.
 */
package app.di.providers

import analytics.tracker.sender.RoomAnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.felis.core.database.FelisDatabase_Impl
import dagger.internal.Preconditions
import dagger.internal.Factory
import javax.inject.Provider

class AnalyticsEventsDaoProvider(
    private val databaseProvider: Provider<FelisDatabase>
) : Factory<O7AnalyticsEventsDao> {

    override fun get(): O7AnalyticsEventsDao {
        // The cast throws ClassCastException if the provider yields any FelisDatabase that is not
        // FelisDatabase_Impl.
        val impl = databaseProvider.get() as FelisDatabase_Impl
        // The DAO is created once per database instance (double-checked under the database lock)
        val dao: O7AnalyticsEventsDao = if (impl._o7AnalyticsEventsDao != null) {
            impl._o7AnalyticsEventsDao
        } else {
            synchronized(impl) {
                // The field is read again inside the lock because another thread may have set it
                // between the unsynchronized read and taking the monitor.
                if (impl._o7AnalyticsEventsDao == null) {
                    impl._o7AnalyticsEventsDao = RoomAnalyticsEventsDao(impl)
                }
                impl._o7AnalyticsEventsDao
            }
        }
        return dao.also { Preconditions.checkNotNullFromProvides(it) }
    }
}
