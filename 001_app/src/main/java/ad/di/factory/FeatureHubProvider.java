/*
 * Builds a RewardedAdQueue from a RewardedAdResultFactory through
 * ControllerFactories.provideRewardedAdQueue, then passes it to DelayUtil.checkNotNull. get()
 * resolves the factory from its provider on each call and delegates to the static provide, which
 * callers can also use directly with a ready factory.
 */
package ad.di.factory;

import ads.navidad.rewarded.standard.RewardedAdQueue;
import ads.navidad.rewarded.standard.RewardedAdResultFactory;
import app.util2.DelayUtil;

public final class FeatureHubProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<RewardedAdResultFactory> resultFactoryProvider;

  public FeatureHubProvider(javax.inject.Provider<RewardedAdResultFactory> resultFactoryProvider) {
    this.resultFactoryProvider = resultFactoryProvider;
  }

  public static RewardedAdQueue provide(RewardedAdResultFactory rewardedAdResultFactory) {
    RewardedAdQueue queue = ControllerFactories.provideRewardedAdQueue(rewardedAdResultFactory);
    DelayUtil.checkNotNull(queue);
    return queue;
  }

  @Override
  public Object get() {
    return provide(this.resultFactoryProvider.get());
  }
}
