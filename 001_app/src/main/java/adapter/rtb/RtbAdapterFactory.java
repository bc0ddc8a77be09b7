/*
 * Turns an adapter configuration into one of several RTB adapter classes, chosen by ad series and
 * by the request source named in the configuration. For each call it parses the config extras into
 * a payload and builds a new set of helpers around one RtbBidClient, so adapters from separate
 * calls never share a bid client, resolver or content loader. matches and implementations both
 * rely on RtbAdapterTypeSet, so they accept the same four request sources. A null payload or an
 * unknown series yields null.
 */
package adapter.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.util.JsonUtils;
import mobile.ads.inventory.core.AppServices;
import app.rtb.interstitial.support.RtbBidClient;
import app.rtb.interstitial.support.RtbMarker;
import app.ads.rtb.core.AdParams;
import app.ads.rtb.core.ContentLoader;
import app.ads.rtb.core.RtbContextFactory;
import app.ads.rtb.adapter.RtbInterstitialAd;
import app.ads.rtb.adapter.RtbBannerAd;
import app.ads.rtb.adapter.RtbRewardedAd;
import rtb.renderer.RtbBannerAdapter;
import rtb.renderer.RtbInterstitialAdapter;
import rtb.renderer.RtbRewardedAdapter;
import app.ads.adapter.AdAdapter;
import app.ads.events.AdEventHandler;
import adapter.filters.AdapterFilter;
import adapter.filter.AbstractNetworkMatcher;
import adapter.filter.AdRequestParams;
import adapter.filter.AdapterListBuilder;
import ad.fill.Loader;
import ad.format.NavidadLogger;
import ad.request.RequestSource;

import java.util.List;
import java.util.Set;

public class RtbAdapterFactory extends AbstractNetworkMatcher {

    public AppServices services;

    public AdapterListBuilder loader;

    public RtbAdapterFactory(final AppServices services, final AdapterListBuilder loader) {
        this.services = services;
        this.loader = loader;
    }

    @Override
    public boolean matches(final String series , final RequestSource adType) {
        // A new set is built on each call, and the series argument is not consulted, so matching
        // depends only on the request source.
        final RtbAdapterTypeSet hybridTypes = new RtbAdapterTypeSet(this);
        return hybridTypes.contains(adType);
    }

