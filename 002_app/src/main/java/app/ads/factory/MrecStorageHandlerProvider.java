package app.ads.factory;

import app.ads.mrec.navidad.MrecAdUnitResultFactory;
import app.ads.mrec.navidad.MrecDisplayStrategyProvider;
import com.app.util.checks.QuickSortLeft;
import m.b.c;
import n.a.a_2;

/**
 * Builds an MrecDisplayStrategyProvider from the MrecAdUnitResultFactory held in
 * adStorageControllerProvider.
 */
public final class MrecStorageHandlerProvider implements c {
  public final a_2<MrecAdUnitResultFactory> adStorageControllerProvider;

  public MrecStorageHandlerProvider(a_2<MrecAdUnitResultFactory> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    // One new instance per get() call.
    MrecDisplayStrategyProvider _result = new MrecDisplayStrategyProvider(adStorageControllerProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
