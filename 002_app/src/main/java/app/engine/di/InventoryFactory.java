/*
 * Looks up the InventoryHolder for the provided activity through InventoryCache.get rather than
 * constructing one. It first requires EngineModule.INSTANCE and a non-null activity.
 */
package app.engine.di;

import androidx.fragment.app.FragmentActivity;

import app.core.util.NullChecks;
import app.inventory.InventoryCache;
import app.inventory.InventoryHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InventoryFactory implements Factory {
    public final Provider<FragmentActivity> activityProvider;

    public InventoryFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        FragmentActivity fragmentActivity = this.activityProvider.get();
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            // Whether repeated calls for the same activity share a holder is decided by
            // InventoryCache, not here. This factory keeps no state beyond its provider.
            InventoryHolder inventoryHolder = InventoryCache.get(fragmentActivity);
            NullChecks.checkNotNull(inventoryHolder);
            return inventoryHolder;
        }
        throw null;
    }
}
