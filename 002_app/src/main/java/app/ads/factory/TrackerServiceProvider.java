/*
 * Supplies an AdapterStrategyFactory from AdapterModule.createSecondaryProvider with no injected
 * dependencies; ConfigServiceProvider is the counterpart that uses createPrimaryProvider.
 */
package app.ads.factory;

import ad.mediation.adapter.AdapterStrategyFactory;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;

public final class TrackerServiceProvider implements Factory {
  @Override
  public Object get() {
    return provideTrackerService();
  }

  public static AdapterStrategyFactory provideTrackerService() {
    AdapterStrategyFactory _result = AdapterModule.createSecondaryProvider();
    QuickSortLeft.register(_result);
    return _result;
  }

  /**
   * Single shared instance, created when this holder is first used; the provider keeps no state.
   */
  public static final class TrackerServiceHolder {
    public static final TrackerServiceProvider instance = new TrackerServiceProvider();
  }
}
