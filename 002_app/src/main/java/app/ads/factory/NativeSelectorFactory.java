package app.ads.factory;

import app.ads.interstitial.display.InterstitialAdController;
import app.ads.interstitial.display.InterstitialAdDisplayManager;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Builds an InterstitialAdController over an InterstitialAdDisplayManager, the type
 * NativeAdUnitFactory returns. A new controller is made on every get() call.
 */
public final class NativeSelectorFactory implements m.b.c {
    public final a_2<ActivityAdSelector> selectorControllerProvider;
    public final a_2<InterstitialAdDisplayManager> displayControllerProvider;
    public final a_2<StateObserver> stateObserverProvider;

    public NativeSelectorFactory(a_2<ActivityAdSelector> selectorControllerProvider, a_2<InterstitialAdDisplayManager> displayControllerProvider, a_2<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        InterstitialAdDisplayManager interstitialAdDisplayManager = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        k_2.e(activityAdSelector, "selectorController");
        // The label reads "displayController" although the value is an
        // InterstitialAdDisplayManager. The literal does not follow the type or the variable name.
        k_2.e(interstitialAdDisplayManager, "displayController");
        k_2.e(stateObserver, "stateObserver");
        InterstitialAdController interstitialAdController = new InterstitialAdController(activityAdSelector, interstitialAdDisplayManager, stateObserver);
        CoroutineUtils.checkProvided(interstitialAdController);
        return interstitialAdController;
    }
}
