/*
 * Turns a list of ContextServices into an AdProviderService by handing it to
 * AdServicesFactory.createAdProviderRegistry and passing the result through
 * DelayUtil.checkNotNull. get() fetches the list from its provider on every call, and the static
 * createAdapter can be called directly by code that already holds a list.
 */
package ads.inventory.services;

import ads.service.AdProviderService;
import app.injection.loader.ContextServices;
import app.util2.DelayUtil;
import java.util.List;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdapterListFactory implements Factory {
    public final Provider<List<ContextServices>> listProvider;

    public AdapterListFactory(Provider<List<ContextServices>> provider) {
        this.listProvider = provider;
    }

    public static AdProviderService createAdapter(List<ContextServices> adapterFactories) {
        AdProviderService obj = AdServicesFactory.createAdProviderRegistry(adapterFactories);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        return createAdapter(this.listProvider.get());
    }
}
