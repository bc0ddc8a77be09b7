/*
 * Drives the on-screen life of a banner or MREC ad unit by combining a display state handler, a
 * container and the current ad unit result. show() attaches the container, asks the state handler
 * for SHOW and, if that yields DISPLAYING, posts showAd() to the UI queue. update() reacts to
 * storage and lifecycle events. A stored result re-runs the display through onAdCompleted, resume
 * re-shows, and pause hides the container. showAd() moves a READY result to DISPLAYED, reports the
 * impression and binds the ad on the UI executor. A click marks the result ENDING so the next
 * stored result can replace it, and close() expires, releases and unbinds everything.
 */
package ads.banner2;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import ad.fill.Loader;
import ad.format.AdFormat;
import ad.format.NavidadLogger;
import ads.adapter.error.AdErrorCategory;
import ads.callback.AdEventListener;
import ads.selection.navidad.AdRequestContext;
import ads.selection.navidad.LifecycleHost;
import app.ads.adapter.AdAdapter;
import app.ads.container.BannerLifecycle;
import app.ads.display.AbstractAdPresenter;
import app.ads.display.AbstractDisplayStrategy;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.ResultSink;
import app.ads.display.ViewContainerHolder;
import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import app.ads.result.ResultState;
import mobile.ads.inventory.core.AppServices;
import app.events.AdEvent;
import app.state.flags.ContainerStateHandler;
import app.util2.DelayUtil;
import lombok.SneakyThrows;
import navidad.event.EventJsonBuilder;
import navidad.event.ad.AdDismissedEvent;
import navidad.event.ad.AdShowEvent;
import navidad.event.ad.AdShowFailedEvent;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class BannerPresenter<
    T extends AdUnitResult<BannerAd>,
    U extends AbstractDisplayStrategy<T>>
    extends AbstractAdPresenter<T, U>
    implements BannerAdDisplayController, Observer {

    public final BannerLifecycle<BannerAd> containerProvider;
    public final ContainerStateHandler stateManager;
    public final AdUnits adUnit;

    public BannerPresenter(final AdDisplayStrategyProvider<U> adStrategyProvider,
                           final ResultSink<T> adResourceProvider,
                           final Loader adSystem,
                           final AdResultRepository<T> storage,
                           final AppServices appServices,
                           final EventJsonBuilder eventJsonBuilder,
                           final BannerLifecycle<BannerAd> containerProvider,
                           final ContainerStateHandler stateManager,
                           final LifecycleHost lifecycleHost,
                           final AdUnits adUnit) {
        super(adStrategyProvider, adResourceProvider, adSystem, appServices, eventJsonBuilder);
        this.containerProvider = containerProvider;
        this.stateManager = stateManager;
        this.adUnit = adUnit;

        // Subscribes this presenter to both the result storage and the lifecycle host; their
        // notifications arrive in update().
        DelayUtil.registerObserver(storage, this);
        lifecycleHost.addLifecycleObserver(this);
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnit;
    }

    @Override
    public void show(Activity activity,
                     ViewContainerHolder viewContainer,
                     AdEventListener adEventListener) {
        NavidadLogger.getLogger().info(AdFormat.fromAdUnits(adUnit), "show");

        uiExecutor.checkUiThread();

        // The listener is replaced before the early exits, so a repeated show() call still swaps
        // in the newest listener.
        listener = adEventListener;

        if (stateManager.isDisplaying()) {
            NavidadLogger.getLogger().debug(adUnit + " - Mrec already showing - Exit");
            return;
        }
        // The container is attached even when the state change below does not reach DISPLAYING, so
        // a later RESUME in update() finds it ready.
        containerProvider.attach(activity, viewContainer.container);
        // updateState returns the resulting state; anything other than DISPLAYING (a paused host,
        // for example) leaves the ad for the resume path to show.
        if (stateManager.updateState(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            NavidadLogger.getLogger().debug(adUnit + " - Mrec in paused state - Exit");
            return;
        }
        uiExecutor.post(this::showAd);

        NavidadLogger.getLogger().debug("show() - Exit");
    }

    @Override
    public void onAdClicked(AdAdapter adAdapter) {
        super.onAdClicked(adAdapter);

        NavidadLogger.getLogger().debug("adClicked() - Entry");

        // prepareAd returns null when there is no current result, and then there is nothing to
        // mark.
        T adUnitResult = prepareAd(false);
        if (adUnitResult == null) {
            NavidadLogger.getLogger().debug("adClicked() - ad unit result null - Exit");
            return;
        }

        // ENDING is what onAdCompleted waits for: once storage reports a new result, the clicked
        // one becomes COMPLETED and the banner is refreshed.
        adUnitResult.state = ResultState.ENDING;
        resultSink.deliver(adUnitResult);

        NavidadLogger.getLogger().debug("adClicked() - Exit");
    }

    @Override
    @SneakyThrows
    public void close() {
        NavidadLogger.getLogger().debug("close() - Entry");

        // The state is set to HIDE first, so the container stays hidden even when the method exits
        // early below.
        stateManager.updateState(ContainerDisplayStates.HIDE);

        T adUnitResult = prepareAd(false);
        if (adUnitResult == null) {
            NavidadLogger.getLogger().debug("close() - ad unit null - Exit");
            return;
        }
        // A READY result was never displayed, so no dismissal is tracked and the container is left
        // as it is.
        if (adUnitResult.state == ResultState.READY) {
            NavidadLogger.getLogger().debug("close() - Ad state is {}, ad was not shown yet - Exit", adUnitResult.state);
            return;
        }

        adUnitResult.state = ResultState.EXPIRED;
        adUnitResult.adUnit.release();
        AdAdapter adAdapter = adUnitResult.adUnit;
        AdRequestContext adSelection = adAdapter.getAdSelection();
        // The duration is completion time minus send time; for example, sent at 1000 and completed
        // at 1600 gives 600.
        adSystem.eventReporter.track(new AdDismissedEvent(adSelection.adUnits,
            adAdapter.getName(), adSelection.getConfigTimeout(), adSelection.attempt,
            adSelection.name, adSelection.requestId,
            adSelection.getCompletionTime() - adSelection.getSendTime(),
            EventJsonBuilder.getInstance(),
            null));

        if (containerProvider != null) {
            containerProvider.hideContainer(adSystem, adUnit);
            containerProvider.clean();
        }

        // Clearing the listener stops onAdShown from calling back a listener that belongs to a
        // closed presenter.
        listener = null;

        NavidadLogger.getLogger().debug("close() - Exit");
    }

    @Override
    public void update(Observable observable, Object arg) {
        // This local value is only used in the log lines of the pause branch.
        final AdEvent event = AdEvent.CLIENT_LIFECYCLE_PAUSE;

        NavidadLogger.getLogger().debug("update() - Entry");

        // Arguments that are not AdEvent values are ignored.
        if (arg instanceof AdEvent) {
            switch ((AdEvent) arg) {
                case AD_UNIT_RESULT_ADDED_TO_STORAGE:
                    NavidadLogger.getLogger().debug("update() - {}", AdEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE);
                    // Posted to the UI queue because storage can notify from another thread, while
                    // onAdCompleted ends in showAd, which touches views.
                    uiExecutor.post(this::onAdCompleted);
                    break;

                case CLIENT_LIFECYCLE_RESUME:
                    NavidadLogger.getLogger().debug("update() - {} - Entry", AdEvent.CLIENT_LIFECYCLE_RESUME);

                    // On resume, an ad that is already displaying is left alone so it is not bound
                    // a second time.
                    if (stateManager.isDisplaying()) {
                        NavidadLogger.getLogger().debug(adUnit + " - update() - Mrec already showing");
                        break;
                    }
                    if (stateManager.updateState(ContainerDisplayStates.RESUME) != ContainerDisplayStates.DISPLAYING) {
                        NavidadLogger.getLogger().debug(adUnit + " - update() - Mrec should not be shown");
                        break;
                    }

                    uiExecutor.post(this::showAd);
                    break;

                case CLIENT_LIFECYCLE_PAUSE:
                    NavidadLogger.getLogger().debug(adUnit + " - update() - {}", event);
                    NavidadLogger.getLogger().debug("hide() - {} - Entry", event);
                    // On pause the state moves to PAUSE and the container is hidden through
                    // onAdShowFailed. The result itself is kept, so a RESUME can show it again.
                    stateManager.updateState(ContainerDisplayStates.PAUSE);
                    uiExecutor.execute(this::onAdShowFailed);
                    NavidadLogger.getLogger().debug("hide() - Exit");
                    break;

                default:
                    break;
            }
        }

        NavidadLogger.getLogger().debug("update() - Exit");
    }

    /**
     * Acts only on a result that a click has marked ENDING. It becomes COMPLETED, and if the state
     * is still DISPLAYING, showAd binds it again without a new impression, because COMPLETED is
     * not READY.
     */
    public void onAdCompleted() {
        T adUnitResult = prepareAd(false);
        if (adUnitResult == null) {
            NavidadLogger.getLogger().debug("update() - Ad unit result null - Exit");
            return;
        }

        if (adUnitResult.state != ResultState.ENDING) {
            NavidadLogger.getLogger().debug("update() - Not ENDING result - Exit");
            return;
        }

        adUnitResult.state = ResultState.COMPLETED;

        if (!stateManager.isDisplaying()) {
            NavidadLogger.getLogger().debug(adUnit + " - update() - Mrec should not be shown");
            return;
        }

        showAd();
    }

    public final void showAd() {
        NavidadLogger.getLogger().debug("showAd() - Entry");

        T adUnitResult = prepareAd(false);
        // With no result, the listener is told the ad is not ready and the state returns to HIDE,
        // so a later show() or RESUME can try again.
        if (adUnitResult == null) {
            uiExecutor.execute(this::notifyAdNotReady);

            NavidadLogger.getLogger().debug("showAd() - Ad unit result null - Exit");

            stateManager.updateState(ContainerDisplayStates.HIDE);
            return;
        }

        // Only a READY result counts as a new impression and becomes DISPLAYED. Any other state is
        // kept, so a re-show after resume rebinds a DISPLAYED ad without reporting the impression
        // twice.
        boolean isAdReady = adUnitResult.state == ResultState.READY;
        ResultState postShowState = adUnitResult.state;
        if (isAdReady) {
            reportImpression(adUnitResult);
            adSystem.eventReporter.track(new AdShowEvent(adUnit));
            postShowState = ResultState.DISPLAYED;
        }

        BannerAd bannerAd = adUnitResult.adUnit;
        // The ad and the readiness flag are captured now, so the deferred onAdShown sees them as
        // they were before the state change below.
        uiExecutor.execute(() -> onAdShown(bannerAd, isAdReady));

        adUnitResult.state = postShowState;
        // The updated result goes back through the result sink, so later prepareAd calls see its
        // new state.
        getResultSink().deliver(adUnitResult);

        NavidadLogger.getLogger().debug("showAd() - Exit");
    }


    public void onAdShown(BannerAd bannerAd, boolean isAdReady) {
        // If the container was detached between scheduling and running this method, the show is
        // reported as failed with the OTHER category and nothing is bound.
        if (!containerProvider.isAttached()) {
            reportEvent(bannerAd, AdErrorCategory.OTHER.code, "app container invalid");
            onShowFailed(bannerAd, "app container invalid");
            return;
        }

        // onAdWillShow fires only for a fresh ad, not when an already displayed ad is rebound.
        if (isAdReady) {
            onAdWillShow(bannerAd);
        }

        containerProvider.bind(bannerAd, adSystem, adUnit, this);

        // The field is copied into a local because close() can set it to null; the copy keeps the
        // null check and the call consistent.
        AdEventListener listener = this.listener;
        if (listener != null) {
            NavidadLogger.getLogger().debug("onAdShown() - Invoked");
            // The listener is given an empty map as the third argument.
            listener.onAdRewarded(adUnit, bannerAd.getName(), new HashMap<>());
        }
    }

    /**
     * Used as the pause handler in update(); it hides the container but leaves the result and its
     * state untouched.
     */
    public void onAdShowFailed() {
        if (containerProvider != null) {
            containerProvider.hideContainer(adSystem, adUnit);
        }
    }

    @SneakyThrows
    public final void reportEvent(AdAdapter adUnit, String errorCategory, String errorReason) {
        String networkName = adUnit.getName();
        AdRequestContext adSelection = adUnit.getAdSelection();
        // Total time is send time minus load time; for example, loaded at 200 and sent at 900
        // gives 700.
        long totalTime = adSelection.getSendTime() - adSelection.getLoadTime();
        adSystem.eventReporter.track(new AdShowFailedEvent(adSelection.adUnits,
            networkName, adSelection.getConfigTimeout(), errorCategory,
            adSelection.name, adSelection.requestId,
            totalTime,
            EventJsonBuilder.getInstance(),
            errorReason));
    }
}
