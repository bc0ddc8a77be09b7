/*
 * Builds the billing Room database from the application context. Every get creates a new database
 * instance, and BillingComponentImpl wraps this factory in DoubleCheck so only one is built per
 * component.
 */
package app.billing.provider;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixtenix.felis.billing.core.database.BillingDatabase;

import app.version.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BillingDatabaseFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;

    public BillingDatabaseFactory(javax.inject.Provider<Context> context) {
        this.contextProvider = context;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        StoreProviderHolder.Instance instance = StoreProviderHolder.instance;
        Intrinsics.checkNotNullParameter(context, "context");
        // With fallbackToDestructiveMigration, a schema version change that has no migration drops
        // and recreates the tables, so stored purchases are lost rather than the open failing.
        RoomDatabase build = Room.databaseBuilder(context, BillingDatabase.class, "felis_billing.db").fallbackToDestructiveMigration().build();
        Intrinsics.checkNotNullExpressionValue(build, "databaseBuilder(\n       \u2026uctiveMigration().build()");
        // The built RoomDatabase is cast to BillingDatabase, the class passed to the builder.
        BillingDatabase database = (BillingDatabase) build;
        CoroutineUtils.checkFromProvides(database);
        return database;
    }
}
