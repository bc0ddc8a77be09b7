/*
 * Supplies an AdapterFactory from AdapterModule.createPrimaryProvider with no injected
 * dependencies, passing it to QuickSortLeft.register before returning.
 */
package app.ads.factory;

import ad.mediation.adapter.AdapterFactory;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;

public final class ConfigServiceProvider implements Factory {
  @Override
  public Object get() {
    return provideConfigService();
  }

  public static AdapterFactory provideConfigService() {
    AdapterFactory _result = AdapterModule.createPrimaryProvider();
    QuickSortLeft.register(_result);
    return _result;
  }

  /**
   * The provider has no fields, so this one shared instance serves all callers; Java creates it
   * when the holder class is first used.
   */
  public static final class ConfigServiceHolder {
    public static final ConfigServiceProvider instance = new ConfigServiceProvider();
  }
}
