/*
 * Supplies a FullscreenDisplayStrategyFactory for fullscreen ads. get() obtains a
 * FullscreenAdStorageController from its provider, insists that it is non-null and constructs the
 * strategy factory around it.
 */
package app.ads.factory;

import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import ads.navidad.display.fullscreen.FullscreenDisplayStrategyFactory;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageFactoryC implements dagger.internal.Factory {
    public final Provider<FullscreenAdStorageController> adStorageProvider;

    public AdStorageFactoryC(Provider<FullscreenAdStorageController> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    /**
     * No instance is cached here, so two get() calls yield two distinct
     * FullscreenDisplayStrategyFactory objects. Each is returned as Object and needs a cast at the
     * call site.
     */
    @Override
    public Object get() {
        FullscreenAdStorageController adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        // A null from the provider makes this throw, labelled adStorageController, before the
        // constructor runs.
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        FullscreenDisplayStrategyFactory fullscreenDisplayStrategyFactory = new FullscreenDisplayStrategyFactory(adStorageController);
        CoroutineUtils.checkProvided(fullscreenDisplayStrategyFactory);
        return fullscreenDisplayStrategyFactory;
    }
}
