/*
 * Builds an InterstitialAdController from an activity ad selector, an InterstitialAdDisplayManager
 * and a state observer. get() fetches all three from their providers, rejects any null and
 * constructs a new controller on every call.
 */
package app.ads.factory;

import app.ads.interstitial.display.InterstitialAdController;
import app.ads.interstitial.display.InterstitialAdDisplayManager;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class NativeSelectorFactory implements dagger.internal.Factory {
    public final Provider<ActivityAdSelector> selectorControllerProvider;
    /**
     * The provider named displayControllerProvider yields an InterstitialAdDisplayManager, so the
     * controller is backed by whichever manager that provider is bound to.
     */
    public final Provider<InterstitialAdDisplayManager> displayControllerProvider;
    public final Provider<StateObserver> stateObserverProvider;

    public NativeSelectorFactory(Provider<ActivityAdSelector> selectorControllerProvider, Provider<InterstitialAdDisplayManager> displayControllerProvider, Provider<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    /**
     * No module companion is read here. The method goes directly from lookups to checks to
     * construction.
     */
    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        InterstitialAdDisplayManager interstitialAdDisplayManager = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        Intrinsics.checkNotNullParameter(activityAdSelector, "selectorController");
        // A null manager throws here under the label displayController, and the controller is not
        // created.
        Intrinsics.checkNotNullParameter(interstitialAdDisplayManager, "displayController");
        Intrinsics.checkNotNullParameter(stateObserver, "stateObserver");
        // The arguments follow the order selector, display manager, observer, matching the
        // InterstitialAdController constructor.
        InterstitialAdController interstitialAdController = new InterstitialAdController(activityAdSelector, interstitialAdDisplayManager, stateObserver);
        CoroutineUtils.checkProvided(interstitialAdController);
        // The new controller comes back as Object for the caller to cast.
        return interstitialAdController;
    }
}
