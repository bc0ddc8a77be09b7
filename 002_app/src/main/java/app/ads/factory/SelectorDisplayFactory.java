package app.ads.factory;

import ads.navidad.display.fullscreen.FullscreenAdDisplayController;
import app.ads.display.DisplayController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Builds a FullscreenAdDisplayController from three injected sources. Every get() call constructs
 * a new controller and this class keeps no reference to it.
 */
public final class SelectorDisplayFactory implements m.b.c {
    public final a_2<ActivityAdSelector> selectorControllerProvider;
    public final a_2<DisplayController> displayControllerProvider;
    public final a_2<StateObserver> stateObserverProvider;

    public SelectorDisplayFactory(a_2<ActivityAdSelector> selectorControllerProvider, a_2<DisplayController> displayControllerProvider, a_2<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    @Override
    public Object get() {
        // All three values are fetched before the labelled calls below, in field order.
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        DisplayController displayController = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        // The label strings are literals, so renaming a local or a field leaves them unchanged.
        k_2.e(activityAdSelector, "selectorController");
        k_2.e(displayController, "displayController");
        k_2.e(stateObserver, "stateObserver");
        FullscreenAdDisplayController fullscreenAdDisplayController = new FullscreenAdDisplayController(activityAdSelector, displayController, stateObserver);
        CoroutineUtils.checkProvided(fullscreenAdDisplayController);
        return fullscreenAdDisplayController;
    }
}
