/*
 * Base presenter that turns the inventory config into a display strategy, takes an ad result from
 * that strategy, and maps adapter callbacks to AdEventListener calls and analytics events.
 * prepareAd calls resolveDisplayStrategy, which finds this presenter's ad unit in the config,
 * posts a display hook to uiExecutor, and asks strategyProvider for the strategy of the unit's
 * placement. A missing config, strategy or result leads to an onAdapterError posted with a null
 * adapter. The listener field is mutable state that subclasses set before showing, and every
 * callback skips notification while it is null.
 */
package app.ads.display;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.callback.AdEventListener;
import ads.adapter.error.AdErrorCategory;
import mobile.ads.inventory.core.AppServices;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterShowCallback;
import ad.fill.Loader;
import navidad.event.EventJsonBuilder;
import navidad.event.ad.AdRetrievedEvent;
import navidad.event.ad.AdShowFailedEvent;
import app.ads.result.AdUnitResult;
import ads.selection.navidad.AdRequestContext;
import ad.format.AdFormat;
import ad.format.NavidadLogger;

/**
 * CAUTION: Decides on which strategy to use
 */
public abstract class AbstractAdPresenter<T extends AdUnitResult<?>, U extends AbstractDisplayStrategy<T>> implements AdAdapterShowCallback {

    public AppServices adSystem;

    public Loader uiExecutor;

    public AdEventListener listener;

    public EventJsonBuilder eventContext;

    public AdDisplayStrategyProvider<U> strategyProvider;

    public ResultSink<T> resultSink;


    public AbstractAdPresenter(AdDisplayStrategyProvider<U> strategyProvider, ResultSink<T> resultSink, Loader uiExecutor, AppServices adSystem, EventJsonBuilder eventContext) {
        this.strategyProvider = strategyProvider;
        this.resultSink = resultSink;
        this.uiExecutor = uiExecutor;
        this.adSystem = adSystem;
        this.eventContext = eventContext;
    }

    @Deprecated
    public abstract AdUnits getAdUnits();

    /**
     * The presenter's ad unit, under the name its event helpers use.
     */
    public AdUnits getAdUnits2() {
        return getAdUnits();
    }

    @UiThread
    @Override
    public void onAdapterError(AdAdapter adAdapter, String reason) {
        uiExecutor.shutdown();

        // A null adapter is expected here, because notifyAdNotReady and prepareAd pass one, so the
        // reported name becomes the literal "null".
        String adapterName = adAdapter != null ? adAdapter.getName() : "null";

        NavidadLogger.getLogger().info(AdFormat.fromAdUnits(getAdUnits2()), "Ad show failed: {} [{}]", adapterName, reason);

        if (listener != null) {
            listener.onAdFailed(getAdUnits2(), adapterName, reason);
        }
    }

    @UiThread
    @Override
    public void onAdapterShown(AdAdapter adapter) {
        uiExecutor.shutdown();

        NavidadLogger.getLogger().debug(AdFormat.fromAdUnits(getAdUnits2()), "Ad clicked: {}", adapter.getName());

        if (listener != null) {

            // The listener always gets onAdClosed, and also gets onAdClicked when isSetup() is
            // true. Unlike onAdapterError, this path calls methods on the adapter, so the adapter
            // must not be null.
            listener.onAdClosed(getAdUnits2(), adapter.getName());

            if (adapter.isSetup()) {
                listener.onAdClicked(getAdUnits2());
            }
        }
    }

    @UiThread
    @Override
    public void onAdapterClosed(AdAdapter adapter, boolean isResume) {
        uiExecutor.shutdown();

        NavidadLogger.getLogger().debug(AdFormat.fromAdUnits(getAdUnits2()), "Ad dismissed: {}", adapter.getName());

        if (listener != null) {
            listener.onAdReady(getAdUnits2(), adapter.getName(), isResume);
        }
    }

    /**
     * A show failure, under the name the controllers report and override it by.
     */
    @UiThread
    public void onShowFailed(AdAdapter adapter, String reason) {
        onAdapterError(adapter, reason);
    }

    @UiThread
    public void onAdWillShow(AdAdapter adapter) {
        // The adapter is dereferenced at once, so callers must pass a real adapter; presentResult
        // passes the result's adUnit.
        uiExecutor.shutdown();

        String adapterName = adapter.getName();
        NavidadLogger.getLogger().debug(AdFormat.fromAdUnits(getAdUnits2()), "Ad will show: {}", adapterName);

        if (listener != null) {
            listener.onAdLoaded(getAdUnits2(), adapterName);
        }
    }

    @UiThread
    public void onDirectDisplay() {
    }

