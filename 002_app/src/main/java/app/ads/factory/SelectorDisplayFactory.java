/*
 * Builds a FullscreenAdDisplayController from an activity ad selector, an app.ads.display
 * DisplayController and a state observer. get() takes each from its provider, rejects null and
 * constructs a new controller on every call.
 */
package app.ads.factory;

import ads.navidad.display.fullscreen.FullscreenAdDisplayController;
import app.ads.display.DisplayController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class SelectorDisplayFactory implements dagger.internal.Factory {
    public final Provider<ActivityAdSelector> selectorControllerProvider;
    /**
     * This DisplayController is the app.ads.display type, the same one RewardedSelectorFactory
     * injects. Which instance arrives depends on the provider's binding.
     */
    public final Provider<DisplayController> displayControllerProvider;
    public final Provider<StateObserver> stateObserverProvider;

    public SelectorDisplayFactory(Provider<ActivityAdSelector> selectorControllerProvider, Provider<DisplayController> displayControllerProvider, Provider<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    /**
     * No module companion is touched here. The method only looks up, checks and constructs.
     */
    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        DisplayController displayController = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        Intrinsics.checkNotNullParameter(activityAdSelector, "selectorController");
        // A null display controller throws here under the label displayController, before any
        // construction.
        Intrinsics.checkNotNullParameter(displayController, "displayController");
        Intrinsics.checkNotNullParameter(stateObserver, "stateObserver");
        // The arguments go in the order selector, display controller, observer, matching the
        // FullscreenAdDisplayController constructor.
        FullscreenAdDisplayController fullscreenAdDisplayController = new FullscreenAdDisplayController(activityAdSelector, displayController, stateObserver);
        CoroutineUtils.checkProvided(fullscreenAdDisplayController);
        // The new controller is handed back as Object for the caller to cast.
        return fullscreenAdDisplayController;
    }
}
