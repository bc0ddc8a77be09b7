/*
 * Supplies a ShownTimeTracker for BannerAdUnitResult by giving a BannerAdStorageController to
 * ControllerFactories.provideRepositoryTracker and checking the result with
 * DelayUtil.checkNotNull. get() resolves the controller from its provider on each call. Three
 * sibling factories return the same type from the same input, so binding this class selects
 * provideRepositoryTracker.
 */
package ad.di.factory;

import ads.banner.ShownTimeTracker;
import ads.banner.strategy.BannerAdStorageController;
import ads.banner.strategy.BannerAdUnitResult;
import app.util2.DelayUtil;

public final class RepositoryProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<BannerAdStorageController> storageControllerProvider;

  public RepositoryProvider(javax.inject.Provider<BannerAdStorageController> storageControllerProvider) {
    this.storageControllerProvider = storageControllerProvider;
  }

  public static ShownTimeTracker<BannerAdUnitResult> provide(BannerAdStorageController bannerAdStorageController) {
    ShownTimeTracker<BannerAdUnitResult> tracker = ControllerFactories.provideRepositoryTracker(bannerAdStorageController);
    DelayUtil.checkNotNull(tracker);
    return tracker;
  }

  @Override
  public Object get() {
    return provide(this.storageControllerProvider.get());
  }
}
