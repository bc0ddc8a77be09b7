package ads.inventory.services;

import android.content.Context;

import app.platform.info.AppSettings;
import app.util2.DelayUtil;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import ads.callback.services.AppContextService;

import k.b.c;

import l.a.a;

public final class InventoryFactory implements c {
    public final a<ConnectivityObserver> connectivityProvider;
    public final a<AppSettings> storageProvider;
    public final a<Compliance> complianceProvider;
    public final a<InstalledAppsProvider> installedAppsProvider;
    public final a<Context> contextProvider;
    public final a<Config> configProvider;
    public final a<Billing> billingProvider;

    /**
     * The seven parameters are stored in the same order that get() reads them and create()
     * receives them.
     */
    public InventoryFactory(a<ConnectivityObserver> provider, a<AppSettings> provider2, a<Compliance> provider3, a<InstalledAppsProvider> provider4, a<Context> provider5, a<Config> provider6, a<Billing> provider7) {
        this.connectivityProvider = provider;
        this.storageProvider = provider2;
        this.complianceProvider = provider3;
        this.installedAppsProvider = provider4;
        this.contextProvider = provider5;
        this.configProvider = provider6;
        this.billingProvider = provider7;
    }

    /**
     * The parameter order matches createAppContextService. All seven types differ, so swapping two
     * arguments fails to compile instead of silently miswiring them.
     */
    public static AppContextService create(ConnectivityObserver connectivity, AppSettings storage, Compliance compliance, InstalledAppsProvider installedApps, Context context, Config config, Billing billing) {
        AppContextService obj = AdServicesFactory.createAppContextService(connectivity, storage, compliance, installedApps, context, config, billing);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        // Every provider is asked on every call, in declaration order, so all seven dependencies
        // are resolved before creation starts.
        return create(this.connectivityProvider.get(), this.storageProvider.get(), this.complianceProvider.get(), this.installedAppsProvider.get(), this.contextProvider.get(), this.configProvider.get(), this.billingProvider.get());
    }
}
