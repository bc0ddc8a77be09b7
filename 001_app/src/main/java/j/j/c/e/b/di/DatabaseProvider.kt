/*
 * Builds the Room billing database from the injected context each time get is called. When the
 * schema version changes without a migration, Room drops all stored purchases.
 */
package j.j.c.e.b.di

import android.content.Context
import androidx.room.Room
import com.ixtenix.felis.billing.core.database.BillingDatabase
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class DatabaseProvider(private val contextProvider: Provider<Context>) : Factory<BillingDatabase> {
    override fun get(): BillingDatabase {
        val context = contextProvider.get()
        @Suppress("UNUSED_VARIABLE")
        val instance = DatabaseHolder.Companion
        // This file name fixes where the data lives, so a different name would open an empty
        // database.
        return Room.databaseBuilder(context, BillingDatabase::class.java, "felis_billing.db")

            // Schema changes recreate the database instead of migrating it
            .fallbackToDestructiveMigration()
            .build()
            .also { DelayUtil.checkNotNull(it) }
    }
}
