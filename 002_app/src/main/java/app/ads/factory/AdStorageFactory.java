/*
 * Supplies a DisplayStrategyFactory on demand. get() takes one AdStorageController from the
 * injected provider, rejects null and wraps it in a newly built strategy factory.
 */
package app.ads.factory;

import f.l.f.d.display.AdStorageController;
import f.l.f.d.display.DisplayStrategyFactory;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageFactory implements dagger.internal.Factory {
    public final Provider<AdStorageController> adStorageProvider;

    public AdStorageFactory(Provider<AdStorageController> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    /**
     * Each call asks the provider again and constructs a fresh DisplayStrategyFactory. The
     * declared return type is Object, so callers must cast the result.
     */
    @Override
    public Object get() {
        AdStorageController adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        // This throws before construction if the provider returned null, and the report names
        // adStorageController.
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        DisplayStrategyFactory displayStrategyFactory = new DisplayStrategyFactory(adStorageController);
        CoroutineUtils.checkProvided(displayStrategyFactory);
        return displayStrategyFactory;
    }
}
