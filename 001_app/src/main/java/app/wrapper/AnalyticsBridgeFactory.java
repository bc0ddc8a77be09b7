/*
 * Wraps the EventSink from sourceProvider in a new AnalyticsBridge on every get(). The sink is
 * fetched at that moment, not when the factory is built.
 */
package app.wrapper;

import app.analytics.dispatch.EventSink;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsBridgeFactory implements Factory {

    public final Provider<EventSink> sourceProvider;

    public AnalyticsBridgeFactory(Provider<EventSink> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public Object get() {
        return new AnalyticsBridge(sourceProvider.get());
    }
}
