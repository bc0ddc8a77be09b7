/*
 * Builds a BannerAdDisplayController from an activity ad selector, a banner registry and a state
 * observer. Each comes from its Dagger provider and is null-checked before construction, and every
 * get() call returns a new controller.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import ads.navidad.display.banner.BannerAdDisplayController;
import ads.navidad.display.banner.BannerAdRegistry;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class BannerSelectorProvider implements Factory<BannerAdDisplayController> {

    public final Provider<ActivityAdSelector> selectorController;
    /**
     * Despite its name this provider yields a BannerAdRegistry, the type built by
     * AdjustableBannerProvider and DefaultBannerProvider; which one arrives depends on the
     * binding.
     */
    public final Provider<BannerAdRegistry> displayController;
    public final Provider<StateObserver> stateObserver;

    public BannerSelectorProvider(Provider<ActivityAdSelector> selectorController, Provider<BannerAdRegistry> displayController, Provider<StateObserver> stateObserver) {
        this.selectorController = selectorController;
        this.displayController = displayController;
        this.stateObserver = stateObserver;
    }

    @Override
    public BannerAdDisplayController get() {
        ActivityAdSelector selector = selectorController.get();
        BannerAdRegistry registry = displayController.get();
        StateObserver observer = stateObserver.get();
        Intrinsics.checkNotNullParameter(selector, "selectorController");
        Intrinsics.checkNotNullParameter(registry, "displayController");
        Intrinsics.checkNotNullParameter(observer, "stateObserver");
        // The null checks above run first, so a missing dependency fails with its label instead of
        // somewhere inside the controller.
        BannerAdDisplayController controller = new BannerAdDisplayController(selector, registry, observer);
        CommonUtils.checkNotNull(controller);
        return controller;
    }
}
