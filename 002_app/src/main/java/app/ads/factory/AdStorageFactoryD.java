/*
 * Builds a BestRankDisplayStrategy from a StorageResultFactory obtained through the injected
 * provider. It checks that value for null and constructs a new strategy on each get() call.
 */
package app.ads.factory;

import app.ads.navidad.storage.BestRankDisplayStrategy;
import app.ads.navidad.storage.StorageResultFactory;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageFactoryD implements dagger.internal.Factory {
    public final Provider<StorageResultFactory> adStorageProvider;

    public AdStorageFactoryD(Provider<StorageResultFactory> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        // The field and local keep the name adStorageController, but the value they hold is a
        // StorageResultFactory.
        StorageResultFactory adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        // A null result factory throws here under the label adStorageController, and the strategy
        // is never built.
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        BestRankDisplayStrategy bestRankDisplayStrategy = new BestRankDisplayStrategy(adStorageController);
        CoroutineUtils.checkProvided(bestRankDisplayStrategy);
        return bestRankDisplayStrategy;
    }
}
