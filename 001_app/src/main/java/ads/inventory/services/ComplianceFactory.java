/*
 * Builds a LegislationService from a Compliance instance and an InventorySwitchMaps by delegating
 * to AdServicesFactory.createLegislationService. get() resolves the compliance provider first and
 * the switch-map provider second, then calls the static create, which callers that already hold
 * both objects can also use directly.
 */
package ads.inventory.services;

import app.inventory.InventorySwitchMaps;
import app.util2.DelayUtil;

import com.ixtenix.compliance.api.Compliance;

import ads.service.LegislationService;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComplianceFactory implements Factory {
    public final Provider<Compliance> complianceProvider;
    public final Provider<InventorySwitchMaps> sdkCoreProvider;

    public ComplianceFactory(Provider<Compliance> provider, Provider<InventorySwitchMaps> provider2) {
        this.complianceProvider = provider;
        this.sdkCoreProvider = provider2;
    }

    /**
     * The two parameters have different types, so swapping them fails to compile; the result
     * passes through DelayUtil.checkNotNull before return.
     */
    public static LegislationService create(Compliance compliance, InventorySwitchMaps sdkCore) {
        LegislationService obj = AdServicesFactory.createLegislationService(compliance, sdkCore);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        return create(this.complianceProvider.get(), this.sdkCoreProvider.get());
    }
}
