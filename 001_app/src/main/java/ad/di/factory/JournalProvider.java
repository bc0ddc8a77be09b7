/*
 * Supplies a ShownTimeTracker for BannerAdUnitResult by passing a BannerAdStorageController to
 * ControllerFactories.provideJournalTracker and checking the result with DelayUtil.checkNotNull.
 * get() resolves the controller from its provider on each call. Three sibling factories share
 * these types, so the class that is bound decides which ControllerFactories method runs.
 */
package ad.di.factory;

import ads.banner.ShownTimeTracker;
import ads.banner.strategy.BannerAdStorageController;
import ads.banner.strategy.BannerAdUnitResult;
import app.util2.DelayUtil;

public final class JournalProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<BannerAdStorageController> storageControllerProvider;

  public JournalProvider(javax.inject.Provider<BannerAdStorageController> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  public static ShownTimeTracker<BannerAdUnitResult> provide(BannerAdStorageController bannerAdStorageController) {
    ShownTimeTracker<BannerAdUnitResult> tracker = ControllerFactories.provideJournalTracker(bannerAdStorageController);
    DelayUtil.checkNotNull(tracker);
    return tracker;
  }

  @Override
  public Object get() {
    return provide(this.storageControllerProvider.get());
  }
}
