package ads.inventory.services;

import ads.callback.services.AdProviderService;
import app.injection.loader.ContextServices;
import app.util2.DelayUtil;
import java.util.List;
import k.b.c;
import l.a.a;

public final class AdapterListFactory implements c {
    public final a<List<ContextServices>> listProvider;

    public AdapterListFactory(a<List<ContextServices>> provider) {
        this.listProvider = provider;
    }

    /**
     * Static, so a caller that already holds the factory list can build the registry without a
     * factory instance.
     */
    public static AdProviderService createAdapter(List<ContextServices> adapterFactories) {
        AdProviderService obj = AdServicesFactory.createAdProviderRegistry(adapterFactories);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        // Asks listProvider for the list on every call and passes it straight to createAdapter.
        return createAdapter(this.listProvider.get());
    }
}
