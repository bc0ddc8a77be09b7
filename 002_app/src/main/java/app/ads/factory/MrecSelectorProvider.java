/*
 * Builds an MrecAdController on each get from an ActivityAdSelector, an MrecAdDisplayManager and a
 * StateObserver, then passes it to QuickSortLeft.register; its shape matches
 * InterstitialSelectorProvider.
 */
package app.ads.factory;

import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.ads.mrec.navidad.MrecAdController;
import app.ads.mrec.navidad.MrecAdDisplayManager;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MrecSelectorProvider implements Factory {
  public final Provider<ActivityAdSelector> selectorControllerProvider;

  /**
   * Typed as the concrete MrecAdDisplayManager, the type MrecAdControllerProvider builds, rather
   * than a general DisplayController.
   */
  public final Provider<MrecAdDisplayManager> displayControllerProvider;

  public final Provider<StateObserver> stateObserverProvider;

  public MrecSelectorProvider(Provider<ActivityAdSelector> selectorControllerProvider,
      Provider<MrecAdDisplayManager> displayControllerProvider, Provider<StateObserver> stateObserverProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
    this.stateObserverProvider = stateObserverProvider;
  }

  @Override
  public Object get() {
    MrecAdController _result = new MrecAdController(selectorControllerProvider.get(), displayControllerProvider.get(), stateObserverProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
