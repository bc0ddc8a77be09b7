package app.provider;

import dagger.internal.Factory;

/**
 * This class is stateless, so callers share Holder.INSTANCE. Each get() still returns a new
 * RefreshIntervalHolder.
 */
public final class RefreshIntervalHolderFactory implements Factory {

    @Override
    public Object get() {
        return new RefreshIntervalHolder();
    }

    public static final class Holder {
        public static final RefreshIntervalHolderFactory INSTANCE = new RefreshIntervalHolderFactory();
    }
}
