/*
 * Builds a FullscreenAdDisplayController on each get from an ActivityAdSelector, a
 * DisplayController and a StateObserver, then passes it to QuickSortLeft.register. No AdUnits
 * constant is passed here.
 */
package app.ads.factory;

import com.app.inventory.ads.core.display.DisplayController;
import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import ads.navidad.display.fullscreen.FullscreenAdDisplayController;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InterstitialSelectorProvider implements Factory {
  public final Provider<ActivityAdSelector> selectorControllerProvider;

  /**
   * Typed as the general DisplayController, whereas MrecSelectorProvider takes the concrete
   * MrecAdDisplayManager in the same position.
   */
  public final Provider<DisplayController> displayControllerProvider;

  public final Provider<StateObserver> stateObserverProvider;

  public InterstitialSelectorProvider(Provider<ActivityAdSelector> selectorControllerProvider,
      Provider<DisplayController> displayControllerProvider, Provider<StateObserver> stateObserverProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
    this.stateObserverProvider = stateObserverProvider;
  }

  @Override
  public Object get() {
    FullscreenAdDisplayController _result = new FullscreenAdDisplayController(selectorControllerProvider.get(), displayControllerProvider.get(), stateObserverProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