    @Override
    public AdAdapter createAdSelector(final String series, final Loader loader,
                                      final NavidAdConfig.AdapterConfig adapterConfig,
                                      final NavidAdConfig.AdNetworkConfig networkConfig,
                                      AdRequestParams requestParams) {

        NavidadLogger.getLogger()
                .debug("RtbAdAdapterFactory.createAdapter() - Entry");

        // Test mode is copied into the extras map before parsing so that it reaches the payload.
        // This writes into the config's own map, so the entry stays there for later calls with the
        // same config.
        if (adapterConfig.testMode) {
            adapterConfig.extras.put("aDS", adapterConfig.testMode);
        }

        RtbAdapterPayload payload = JsonUtils.convertValue(adapterConfig.extras, RtbAdapterPayload.class);
        // A null payload stops here, before any helpers or filters are built.
        if (payload == null) {
            return null;
        }

        // The request source comes from the config's network name and picks the class within each
        // series.
        final RequestSource adType = RequestSource.fromName(adapterConfig.networkName);
        // The marker is handed only to the winning-context resolver.
        final RtbMarker winningContextWrapper = new RtbMarker();
        // The preload helper goes only to the loader-type and fallback classes; the renderer-type
        // classes are built without it.
        final RtbContextFactory preloadHelper = new RtbContextFactory();

        // One bid client is shared by the resolver, the ad params and the content loader built
        // below.
        RtbBidClient bidClient = new RtbBidClient();

        RtbWinningContextResolver renderHelper = new RtbWinningContextResolver(winningContextWrapper, bidClient);

        AdParams adParams = new AdParams(bidClient, loader);
        // The parameter loader, of type Loader, shadows the field here, and this.loader is the
        // AdapterListBuilder used for the filters.
        ContentLoader renderer = new ContentLoader(series, bidClient, loader, adParams);
        // Filters are built once and go to whichever adapter the switch creates.
        final List<AdapterFilter> adapterFilters = this.loader.buildAdapters(adapterConfig, services);
        // series must be non-null, because a switch on a null String throws NullPointerException.
        switch (series) {
            case "banner":
                // HB_LOADER and HB_RENDERER get dedicated banner classes, and the renderer variant
                // takes neither a preload helper nor a request source.
                if (adType == RequestSource.HB_LOADER) {
                    // Banner constructors take three numeric settings, each using the adapter
                    // value when it is non-null and a network-level field otherwise.
                    return new RtbBannerAd(
                            adapterConfig.className,
                            adapterConfig.id,
                            adapterConfig.enabled,
                            adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                            adapterConfig.timeoutMillis != null ? adapterConfig.timeoutMillis : networkConfig.retryCount,
                            adapterConfig.weight != null ? adapterConfig.weight : networkConfig.maxRetries,
                            payload,
                            adapterFilters,
                            services,
                            loader,
							new AdEventHandler(services),
                            preloadHelper,
                            renderer,
                            renderHelper,
                            adType,
                            adapterConfig.getPrice()
                    );
                } else if (adType == RequestSource.HB_RENDERER) {
                    return new RtbBannerAdapter(
                            adapterConfig.className,
                            adapterConfig.id,
                            adapterConfig.enabled,
                            adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                            adapterConfig.timeoutMillis != null ? adapterConfig.timeoutMillis : networkConfig.retryCount,
                            adapterConfig.weight != null ? adapterConfig.weight : networkConfig.maxRetries,
                            payload,
                            adapterFilters,
                            services,
                            loader,
							new AdEventHandler(services),
                            renderer,
                            renderHelper,
                            adapterConfig.getPrice()
                    );
                }

                // Every other source, including S2S and HB, falls through to RtbAdapter.
                return new RtbAdapter(
                        adapterConfig.className,
                        adapterConfig.id,
                        adapterConfig.enabled,
                        adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                        adapterConfig.timeoutMillis != null ? adapterConfig.timeoutMillis : networkConfig.retryCount,
                        adapterConfig.weight != null ? adapterConfig.weight : networkConfig.maxRetries,
                        payload,
                        adapterFilters,
                        services,
                        loader,
						new AdEventHandler(services),
                        preloadHelper,
                        renderer,
                        renderHelper,
                        adType,
                        adapterConfig.getPrice()
                );
            // "zenmevia" is built exactly like "interstitial".
            case "interstitial":
            case "zenmevia":
                // Interstitial classes take only the priority setting with its network fallback,
                // not the timeout and retry settings.
                if (adType == RequestSource.HB_LOADER) {
                    return new RtbInterstitialAd(
                            adapterConfig.className,
                            adapterConfig.id,
                            adapterConfig.enabled,
                            adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                            payload,
                            adapterFilters,
                            services,
                            loader,
							new AdEventHandler(services),
                            preloadHelper,
                            renderer,
                            renderHelper,
                            adType,
                            adapterConfig.getPrice()
                    );
                } else if (adType == RequestSource.HB_RENDERER) {
                    // The renderer-type interstitial gets neither the preload helper nor the
                    // request source.
                    return new RtbInterstitialAdapter(
                            adapterConfig.className,
                            adapterConfig.id,
                            adapterConfig.enabled,
                            adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                            payload,
                            adapterFilters,
                            services,
                            loader,
							new AdEventHandler(services),
                            renderer,
                            renderHelper,
                            adapterConfig.getPrice()
                    );
                }

                // Sources other than HB_LOADER and HB_RENDERER get RtbInterstitialAdapter2, which
                // receives the preload helper and the request source.
                return new RtbInterstitialAdapter2(
                        adapterConfig.className,
                        adapterConfig.id,
                        adapterConfig.enabled,
                        adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                        payload,
                        adapterFilters,
                        services,
                        loader,
						new AdEventHandler(services),
                        preloadHelper,
                        renderer,
                        renderHelper,
                        adType,
                        adapterConfig.getPrice()
                );
            // Video follows the interstitial pattern, with dedicated rewarded classes for
            // HB_LOADER and HB_RENDERER.
            case "video":
                if (adType == RequestSource.HB_LOADER) {
                    return new RtbRewardedAd(
                            adapterConfig.className,
                            adapterConfig.id,
                            adapterConfig.enabled,
                            adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                            payload,
                            adapterFilters,
                            services,
                            loader,
							new AdEventHandler(services),
                            preloadHelper,
                            renderer,
                            renderHelper,
                            adType,
                            adapterConfig.getPrice()
                    );
                } else if (adType == RequestSource.HB_RENDERER) {
                    // Takes the same reduced set of arguments as the renderer-type interstitial.
                    return new RtbRewardedAdapter(
                            adapterConfig.className,
                            adapterConfig.id,
                            adapterConfig.enabled,
                            adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                            payload,
                            adapterFilters,
                            services,
                            loader,
							new AdEventHandler(services),
                            renderer,
                            renderHelper,
                            adapterConfig.getPrice()
                    );
                }

                // The video fallback uses the same RtbInterstitialAdapter2 class as the
                // interstitial fallback.
                return new RtbInterstitialAdapter2(
                        adapterConfig.className,
                        adapterConfig.id,
                        adapterConfig.enabled,
                        adapterConfig.priority != null ? adapterConfig.priority : networkConfig.timeout,
                        payload,
                        adapterFilters,
                        services,
                        loader,
						new AdEventHandler(services),
                        preloadHelper,
                        renderer,
                        renderHelper,
                        adType,
                        adapterConfig.getPrice()
                );
            default:
                // Any other series gets no adapter, and the helpers and filters built above are
                // discarded.
                return null;
        }
    }


    @Override
    public Set<RequestSource> implementations() {
        // Returns a new set of the same four sources that matches accepts, built on each call.
        return new RtbAdapterTypeSet(this);
    }

    @Override
    public String networkName() {
        // This factory reports no fixed network name.
        return null;
    }
}
