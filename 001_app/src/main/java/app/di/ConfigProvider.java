/*
 * Dagger factory returning the Config from ServiceLocator.getConfig, checked with
 * DelayUtil.checkNotNull; a null InjectionHelper.INSTANCE makes get throw NullPointerException.
 * Holder's instance is built on first access to Holder.
 */
package app.di;

import app.analytics.factory.ServiceLocator;
import app.util2.DelayUtil;
import com.ixtenix.felis.core.config.Config;

public final class ConfigProvider implements dagger.internal.Factory {

    public ConfigProvider() {
    }

    @Override
    public Object get() {
        if (InjectionHelper.INSTANCE == null) {
            throw null;
        }
        Config config = ServiceLocator.getConfig();
        DelayUtil.checkNotNull(config);
        return config;
    }

    public static final class Holder {
        public static final ConfigProvider instance = new ConfigProvider();
    }
}
