package app.analytics.dispatch;

import analytics.tracker.counter.VideoCounter;
import k.b.c;
import l.a.a;
import n.a.c0;

/**
 * Each get() call resolves the mapper, scope and counter in that order and builds a new
 * AnalyticsRouterImpl.
 */
public final class AnalyticsRouterImplFactory implements c {
    public final a<LegacyEventMapper> legacyMapper;
    public final a<c0> scope;
    public final a<VideoCounter> videoCounter;

    public AnalyticsRouterImplFactory(
            a<LegacyEventMapper> legacyMapper,
            a<c0> scope,
            a<VideoCounter> videoCounter
    ) {
        this.legacyMapper = legacyMapper;
        this.scope = scope;
        this.videoCounter = videoCounter;
    }

    @Override
    public Object get() {
        LegacyEventMapper mapper = legacyMapper.get();
        c0 coroutineScope = scope.get();
        VideoCounter counter = videoCounter.get();
        // Argument order must match the AnalyticsRouterImpl constructor.
        return new AnalyticsRouterImpl(mapper, coroutineScope, counter);
    }
}
