/*
 * Dagger factory whose get returns BillingFacade.INSTANCE after a DelayUtil.checkNotNull call;
 * throw null makes get fail with NullPointerException while InjectionHelper.INSTANCE is null.
 * Holder builds one shared factory on first access.
 */
package app.di;

import app.util2.DelayUtil;
import felis.billing.impl.BillingFacade;

public final class AnalyticsProvider implements dagger.internal.Factory {

    public AnalyticsProvider() { }

    @Override
    public Object get() {
        if (InjectionHelper.INSTANCE == null) {
            throw null;
        }
        BillingFacade billingFacade = BillingFacade.INSTANCE;
        DelayUtil.checkNotNull(billingFacade);
        return billingFacade;
    }

    public static final class Holder {
        public static final AnalyticsProvider instance = new AnalyticsProvider();
    }
}
