/*
 * Builds an AdShowController from an activity ad selector, an app.ads.display DisplayController
 * and a state observer. get() fetches all three per call, null-checks them and creates a new
 * controller each time.
 */
package app.ads.factory;

import app.ads.display.DisplayController;
import app.ads.navidad.storage.AdShowController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class RewardedSelectorFactory implements dagger.internal.Factory {
    public final Provider<ActivityAdSelector> selectorControllerProvider;
    /**
     * This DisplayController comes from the app.ads.display package, not the same-named class in
     * app.ads.navidad.display used by SplashSelectorFactory.
     */
    public final Provider<DisplayController> displayControllerProvider;
    public final Provider<StateObserver> stateObserverProvider;

    public RewardedSelectorFactory(Provider<ActivityAdSelector> selectorControllerProvider, Provider<DisplayController> displayControllerProvider, Provider<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    /**
     * No module companion is read here. The method is three lookups, three checks and one
     * construction.
     */
    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        DisplayController displayController = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        Intrinsics.checkNotNullParameter(activityAdSelector, "selectorController");
        // A null display controller throws under the label displayController, so no
        // AdShowController is created.
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        Intrinsics.checkNotNullParameter(stateObserver, "stateObserver");
        // The argument order is selector, display controller, observer, as the AdShowController
        // constructor expects.
        AdShowController adShowController = new AdShowController(activityAdSelector, displayController, stateObserver);
        CoroutineUtils.checkProvided(adShowController);
        // The result is returned as Object and must be cast by the caller.
        return adShowController;
    }
}
