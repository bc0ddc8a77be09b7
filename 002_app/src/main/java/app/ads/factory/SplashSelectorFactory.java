/*
 * Builds a DisplayController from an activity ad selector, a DisplayAdUnitProcessor and a state
 * observer. get() fetches all three from providers, rejects null and constructs a new controller
 * per call.
 */
package app.ads.factory;

import app.ads.navidad.display.DisplayAdUnitProcessor;
import app.ads.navidad.display.DisplayController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class SplashSelectorFactory implements dagger.internal.Factory {
    public final Provider<ActivityAdSelector> selectorControllerProvider;
    /**
     * Named displayControllerProvider, this provider yields a DisplayAdUnitProcessor, which the
     * new controller wraps.
     */
    public final Provider<DisplayAdUnitProcessor> displayControllerProvider;
    public final Provider<StateObserver> stateObserverProvider;

    public SplashSelectorFactory(Provider<ActivityAdSelector> selectorControllerProvider, Provider<DisplayAdUnitProcessor> displayControllerProvider, Provider<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        DisplayAdUnitProcessor displayAdUnitProcessor = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        Intrinsics.checkNotNullParameter(activityAdSelector, "selectorController");
        // A null processor throws here under the label displayController, and the controller is
        // not built.
        Intrinsics.checkNotNullParameter(displayAdUnitProcessor, "displayController");
        Intrinsics.checkNotNullParameter(stateObserver, "stateObserver");
        // The arguments are selector, processor, observer, in the order the DisplayController
        // constructor expects.
        DisplayController displayController = new DisplayController(activityAdSelector, displayAdUnitProcessor, stateObserver);
        CoroutineUtils.checkProvided(displayController);
        // The controller comes back as Object, and the caller casts it.
        return displayController;
    }
}
