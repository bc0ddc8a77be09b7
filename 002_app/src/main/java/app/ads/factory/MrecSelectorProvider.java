package app.ads.factory;

import app.selection.ActivityAdSelector;
import app.selection.StateObserver;
import app.ads.mrec.navidad.MrecAdController;
import app.ads.mrec.navidad.MrecAdDisplayManager;
import com.app.util.checks.QuickSortLeft;
import m.b.c;
import n.a.a_2;

/**
 * Builds an MrecAdController whose display side is an MrecAdDisplayManager, not the generic
 * DisplayController used by the fullscreen selector provider.
 */
public final class MrecSelectorProvider implements c {
  public final a_2<ActivityAdSelector> selectorControllerProvider;

  public final a_2<MrecAdDisplayManager> displayControllerProvider;

  public final a_2<StateObserver> stateObserverProvider;

  public MrecSelectorProvider(a_2<ActivityAdSelector> selectorControllerProvider,
      a_2<MrecAdDisplayManager> displayControllerProvider, a_2<StateObserver> stateObserverProvider) {
    this.selectorControllerProvider = selectorControllerProvider;
    this.displayControllerProvider = displayControllerProvider;
    this.stateObserverProvider = stateObserverProvider;
  }

  @Override
  public Object get() {
    // A new MrecAdController is built per call. Whether the manager inside it is shared depends on
    // what displayControllerProvider returns.
    MrecAdController _result = new MrecAdController(selectorControllerProvider.get(), displayControllerProvider.get(), stateObserverProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
