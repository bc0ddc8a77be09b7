/*
 * Supplies the BillingFacade singleton as the bound value. get() first touches
 * AdEventTracking.Companion, then runs the facade through DelayUtil.checkNotNull and returns it;
 * one shared factory instance lives in InstanceHolder.
 */
package ads.inventory.services;

import app.util2.DelayUtil;
import felis.billing.impl.BillingFacade;
import dagger.internal.Factory;

public final class AnalyticsFactory implements Factory {
    @Override
    public final Object get() {
        // Read only to make sure AdEventTracking is initialized
        AdEventTracking.Companion adAnalytics = AdEventTracking.Companion;
        BillingFacade billing = BillingFacade.INSTANCE;
        DelayUtil.checkNotNull(billing);
        return billing;
    }

    public static final class InstanceHolder {
        public static final AnalyticsFactory INSTANCE = new AnalyticsFactory();
    }
}
