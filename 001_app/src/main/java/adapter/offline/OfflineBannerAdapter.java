/*
 * Serves a locally held bitmap as a banner without any network request. loadAd wraps the bitmap
 * from services.reporter in an ImageView and reports success, createContentView hands that view
 * out, and cleanupAdapter drops it, so the view exists only between a successful load and cleanup.
 * Taps on the image are reported as ad clicks. loadAd counts its calls in showCounter, which
 * createAdInfo reads back as the load count.
 */
package adapter.offline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.navidad.adapters.offline.payloads.OfflinePayloadData;

import ads.util.JsonUtils;
import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import mobile.ads.inventory.core.AppServices;
import app.ads.adapter.IbaStatus;
import app.ads.events.AdEventListener;
import adapter.filters.AdapterFilter;
import adapter.filters.state.FilterRequest;
import ad.fill.Loader;
import app.ads.result.ResultState;
import ad.format.NavidadLogger;
import ads.banner.AbstractBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfflineBannerAdapter extends AbstractBannerAd {

    public ImageView imageView;

    public OfflineBannerAdapter(String className,
                         String adUnitId,
                         boolean enabled,
                         int timeout,
                         int fetchTimeoutMillis,
                         int maxRetries,
                         Map<String, Object> payload,
                         List<AdapterFilter> baseAdapterFilters,
                         AppServices services,
                         Loader loader,
                         AdEventListener eventListener, double price) {
        super(
                className,
                adUnitId,
                enabled,
                timeout,
                fetchTimeoutMillis,
                maxRetries,
                baseAdapterFilters,
                services,
                loader,
                eventListener,
                price
        );

        final OfflinePayloadData payloadData = JsonUtils.convertValue(payload, OfflinePayloadData.class);
        // Marked as set up during construction, because this adapter has no asynchronous
        // initialization step.
        this.setupDone = true;

    }

    @Override
    public double getScore() {
        /*
        This ad shouldn't have any bid score.
         */
        return -1.0d;
    }

    @Override
    @UiThread
    public FilterRequest createAdInfo() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String networkName = this.adNetworkName;
        // The request context (adSelection) must be set before this runs, or the lookup throws
        // NullPointerException.
        String placementId = this.adSelection.adUnits.getId();
        // The load count comes from showCounter, which loadAd increments.
        int loadCount = this.showCounter.get();
        int priority = this.priority;
        FilterRequest adInfo = new FilterRequest(null);
        adInfo.loadCount = loadCount;
        adInfo.loadCap = -1;
        adInfo.consentString = networkName;
        adInfo.ibaStatus = ibaStatus;
        // The priority is carried in the storage count slot, and the capacity is fixed at 1.
        adInfo.storageCount = priority;
        adInfo.storageCapacity = 1;
        adInfo.ibaInitValue = false;
        adInfo.sdkStateKnown = false;
        adInfo.placementId = placementId;
        return adInfo;
    }

    @Override
    public boolean isSetup() {
        return true;
    }

    @Override
    @UiThread
    public void loadAd(Activity activity) {
        NavidadLogger.getLogger().debug("loadAd() - Entry");

        // The counter is incremented before the bitmap and activity checks, so failed attempts are
        // counted too.
        this.showCounter.incrementAndGet();
        Bitmap bitmap = services.reporter.getBitmap();
        // The bitmap is checked before the activity, so when both are missing the failure message
        // names the bitmap.
        if (bitmap == null) {
            notifyLoadFailed(new AdLoadError(AdErrorCode.OTHER,
                    "Provided offline Banner Bitmap is null"));
            return;
        }
        if (activity == null) {
            notifyLoadFailed(new AdLoadError(AdErrorCode.OTHER,
                    "Provided context for offline banner is null"));
            return;
        }

        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 320x50 dp banner size
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates: density 2.0 gives 640x100 px, and density 2.625
        // gives 840x131 because 131.25 is cast down.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (320.0f * scale),
                (int) (scale * 50.0f)
        );
        imageView.setLayoutParams(layoutParams);

        // Every tap on the image is forwarded to the base class as a click notification.
        imageView.setOnClickListener(view -> notifyClicked());

        imageView.setImageBitmap(bitmap);

        imageView.invalidate();

        this.imageView = imageView;

        // Success is reported only after the view is fully built, so a createContentView call made
        // from the load callback gets the finished image.
        notifyLoaded();
        NavidadLogger.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public List<ResultState> getExpiredStates() {
        // Nothing expires for this adapter, and a new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public void cleanupAdapter() {
        NavidadLogger.getLogger().debug("cleanup() - cleanupAdapter");
        // After this, createContentView returns null until loadAd succeeds again.
        imageView = null;
        NavidadLogger.getLogger().debug("cleanup() - Exit");
    }

    @Override
    @UiThread
    public View createContentView() {
        NavidadLogger.getLogger().debug("getAd() - Entry");
        // The view request is reported even when imageView is null, for example before a load or
        // after cleanup.
        notifyViewRequested();
        NavidadLogger.getLogger().debug("getAd() - Exit");
        return imageView;
    }
}
