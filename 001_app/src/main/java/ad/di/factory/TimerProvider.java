/*
 * Supplies an AdLoadScheduler from AdProviderFactoriesKt.provideAdLoadScheduler, passed to
 * DelayUtil.checkNotNull first; get() delegates to the static provide.
 */
package ad.di.factory;

import adapter.filter.AdLoadScheduler;
import app.util2.DelayUtil;

public final class TimerProvider implements dagger.internal.Factory {
  public static AdLoadScheduler provide() {
    AdLoadScheduler scheduler = AdProviderFactoriesKt.provideAdLoadScheduler();
    DelayUtil.checkNotNull(scheduler);
    return scheduler;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Created when this holder class is first initialized.
   */
  public static final class TimerHolder {
    public static final TimerProvider INSTANCE = new TimerProvider();
  }
}
