/*
 * Builds a DisplayStrategy from a DisplayResultFactory pulled from the injected provider. The
 * value is checked for null before construction, and a new strategy is made on every get().
 */
package app.ads.factory;

import app.ads.navidad.display.DisplayResultFactory;
import app.ads.navidad.display.DisplayStrategy;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AdStorageFactoryF implements dagger.internal.Factory {
    public final Provider<DisplayResultFactory> adStorageProvider;

    public AdStorageFactoryF(Provider<DisplayResultFactory> adStorageProvider) {
        this.adStorageProvider = adStorageProvider;
    }

    @Override
    public Object get() {
        // The variable keeps the name adStorageController, but it is a DisplayResultFactory and
        // becomes the only argument to DisplayStrategy.
        DisplayResultFactory adStorageController = adStorageProvider.get();
        // reading the companion loads the module class
        DisplayStrategyModule.Companion companion = DisplayStrategyModule.Companion;
        // A null result factory throws here with the label adStorageController, so construction is
        // skipped.
        Intrinsics.checkNotNullParameter(adStorageController, "adStorageController");
        DisplayStrategy displayStrategy = new DisplayStrategy(adStorageController);
        CoroutineUtils.checkProvided(displayStrategy);
        return displayStrategy;
    }
}
