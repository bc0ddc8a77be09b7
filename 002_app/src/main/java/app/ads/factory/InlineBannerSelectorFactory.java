package app.ads.factory;

import ads.navidad.display.banner.BannerAdDisplayController;
import ads.navidad.display.banner.BannerAdRegistry;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.version.CoroutineUtils;
import n.a.a_2;
import o.w.d.k_2;

/**
 * Same steps as BannerSelectorFactory. It yields a distinct BannerAdDisplayController on every
 * get() call, wrapping whichever registry displayControllerProvider supplies.
 */
public final class InlineBannerSelectorFactory implements m.b.c {
    public final a_2<ActivityAdSelector> selectorControllerProvider;
    public final a_2<BannerAdRegistry> displayControllerProvider;
    public final a_2<StateObserver> stateObserverProvider;

    public InlineBannerSelectorFactory(a_2<ActivityAdSelector> selectorControllerProvider, a_2<BannerAdRegistry> displayControllerProvider, a_2<StateObserver> stateObserverProvider) {
        this.selectorControllerProvider = selectorControllerProvider;
        this.displayControllerProvider = displayControllerProvider;
        this.stateObserverProvider = stateObserverProvider;
    }

    @Override
    public Object get() {
        ActivityAdSelector activityAdSelector = selectorControllerProvider.get();
        BannerAdRegistry bannerAdRegistry = displayControllerProvider.get();
        StateObserver stateObserver = stateObserverProvider.get();
        k_2.e(activityAdSelector, "selectorController");
        k_2.e(bannerAdRegistry, "displayController");
        k_2.e(stateObserver, "stateObserver");
        BannerAdDisplayController bannerAdDisplayController = new BannerAdDisplayController(activityAdSelector, bannerAdRegistry, stateObserver);
        CoroutineUtils.checkProvided(bannerAdDisplayController);
        return bannerAdDisplayController;
    }
}
