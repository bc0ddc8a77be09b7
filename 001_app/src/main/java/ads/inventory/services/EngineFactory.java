/*
 * Supplies a new InventorySwitchMaps on each get() call, as long as InventoryConstants.Companion
 * is non-null; one shared factory instance lives in InstanceHolder.
 */
package ads.inventory.services;

import app.inventory.InventorySwitchMaps;
import app.inventory.core.di.InventoryConstants;
import app.util2.DelayUtil;
import dagger.internal.Factory;

public final class EngineFactory implements Factory {
    @Override
    public final Object get() {
        if (InventoryConstants.Companion != null) {
            InventorySwitchMaps switchMaps = new InventorySwitchMaps();
            DelayUtil.checkNotNull(switchMaps);
            return switchMaps;
        }
        // Reached only when InventoryConstants.Companion is null; throwing a null reference raises
        // a NullPointerException in the caller of get().
        throw null;
    }

    public static final class InstanceHolder {
        public static final EngineFactory INSTANCE = new EngineFactory();
    }
}