    @UiThread
    public void onDeferredDisplay() {
    }

    /**
     * Returns null when the inventory has no config, when no unit id matches getSystemName()
     * ignoring case, or when the matched unit has no placement. The first matching unit wins. A
     * match posts onDirectDisplay if the unit is enabled, otherwise onDeferredDisplay, even when
     * its placement is null. Each call posts again, so prepareAd(true) posts a hook twice because
     * reportImpression resolves a second time.
     */
    public U resolveDisplayStrategy() {
        InventoryConfig adapterConfig = adSystem.inventory.getConfig();
        if (adapterConfig != null) {

            NavidAdConfig.AdUnit config = null;
            for (NavidAdConfig.AdUnit current : adapterConfig.getNavidAdConfig().getAdUnits()) {
                if (current.id.equalsIgnoreCase(getAdUnits2().getSystemName())) {
                    config = current;
                    break;
                }
            }

            if (config != null) {
                if (config.enabled) {
                    uiExecutor.postDelayed(this::onDirectDisplay);
                } else {
                    uiExecutor.postDelayed(this::onDeferredDisplay);
                }

                NavidAdConfig.Placement resolvedPlacement = config.placement;
                if (resolvedPlacement != null) {
                    NavidadLogger.getLogger().verbose("getAdDisplayStrategy() - {}", resolvedPlacement.name);
                    return strategyProvider.getAdDisplayStrategy(resolvedPlacement);
                }
            }
        } else {
            NavidadLogger.getLogger().trace("getAdDisplayStrategy() - config not available");
            return null;
        }

        NavidadLogger.getLogger().trace("getAdDisplayStrategy() - no display strategy");
        return null;
    }

    public ResultSink<T> getResultSink() {
        return resultSink;
    }

    @UiThread
    public void notifyAdNotReady() {
        // Reports the failure in two steps. onAdapterError gives the listener onAdFailed with
        // adapter name "null", then an AdShowFailedEvent is tracked. That event uses the
        // AD_NOT_READY message and passes null or zero for every other value.
        AdErrorCategory reason = AdErrorCategory.AD_NOT_READY;

        NavidadLogger.getLogger().trace("fireAdNotReady");
        onAdapterError(null, reason.message);

        adSystem.analytics.track(new AdShowFailedEvent(getAdUnits2(),
            null,
            0L,
            reason.message,
            null,
            0L,
            0L,
            eventContext,
            reason.message)
        );
    }


    /**
     * Returns the strategy's current result. It returns null when no strategy resolves or the
     * strategy has no result, and in both cases an onAdapterError is posted to uiExecutor instead
     * of being called directly. When fireImpression is true, a non-null result goes through
     * reportImpression before it is returned.
     */
    public T prepareAd(boolean fireImpression) {
        T adResult = null;

        U displayStrategy = resolveDisplayStrategy();
        if (displayStrategy != null) {

            adResult = displayStrategy.getResult();
            if (adResult != null) {

                if (fireImpression) {
                    reportImpression(adResult);
                }

            } else {
                NavidadLogger.getLogger().trace("AdResult is null");

                uiExecutor.postDelayed(() -> onAdapterError(null, "Ad adapter null"));
                NavidadLogger.getLogger().trace("showAd() - Exit");
            }

        } else {
            uiExecutor.postDelayed(() -> onAdapterError(null, "DisplayStrategy not available"));
            NavidadLogger.getLogger().trace("AdDisplayStrategy null - Exit");
        }

        return adResult;
    }

    public void reportImpression(AdUnitResult<?> adResult) {
        AdRequestContext adSelection = adResult.adUnit.getAdSelection();

        AdDisplayStrategy<?> usedDisplayStrategy = resolveDisplayStrategy();
        // The event's time value is lastUpdate minus getLoadTime(). For example, with load time
        // 1000 and lastUpdate still 0 at clock 1500, lastUpdate becomes 1500 and 500 is reported.
        // A later report at clock 2000 still gives 500.
        if (usedDisplayStrategy != null) {

            // The last update time is stamped on first use
            adSystem.analytics.track(new AdRetrievedEvent(adSelection.adUnits,
                adResult.adUnit.getName(),
                adSelection.getConfigTimeout(),
                adSelection.attempt,
                usedDisplayStrategy.getName().getId(),
                adSelection.name,
                adSelection.requestId,
                (adSelection.lastUpdate != 0
                    ? adSelection.lastUpdate
                    : (adSelection.lastUpdate = System.currentTimeMillis())) - adSelection.getLoadTime(),
                eventContext));

        } else {
            NavidadLogger.getLogger().warn("Display strategy null");
        }
    }
}
