/*
 * Base class for one network's interstitial adapter. It forwards the session's generic hooks
 * (filter context, clean-up and show) to three abstract methods that a subclass fills in. A show
 * first calls the scheduler's checkUiThread. It then stores the show callback on the session's
 * listener and only after that calls showAd.
 */
package mobile.ads.inventory.core.unit.interstitial;

import android.app.Activity;

import androidx.annotation.UiThread;

import java.util.List;

import ad.fill.Loader;
import adapter.filters.AdapterFilter;
import adapter.filters.state.FilterRequest;
import app.ads.adapter.AdAdapterSession;
import app.ads.adapter.AdAdapterShowCallback;
import app.ads.events.AdEventListener;
import app.banner.adunit.BannerAdUnit;
import mobile.ads.inventory.core.AppServices;

/**
 * An interstitial ad of one network: the session loads it through loadAd, and a show hands the
 * show callback to the session's listener before the network shows the ad.
 */
public abstract class AbstractInterstitialAd extends AdAdapterSession implements BannerAdUnit {

    public AbstractInterstitialAd(String name, String adUnitId, boolean headerBidding, int timeout,
                                  List<AdapterFilter> filters, AppServices appServices, Loader scheduler,
                                  AdEventListener adapterSettings, double score) {
        super(name, adUnitId, headerBidding, timeout, filters, appServices, scheduler, adapterSettings, score);
    }

    @Override
    public FilterRequest buildFilterContext() {
        return createFilterContext();
    }

    @Override
    public void cleanUp() {
        destroy();
    }

    @Override
    @UiThread
    public void showWithCallback(Activity activity, AdAdapterShowCallback callback) {
        scheduler.checkUiThread();
        // The callback is stored before showAd, so events the network reports during or after the
        // show already find it.
        adapterSettings.setShowCallback(callback);
        showAd(activity);
    }

    public abstract FilterRequest createFilterContext();

    @UiThread
    public abstract void showAd(Activity activity);

    public abstract void destroy();
}
