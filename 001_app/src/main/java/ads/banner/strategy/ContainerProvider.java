package ads.banner.strategy;

import mobile.ads.inventory.core.AppServices;

public final class ContainerProvider implements k.b.c {

    public final l.a.a<AppServices> appServicesProvider;

    public ContainerProvider(l.a.a<AppServices> appServicesProvider) {
        this.appServicesProvider = appServicesProvider;
    }

    @Override
    public Object get() {
        AppServices appServices = appServicesProvider.get();
        return new BannerAdStorageController(appServices);
    }
}
