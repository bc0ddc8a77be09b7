/*
 * Dagger factory returning the EventSink from ServiceLocator.getAnalytics after
 * DelayUtil.checkNotNull; get throws NullPointerException until InjectionHelper.INSTANCE is set.
 * The nested Holder lazily creates one shared instance.
 */
package app.di;

import app.analytics.dispatch.EventSink;
import app.analytics.factory.ServiceLocator;
import app.util2.DelayUtil;

public final class AppServiceProvider implements dagger.internal.Factory {

    public AppServiceProvider() { }

    @Override
    public Object get() {
        if (InjectionHelper.INSTANCE == null) {
            throw null;
        }
        EventSink service = ServiceLocator.getAnalytics();
        DelayUtil.checkNotNull(service);
        return service;
    }

    public static final class Holder{
        public static final AppServiceProvider instance = new AppServiceProvider();
    }
}
