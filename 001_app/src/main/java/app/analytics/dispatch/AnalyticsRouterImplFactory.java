/*
 * Dagger factory that builds a new AnalyticsRouterImpl on each get() call from a legacy event
 * mapper, a coroutine scope and a video counter.
 */
package app.analytics.dispatch;

import analytics.tracker.counter.VideoCounter;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class AnalyticsRouterImplFactory implements Factory {
    public final Provider<LegacyEventMapper> legacyMapper;
    public final Provider<CoroutineScope> scope;
    public final Provider<VideoCounter> videoCounter;

    public AnalyticsRouterImplFactory(
            Provider<LegacyEventMapper> legacyMapper,
            Provider<CoroutineScope> scope,
            Provider<VideoCounter> videoCounter
    ) {
        this.legacyMapper = legacyMapper;
        this.scope = scope;
        this.videoCounter = videoCounter;
    }

    @Override
    public Object get() {
        // All three are resolved eagerly and passed positionally in the constructor's parameter
        // order.
        LegacyEventMapper mapper = legacyMapper.get();
        CoroutineScope coroutineScope = scope.get();
        VideoCounter counter = videoCounter.get();
        return new AnalyticsRouterImpl(mapper, coroutineScope, counter);
    }
}
