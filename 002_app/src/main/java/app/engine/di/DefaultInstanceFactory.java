/*
 * Hands out the BillingDelegate.instance static as read at call time, once EngineModule.INSTANCE
 * is set; it creates nothing itself.
 */
package app.engine.di;

import app.billing.BillingDelegate;
import app.core.util.NullChecks;
import dagger.internal.Factory;

public final class DefaultInstanceFactory implements Factory {

    /**
     * This holder class keeps one shared factory, which the JVM creates only on first access to
     * InstanceHolder.
     */
    public static final class InstanceHolder {
        public static final DefaultInstanceFactory INSTANCE = new DefaultInstanceFactory();
    }

    @Override
    public Object get() {
        EngineModule module = EngineModule.INSTANCE;
        if (module != null) {
            BillingDelegate billingDelegate = BillingDelegate.instance;
            NullChecks.checkNotNull(billingDelegate);
            return billingDelegate;
        }
        throw null;
    }
}
