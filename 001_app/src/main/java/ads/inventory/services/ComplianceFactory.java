package ads.inventory.services;

import app.inventory.InventorySwitchMaps;
import app.util2.DelayUtil;

import com.ixtenix.compliance.api.Compliance;

import ads.callback.services.LegislationService;

import k.b.c;

import l.a.a;

public final class ComplianceFactory implements c {
    public final a<Compliance> complianceProvider;
    public final a<InventorySwitchMaps> sdkCoreProvider;

    public ComplianceFactory(a<Compliance> provider, a<InventorySwitchMaps> provider2) {
        this.complianceProvider = provider;
        this.sdkCoreProvider = provider2;
    }

    /**
     * The argument order, compliance then sdkCore, matches createLegislationService. The two types
     * differ, so a swap fails to compile.
     */
    public static LegislationService create(Compliance compliance, InventorySwitchMaps sdkCore) {
        LegislationService obj = AdServicesFactory.createLegislationService(compliance, sdkCore);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        // Both providers are asked on every call, compliance first.
        return create(this.complianceProvider.get(), this.sdkCoreProvider.get());
    }
}
