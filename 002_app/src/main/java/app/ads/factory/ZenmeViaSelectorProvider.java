/*
 * Builds an AdManager from an activity ad selector, an InterstitialDisplayController and a state
 * observer, null-checking each before construction. Each get() returns a new manager, and its
 * display controller input matches the output type of ZenmeViaAdProvider.
 */
package app.ads.factory;

import app.ads.common.util.CommonUtils;
import f.l.f.d.display.AdManager;
import f.l.f.d.display.InterstitialDisplayController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class ZenmeViaSelectorProvider implements Factory<AdManager> {

    public final Provider<ActivityAdSelector> selectorController;
    /**
     * Resolved once per get() call, so the manager receives whatever controller the binding
     * returns at that moment.
     */
    public final Provider<InterstitialDisplayController> displayController;
    public final Provider<StateObserver> stateObserver;

    public ZenmeViaSelectorProvider(Provider<ActivityAdSelector> selectorController, Provider<InterstitialDisplayController> displayController, Provider<StateObserver> stateObserver) {
        this.selectorController = selectorController;
        this.displayController = displayController;
        this.stateObserver = stateObserver;
    }

    @Override
    public AdManager get() {
        ActivityAdSelector selector = selectorController.get();
        InterstitialDisplayController controller = displayController.get();
        StateObserver observer = stateObserver.get();
        Intrinsics.checkNotNullParameter(selector, "selectorController");
        Intrinsics.checkNotNullParameter(controller, "displayController");
        Intrinsics.checkNotNullParameter(observer, "stateObserver");
        // The null checks above run first, so a missing dependency is reported by its label before
        // construction.
        AdManager manager = new AdManager(selector, controller, observer);
        CommonUtils.checkNotNull(manager);
        return manager;
    }
}
