/*
 * Base for banner network adapters built on the ad adapter session. It turns the configured expire
 * and complete durations from seconds into the millisecond times that the banner controller's
 * timer compares shown time against, and it routes the session hooks to banner-named methods.
 * Showing goes through inflateView, which stores the show callback in the adapter settings and
 * then asks the subclass for its content view. Filter state flows buildFilterContext to
 * createFilterContext to createAdInfo, and teardown flows cleanUp to destroy to cleanupAdapter, so
 * a subclass can override either chain at any step.
 */
package ads.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import app.ads.type.BannerMode;
import mobile.ads.inventory.core.AppServices;
import app.ads.adapter.AdAdapterSession;
import adapter.filters.state.FilterRequest;
import app.ads.adapter.IbaStatus;
import app.ads.adapter.AdAdapterShowCallback;
import adapter.filters.AdapterFilter;
import app.ads.events.AdEventListener;
import ad.fill.Loader;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractBannerAd
        extends AdAdapterSession
        implements BannerAdAdapter {

    /**
     * Expire time in milliseconds (30 seconds becomes 30000), returned by getExpireTime;
     * ShownTimeTracker counts a shown time below it as DISPLAYED.
     */
    public long displayMillis;
    /**
     * Returned by getLoadTime, not getExpireTime; a shown time at or past this value is classified
     * as COMPLETED by ShownTimeTracker.
     */
    public long endingMillis;
    /**
     * Its current value is copied into each filter request's loadCount.
     */
    public AtomicInteger showCounter = new AtomicInteger(0);


    public AbstractBannerAd(final String name,
                            final String networkId,
                            final boolean isTest,
                            final int priority,
                            final int expireSeconds,
                            final int completeSeconds,
                            final List<AdapterFilter> filters,
                            final AppServices adSystem,
                            final Loader uiExecutor,
                            final AdEventListener settings,
                            final double rtbMultiplier) {

        super(name, networkId, isTest, priority, filters, adSystem, uiExecutor, settings, rtbMultiplier);

        this.displayMillis = TimeUnit.SECONDS.toMillis(expireSeconds);
        this.endingMillis = TimeUnit.SECONDS.toMillis(completeSeconds);
        this.setupDone = false;
    }


    @Override
    public long getLoadTime() {
        return endingMillis;
    }

    @Override
    public long getExpireTime() {
        return displayMillis;
    }

    @Override
    public BannerMode createBannerView(final Context context) {
        return getBannerAdSize(context);
    }

    @Override
    @UiThread
    public View inflateView(final AdAdapterShowCallback showCallback) {
        uiExecutor.assertUiThread();
        // The callback is put into the adapter settings before the subclass builds its view.
        adapterSettings.setShowCallback(showCallback);
        return createContentView();
    }


    @UiThread
    public abstract View createContentView();


    /**
     * The banner's size in its container; a network adapter may size it otherwise.
     */
    public BannerMode getBannerAdSize(final Context context) {
        return BannerMode.NORMAL;
    }

    // The session's hooks under the names the banner adapters implement them by.

    @Override
    public FilterRequest buildFilterContext() {
        return createFilterContext();
    }

    public FilterRequest createFilterContext() {
        return createAdInfo();
    }

    /**
     * The filter state of a banner that keeps no load count and no storage of its own.
     */
    public FilterRequest createAdInfo() {
        // The unit id stays null while no adSelection is set.
        FilterRequest request = new FilterRequest(adSelection != null ? adSelection.adUnits.getId() : null);
        request.consentString = adNetworkName;
        request.ibaStatus = IbaStatus.IBA_NOT_SET;
        // loadCount is read at call time, while loadCap -1 and storageCapacity 1 are the same
        // fixed values for every request built here.
        request.loadCount = showCounter.get();
        request.loadCap = -1;
        request.storageCapacity = 1;
        return request;
    }

    @Override
    public void cleanUp() {
        destroy();
    }

    public void destroy() {
        cleanupAdapter();
    }

    /**
     * Releases the network's banner; a banner with nothing to release keeps this.
     */
    public void cleanupAdapter() {
    }
}
