package app.ads.factory;

import app.ads.display.DisplayController;
import app.ads.navidad.storage.AdShowController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Builds an AdShowController from a selector, an app.ads.display.DisplayController and a state
 * observer, and each get() returns a new one. It has the same shape as SelectorDisplayFactory and
 * differs only in the class built.
 */
public final class RewardedSelectorFactory implements m.b.c {
    public final a_2<ActivityAdSelector> selectorControllerProvider;
    public final a_2<DisplayController> displayControllerProvider;
    public final a_2<StateObserver> stateObserverProvider;

    public RewardedSelectorFactory(a_2<ActivityAdSelector> selectorControllerProvider, a_2<DisplayController> displayControllerProvider, a_2<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        DisplayController displayController = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        k_2.e(activityAdSelector, "selectorController");
        k_2.e(displayController, "displayController");
        k_2.e(stateObserver, "stateObserver");
        AdShowController adShowController = new AdShowController(activityAdSelector, displayController, stateObserver);
        CoroutineUtils.checkProvided(adShowController);
        return adShowController;
    }
}
