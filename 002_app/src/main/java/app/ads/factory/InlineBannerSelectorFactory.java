/*
 * Builds a BannerAdDisplayController from an activity ad selector, a banner registry and a state
 * observer. All three come from providers on each get(), are null-checked and then passed to a
 * newly constructed controller.
 */
package app.ads.factory;

import ads.navidad.display.banner.BannerAdDisplayController;
import ads.navidad.display.banner.BannerAdRegistry;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class InlineBannerSelectorFactory implements dagger.internal.Factory {
    public final Provider<ActivityAdSelector> selectorControllerProvider;
    public final Provider<BannerAdRegistry> displayControllerProvider;
    public final Provider<StateObserver> stateObserverProvider;

    public InlineBannerSelectorFactory(Provider<ActivityAdSelector> selectorControllerProvider, Provider<BannerAdRegistry> displayControllerProvider, Provider<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    /**
     * No module companion is read here. get() performs just three lookups, three checks and one
     * construction per call.
     */
    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        // The provider named displayControllerProvider actually yields a BannerAdRegistry, and the
        // label on its null check below is displayController.
        BannerAdRegistry bannerAdRegistry = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        Intrinsics.checkNotNullParameter(activityAdSelector, "selectorController");
        // A null registry stops construction here, reported under the label displayController.
        Intrinsics.checkNotNullParameter(bannerAdRegistry, "displayController");
        Intrinsics.checkNotNullParameter(stateObserver, "stateObserver");
        // The argument order is selector, then registry, then observer, matching the
        // BannerAdDisplayController constructor.
        BannerAdDisplayController bannerAdDisplayController = new BannerAdDisplayController(activityAdSelector, bannerAdRegistry, stateObserver);
        CoroutineUtils.checkProvided(bannerAdDisplayController);
        // The result goes back as Object, and the caller casts it.
        return bannerAdDisplayController;
    }
}
