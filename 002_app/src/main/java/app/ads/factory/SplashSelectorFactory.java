package app.ads.factory;

import app.ads.navidad.display.DisplayAdUnitProcessor;
import app.ads.navidad.display.DisplayController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Builds app.ads.navidad.display.DisplayController, a different class from the
 * app.ads.display.DisplayController used by the fullscreen and rewarded selector factories. Each
 * get() returns a new instance.
 */
public final class SplashSelectorFactory implements m.b.c {
    public final a_2<ActivityAdSelector> selectorControllerProvider;
    public final a_2<DisplayAdUnitProcessor> displayControllerProvider;
    public final a_2<StateObserver> stateObserverProvider;

    public SplashSelectorFactory(a_2<ActivityAdSelector> selectorControllerProvider, a_2<DisplayAdUnitProcessor> displayControllerProvider, a_2<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        DisplayAdUnitProcessor displayAdUnitProcessor = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        k_2.e(activityAdSelector, "selectorController");
        k_2.e(displayAdUnitProcessor, "displayController");
        k_2.e(stateObserver, "stateObserver");
        // The local named displayController is the result. The processor fetched above is passed
        // as its second argument.
        DisplayController displayController = new DisplayController(activityAdSelector, displayAdUnitProcessor, stateObserver);
        CoroutineUtils.checkProvided(displayController);
        return displayController;
    }
}
