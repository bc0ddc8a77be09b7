package app.analytics.dispatch;

import k.b.c;

/**
 * get() returns a new AppsFlyerPrefsMigration on every call.
 */
public final class ListProviderFactory implements c {
    @Override
    public Object get() {
        return new AppsFlyerPrefsMigration();
    }

    /**
     * The JVM creates this one shared factory when Holder is first loaded.
     */
    public static final class Holder {
        public static final ListProviderFactory instance = new ListProviderFactory();
    }
}
