/*
 * Constructs a new IxbeNiaPlugin on each get() call from five provided inputs: an Activity, the
 * engine messenger, an EngineBinding, a BillingBinding and an InventoryHolder. get() fetches all
 * five, requires EngineModule.INSTANCE and null-checks each by name. It then hands them to the
 * plugin constructor.
 */
package app.engine.di;

import android.app.Activity;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.engine.messaging.EngineMessenger;

import app.core.util.NullChecks;
import app.inventory.InventoryHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class IxbeNiaPluginFactory implements Factory {
    /**
     * Fields are declared in a different order from the constructor parameters, so match them by
     * type or name, not position, when editing.
     */
    public final Provider<Activity> activityProvider;
    public final Provider<BillingBinding> billingProvider;
    public final Provider<EngineBinding> bindingProvider;
    public final Provider<EngineMessenger> messengerProvider;
    public final Provider<InventoryHolder> inventoryProvider;

    /**
     * Parameter order is activity, messenger, binding, billing, inventory. This is also the
     * argument order given to the IxbeNiaPlugin constructor below.
     */
    public IxbeNiaPluginFactory(Provider<Activity> activityProvider, Provider<EngineMessenger> messengerProvider, Provider<EngineBinding> bindingProvider, Provider<BillingBinding> billingProvider, Provider<InventoryHolder> inventoryProvider) {
        this.activityProvider = activityProvider;
        this.messengerProvider = messengerProvider;
        this.bindingProvider = bindingProvider;
        this.billingProvider = billingProvider;
        this.inventoryProvider = inventoryProvider;
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        Activity activity = this.activityProvider.get();
        EngineMessenger engineMessenger = this.messengerProvider.get();
        EngineBinding binding = this.bindingProvider.get();
        BillingBinding billingBinding = this.billingProvider.get();
        // All providers resolve before the module check, so each runs even when get() goes on to
        // throw.
        InventoryHolder inventory = this.inventoryProvider.get();
        if (module != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(engineMessenger, "engineMessenger");
            // If the local named binding is null, it is reported as "engineBinding".
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "engineBinding");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingBinding, "billingBinding");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inventory, "inventory");
            // IxbeNiaPlugin takes a plain Activity, which is why activityProvider is typed
            // Activity rather than FragmentActivity.
            IxbeNiaPlugin ixbeNiaPlugin = new IxbeNiaPlugin(activity, engineMessenger, binding, billingBinding, inventory);
            NullChecks.checkNotNull(ixbeNiaPlugin);
            return ixbeNiaPlugin;
        }
        throw null;
    }
}
