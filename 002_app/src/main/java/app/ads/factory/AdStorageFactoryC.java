package app.ads.factory;

import ads.navidad.display.fullscreen.FullscreenAdStorageController;
import ads.navidad.display.fullscreen.FullscreenDisplayStrategyFactory;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Fullscreen counterpart of AdStorageFactory. It takes a FullscreenAdStorageController and returns
 * a new FullscreenDisplayStrategyFactory on each get() call, holding no other state.
 */
public final class AdStorageFactoryC implements m.b.c {
    public final a_2<FullscreenAdStorageController> adStorageProvider;

    public AdStorageFactoryC(a_2<FullscreenAdStorageController> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        FullscreenAdStorageController adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        k_2.e(adStorageController, "adStorageController");
        FullscreenDisplayStrategyFactory fullscreenDisplayStrategyFactory = new FullscreenDisplayStrategyFactory(adStorageController);
        CoroutineUtils.checkProvided(fullscreenDisplayStrategyFactory);
        return fullscreenDisplayStrategyFactory;
    }
}
