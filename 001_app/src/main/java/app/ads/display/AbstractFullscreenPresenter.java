/*
 * Fullscreen show flow: track an AdShowEvent, store the listener, take a result through
 * prepareAd(true), post the adapter's show, then return the used result to the result sink. The
 * adapter receives this presenter as its callback.
 */
package app.ads.display;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;

import ads.callback.AdEventListener;
import mobile.ads.inventory.core.AppServices;
import app.ads.adapter.AdUnitBase;
import ad.fill.Loader;
import navidad.event.EventJsonBuilder;
import navidad.event.ad.AdShowEvent;
import app.ads.result.ResultState;
import app.ads.result.SimpleAdUnitResult;
import ad.format.AdFormat;
import ad.format.NavidadLogger;

public abstract class AbstractFullscreenPresenter<T extends SimpleAdUnitResult<? extends AdUnitBase>, U extends AbstractDisplayStrategy<T>> extends AbstractAdPresenter<T, U> implements Presentable {

    public final AdUnits adUnits;


    public AbstractFullscreenPresenter(AdDisplayStrategyProvider<U> strategyProvider, ResultSink<T> resultSink, Loader uiExecutor, AppServices adSystem, EventJsonBuilder eventContext, AdUnits adUnits) {
        super(strategyProvider, resultSink, uiExecutor, adSystem, eventContext);
        this.adUnits = adUnits;
    }


    @Override
    public void show2(Activity activity, AdEventListener listener) {
        uiExecutor.execute(() -> doShow(listener, activity));
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }


    /*
     * Default implementation behind Presentable.show2
     */
    public void doShow(final AdEventListener listener, Activity activity) {
        NavidadLogger.getLogger().enter(AdFormat.fromAdUnits(adUnits), "show");

        adSystem.analytics.track(new AdShowEvent(adUnits));

        // Set before presentResult so the callbacks it posts can find the listener. A later show
        // replaces it.
        this.listener = listener;
        presentResult(activity);

        NavidadLogger.getLogger().trace("show() - Exit");
    }

    public final void presentResult(Activity activity) {

        T adUnitResult = prepareAd(true);
        if (adUnitResult != null) {
            AdUnitBase adAdapter = adUnitResult.adUnit;

            uiExecutor.postDelayed(() -> {
                onAdWillShow(adAdapter);
                adAdapter.showWithCallback(activity, this);
            });

            // Marked EXPIRED and delivered right after the show is posted, without waiting for the
            // adapter to report it shown.
            adUnitResult.state = ResultState.EXPIRED;
            getResultSink().deliver(adUnitResult);

        } else {
            // prepareAd has already posted its own onAdapterError for this case. The listener
            // therefore gets onAdFailed twice, once with that reason and once with the
            // AD_NOT_READY message.
            uiExecutor.postDelayed(this::notifyAdNotReady);
            NavidadLogger.getLogger().trace("showAd() - Ad unit result null - Exit");
        }
    }
}
