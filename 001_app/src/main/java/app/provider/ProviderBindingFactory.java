package app.provider;

import dagger.internal.Factory;

/**
 * This class is stateless, so callers share Holder.INSTANCE. Each get() still returns a new
 * RefreshIntervalHolder.
 */
public final class ProviderBindingFactory implements Factory {

    @Override
    public Object get() {
        return new RefreshIntervalHolder();
    }

    public static final class Holder {
        public static final ProviderBindingFactory INSTANCE = new ProviderBindingFactory();
    }
}
