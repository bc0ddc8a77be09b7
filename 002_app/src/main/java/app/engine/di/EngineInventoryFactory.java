/*
 * Creates an EngineNavigationPauser from an EngineBinding and an InventoryBinding through the
 * static get. That method takes its inputs as arguments instead of from providers.
 */
package app.engine.di;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.inventory.InventoryBinding;

import app.core.util.NullChecks;
import app.engine.EngineNavigationPauser;
import dagger.internal.Factory;

public final class EngineInventoryFactory implements Factory {

    @Override
    public Object get() {
        throw null;
    }

    /**
     * Both arguments are null-checked by name before construction, and EngineModule.INSTANCE must
     * be set. Each call returns a new pauser.
     */
    public static EngineNavigationPauser get(EngineBinding engineBinding, InventoryBinding inventoryBinding) {
        EngineModule module = EngineModule.INSTANCE;
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineBinding, "engineBinding");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inventoryBinding, "inventoryBinding");
            EngineNavigationPauser pauser = new EngineNavigationPauser(engineBinding, inventoryBinding);
            NullChecks.checkNotNull(pauser);
            return pauser;
        }
        throw null;
    }
}
