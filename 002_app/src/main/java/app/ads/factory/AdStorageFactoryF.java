package app.ads.factory;

import app.ads.navidad.display.DisplayResultFactory;
import app.ads.navidad.display.DisplayStrategy;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Wraps a DisplayResultFactory in a new DisplayStrategy on each get() call. The adStorage names
 * stay although the type is a result factory.
 */
public final class AdStorageFactoryF implements m.b.c {
    public final a_2<DisplayResultFactory> adStorageProvider;

    public AdStorageFactoryF(a_2<DisplayResultFactory> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        DisplayResultFactory adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        k_2.e(adStorageController, "adStorageController");
        DisplayStrategy displayStrategy = new DisplayStrategy(adStorageController);
        CoroutineUtils.checkProvided(displayStrategy);
        return displayStrategy;
    }
}
