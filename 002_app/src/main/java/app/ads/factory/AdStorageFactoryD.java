package app.ads.factory;

import app.ads.navidad.storage.BestRankDisplayStrategy;
import app.ads.navidad.storage.StorageResultFactory;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Wraps a StorageResultFactory in a new BestRankDisplayStrategy on every get() call. The field and
 * local keep the adStorage names although the type is a result factory.
 */
public final class AdStorageFactoryD implements m.b.c {
    public final a_2<StorageResultFactory> adStorageProvider;

    public AdStorageFactoryD(a_2<StorageResultFactory> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        StorageResultFactory adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        k_2.e(adStorageController, "adStorageController");
        BestRankDisplayStrategy bestRankDisplayStrategy = new BestRankDisplayStrategy(adStorageController);
        CoroutineUtils.checkProvided(bestRankDisplayStrategy);
        return bestRankDisplayStrategy;
    }
}
