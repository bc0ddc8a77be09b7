/*
 * Supplies an MrecAdSelectorRegistry by handing the injected MrecAdUnitResultFactory to
 * StorageModule.provideCacheStorage.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import app.ads.mrec.navidad.MrecAdSelectorRegistry;
import app.ads.mrec.navidad.MrecAdUnitResultFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProcessedAdProvider implements Factory<MrecAdSelectorRegistry> {

    public final Provider<MrecAdUnitResultFactory> factory;

    public ProcessedAdProvider(Provider<MrecAdUnitResultFactory> factory) {
        this.factory = factory;
    }

    /**
     * The static form lets callers build the registry straight from a factory without a Provider,
     * and get() goes through it as well.
     */
    public static MrecAdSelectorRegistry provide(MrecAdUnitResultFactory factory) {
        MrecAdSelectorRegistry registry = StorageModule.provideCacheStorage(factory);
        CommonUtils.checkNotNull(registry);
        return registry;
    }

    @Override
    public MrecAdSelectorRegistry get() {
        return provide(factory.get());
    }
}
