/*
 * Builds the AdController from a Context, a NetworkingService and four service objects of the
 * types made by the sibling factories (LegislationService, AnalyticsService, AppContextService,
 * AdProviderService) by delegating to AdServicesFactory.createAdService. get() resolves every
 * provider on each call, in declaration order, then calls the static create. create is also usable
 * on its own when the six objects are already at hand.
 */
package ads.inventory.services;

import android.content.Context;

import com.ixtenix.inventory.api.o7.NetworkingService;

import ads.callback.AdController;

import ads.service.AdProviderService;
import ads.service.AnalyticsService;
import ads.service.AppContextService;
import ads.service.LegislationService;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediationFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<NetworkingService> networkingServiceProvider;
    /**
     * Field names do not follow the types they hold: inventoryProvider gives the
     * LegislationService, interstitialProvider the AnalyticsService, rewardedProvider the
     * AppContextService and bannerProvider the AdProviderService.
     */
    public final Provider<LegislationService> inventoryProvider;
    public final Provider<AnalyticsService> interstitialProvider;
    public final Provider<AppContextService> rewardedProvider;
    public final Provider<AdProviderService> bannerProvider;

    public MediationFactory(Provider<Context> provider, Provider<NetworkingService> provider2, Provider<LegislationService> provider3, Provider<AnalyticsService> provider4, Provider<AppContextService> provider5, Provider<AdProviderService> provider6) {
        this.contextProvider = provider;
        this.networkingServiceProvider = provider2;
        this.inventoryProvider = provider3;
        this.interstitialProvider = provider4;
        this.rewardedProvider = provider5;
        this.bannerProvider = provider6;
    }

    /**
     * Returns AdServicesFactory's result as is, without the DelayUtil.checkNotNull step that the
     * other factories in this package apply.
     */
    public static AdController create(Context context, NetworkingService networkingService, LegislationService inventory, AnalyticsService interstitialFactories, AppContextService rewardedFactories, AdProviderService bannerFactories) {
        return AdServicesFactory.createAdService(context, networkingService, inventory, interstitialFactories, rewardedFactories, bannerFactories);
    }

    @Override
    public final Object get() {
        return create(this.contextProvider.get(), this.networkingServiceProvider.get(), this.inventoryProvider.get(), this.interstitialProvider.get(), this.rewardedProvider.get(), this.bannerProvider.get());
    }
}
