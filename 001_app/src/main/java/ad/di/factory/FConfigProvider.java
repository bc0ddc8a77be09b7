/*
 * Supplies an AdapterListBuilder from AdProviderFactoriesKt.provideAdapterListBuilder, checked by
 * DelayUtil.checkNotNull; get() delegates to the static provide and holds no state.
 */
package ad.di.factory;

import adapter.filter.AdapterListBuilder;
import app.util2.DelayUtil;

public final class FConfigProvider implements dagger.internal.Factory {
  public static AdapterListBuilder provide() {
    AdapterListBuilder builder = AdProviderFactoriesKt.provideAdapterListBuilder();
    DelayUtil.checkNotNull(builder);
    return builder;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Created when this holder class is first initialized.
   */
  public static final class FConfigHolder {
    public static final FConfigProvider INSTANCE = new FConfigProvider();
  }
}
