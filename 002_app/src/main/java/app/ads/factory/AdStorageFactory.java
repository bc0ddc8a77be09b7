package app.ads.factory;

import f.l.f.d.display.AdStorageController;
import f.l.f.d.display.DisplayStrategyFactory;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Wraps one AdStorageController in a DisplayStrategyFactory. Each get() call builds a new factory
 * object, so callers never share one.
 */
public final class AdStorageFactory implements m.b.c {
    public final a_2<AdStorageController> adStorageProvider;

    public AdStorageFactory(a_2<AdStorageController> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        AdStorageController adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        k_2.e(adStorageController, "adStorageController");
        // The storage controller is the only constructor argument. No other state from this class
        // reaches the result.
        DisplayStrategyFactory displayStrategyFactory = new DisplayStrategyFactory(adStorageController);
        CoroutineUtils.checkProvided(displayStrategyFactory);
        return displayStrategyFactory;
    }
}
