/*
 * Wraps the MrecAdUnitResultFactory resolved on each get in a new MrecDisplayStrategyProvider and
 * passes that to QuickSortLeft.register.
 */
package app.ads.factory;

import app.ads.mrec.navidad.MrecAdUnitResultFactory;
import app.ads.mrec.navidad.MrecDisplayStrategyProvider;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MrecStorageHandlerProvider implements Factory {
  public final Provider<MrecAdUnitResultFactory> adStorageControllerProvider;

  public MrecStorageHandlerProvider(Provider<MrecAdUnitResultFactory> adStorageControllerProvider) {
    this.adStorageControllerProvider = adStorageControllerProvider;
  }

  @Override
  public Object get() {
    // The same result factory type also feeds MrecAdDisplayManager through
    // MrecAdControllerProvider.
    MrecDisplayStrategyProvider _result = new MrecDisplayStrategyProvider(adStorageControllerProvider.get());
    QuickSortLeft.register(_result);
    return _result;
  }
}
