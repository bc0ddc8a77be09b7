/*
 * Dagger factory that reads AppServices from the injected provider on each get() call and wraps it
 * in a new BannerAdStorageController, so every call yields a separate controller.
 */
package ads.banner.strategy;

import mobile.ads.inventory.core.AppServices;

public final class ContainerProvider implements dagger.internal.Factory {

    public final javax.inject.Provider<AppServices> appServicesProvider;

    public ContainerProvider(javax.inject.Provider<AppServices> appServicesProvider) {
        this.appServicesProvider = appServicesProvider;
    }

    @Override
    public Object get() {
        AppServices appServices = appServicesProvider.get();
        return new BannerAdStorageController(appServices);
    }
}
