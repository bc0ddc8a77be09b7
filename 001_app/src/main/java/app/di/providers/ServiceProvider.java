/*
 * Returns a new DefaultComplianceFactory on every get(). It needs no inputs and holds no fields,
 * so one shared instance of this factory is kept in Holder.INSTANCE.
 */
package app.di.providers;

import app.util2.DelayUtil;
import app.compliance.loader.DefaultComplianceFactory;
import dagger.internal.Factory;

public final class ServiceProvider implements Factory {

    @Override
    public Object get() {
        DefaultComplianceFactory factory = new DefaultComplianceFactory();
        DelayUtil.checkNotNull(factory);
        return factory;
    }

    public static final class Holder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();
    }
}
