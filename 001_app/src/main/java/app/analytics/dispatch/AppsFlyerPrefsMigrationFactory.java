/*
 * Dagger factory that creates a new migration object on every get() call; it needs no
 * dependencies.
 */
package app.analytics.dispatch;

import dagger.internal.Factory;

public final class AppsFlyerPrefsMigrationFactory implements Factory {
    @Override
    public Object get() {
        return new AppsFlyerPrefsMigration();
    }

    /**
     * Holds one shared factory instance, created when this class is first loaded.
     */
    public static final class Holder {
        public static final AppsFlyerPrefsMigrationFactory instance = new AppsFlyerPrefsMigrationFactory();
    }
}
