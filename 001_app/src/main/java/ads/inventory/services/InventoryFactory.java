/*
 * Assembles an AppContextService from seven inputs (connectivity observer, app settings,
 * compliance, installed-apps provider, Android context, config and billing) through
 * AdServicesFactory.createAppContextService. The constructor stores one provider per input. get()
 * resolves all seven again on every call, in the order the fields are declared, and hands them to
 * the static create. create takes the same parameter order, so code that already holds the objects
 * can skip the providers.
 */
package ads.inventory.services;

import android.content.Context;

import app.platform.info.AppSettings;
import app.util2.DelayUtil;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.InstalledAppsProvider;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import ads.service.AppContextService;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryFactory implements Factory {
    public final Provider<ConnectivityObserver> connectivityProvider;
    public final Provider<AppSettings> storageProvider;
    public final Provider<Compliance> complianceProvider;
    public final Provider<InstalledAppsProvider> installedAppsProvider;
    public final Provider<Context> contextProvider;
    public final Provider<Config> configProvider;
    public final Provider<Billing> billingProvider;

    /**
     * Providers are matched to fields by position, but each of the seven has its own type
     * parameter, so a wrong order fails to compile instead of silently swapping values.
     */
    public InventoryFactory(Provider<ConnectivityObserver> provider, Provider<AppSettings> provider2, Provider<Compliance> provider3, Provider<InstalledAppsProvider> provider4, Provider<Context> provider5, Provider<Config> provider6, Provider<Billing> provider7) {
        this.connectivityProvider = provider;
        this.storageProvider = provider2;
        this.complianceProvider = provider3;
        this.installedAppsProvider = provider4;
        this.contextProvider = provider5;
        this.configProvider = provider6;
        this.billingProvider = provider7;
    }

    /**
     * The AdServicesFactory result is passed through DelayUtil.checkNotNull before it is returned.
     */
    public static AppContextService create(ConnectivityObserver connectivity, AppSettings storage, Compliance compliance, InstalledAppsProvider installedApps, Context context, Config config, Billing billing) {
        AppContextService obj = AdServicesFactory.createAppContextService(connectivity, storage, compliance, installedApps, context, config, billing);
        DelayUtil.checkNotNull(obj);
        return obj;
    }

    @Override
    public final Object get() {
        return create(this.connectivityProvider.get(), this.storageProvider.get(), this.complianceProvider.get(), this.installedAppsProvider.get(), this.contextProvider.get(), this.configProvider.get(), this.billingProvider.get());
    }
}
