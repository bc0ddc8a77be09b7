/*
 * Drives one banner slot over time: a pausable timer, the display strategy's current result and
 * the container's display state decide when the shown ad is bound, cleared or replaced.
 * processAdResultUpdate is the core step: it takes the strategy's result, optionally records how
 * long it has been shown through the ShownTimeTracker sink (which moves it between DISPLAYED,
 * ENDING and COMPLETED), then posts the matching UI callback and re-arms the timer. It is entered
 * from show, from lifecycle resume, from storage events and, through ShowBannerTask, from
 * timeLimitReached, while hiding and pausing go through hideInternal, which pauses the timer.
 * currentAd and listener are shared state set by processAdResultUpdate and show and read by the UI
 * callbacks.
 */
package ads.banner;

import android.app.Activity;

import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;

import app.util2.DelayUtil;
import ads.callback.AdEventListener;
import mobile.ads.inventory.core.AppServices;
import rtb.renderer.RtbBannerAdapter;
import app.ads.adapter.AdAdapter;
import ad.fill.Loader;
import app.state.flags.ContainerStateHandler;
import app.ads.display.AbstractAdPresenter;
import app.ads.display.AbstractDisplayStrategy;
import app.ads.display.AdDisplayStrategyProvider;
import app.ads.display.ResultSink;
import app.ads.display.ViewContainerHolder;
import app.ads.display.timer.PausableTimer;
import app.ads.display.timer.TimerOwner;
import navidad.event.EventJsonBuilder;
import ads.selection.navidad.LifecycleHost;
import app.ads.loading.stop.ForceStop;
import app.ads.result.AdResultRepository;
import app.ads.result.ResultState;
import app.events.AdEvent;
import app.banner.container.BannerContainer;
import ads.banner.strategy.BannerAdUnitResult;
import ad.format.AdFormat;
import ad.format.NavidadLogger;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public abstract class BannerController<T extends BannerAdUnitResult, U extends TimedDisplayStrategy<T>>
        extends AbstractAdPresenter<T, U>
        implements BannerAdDisplayController,
                   TimerOwner,
                   Observer {
    
    /**
     * Used both as the wait before retrying when no display strategy is available and as the step
     * after a click or failed show pushes the timer forward.
     */
    public static final long RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3L);

    /**
     * Adapter of the last result processAdResultUpdate looked at; onShow, onCompleting and
     * hideInternal read it.
     */
    public BannerAdAdapter currentAd;
    public final AdUnits adUnits;
    /**
     * Container the banner is attached to on show and bound to or cleared from as the result's
     * state changes.
     */
    public final BannerContainer session;
    /**
     * Holds the display state; most paths here proceed only while isDisplaying() reports true.
     */
    public final ContainerStateHandler container;
    /**
     * Measures how long the current ad has been shown and is re-armed at the end of each
     * processAdResultUpdate branch.
     */
    public PausableTimer timer;


    public BannerController(final AdDisplayStrategyProvider<U> adDisplayStrategy,
                            final AdResultRepository<T> adStorage,
                            final ResultSink<T> resultSink,
                            final Loader uiExecutor,
                            final BannerContainer session,
                            final LifecycleHost adSystemConfig,
                            final AppServices settings,
                            final EventJsonBuilder eventBuilder,
                            final AdUnits adUnits,
                            final ContainerStateHandler container) {

        super(adDisplayStrategy, resultSink, uiExecutor, settings, eventBuilder);

        this.adUnits = adUnits;
        this.session = session;
        this.container = container;
        this.timer = new PausableTimer(this, "navidad-b-timer");

        // Registers this Observer with the result storage and the lifecycle host; storage and
        // lifecycle AdEvents that reach update() are dispatched there.
        DelayUtil.register(adStorage, this);
        adSystemConfig.addLifecycleObserver(this);
    }


    public void showIfAllowed() {
        if (!container.isDisplaying()) {
            NavidadLogger.getLogger().debug(
                    adUnits + " - Banners should not be shown");
        } else {
            // Passes true, so the timer's elapsed time is recorded against the current result
            // before its state is acted on.
            processAdResultUpdate(true);
        }
    }

    public void scheduleUpdate() {

        if (!container.isDisplaying()) {
            NavidadLogger.getLogger().debug(
                    adUnits + " - update() - Banners should not be shown");
        } else {
            // Passes false: the stored state is acted on without recording any shown time.
            processAdResultUpdate(false);
        }
    }

    @VisibleForTesting
    public void processAdResultUpdate(final boolean countersUpdate) {
        NavidadLogger.getLogger().debug(adUnits + " - processAdResultUpdate(AfterTimeLimitReached - {}) - Entry", countersUpdate);
        final U strategy = resolveDisplayStrategy();
        // Without a strategy nothing can be chosen, so the timer is re-armed for 3000 ms and the
        // whole step is retried.
        if (strategy == null) {
            NavidadLogger.getLogger().debug(adUnits + " - Display strategy is null. Retrying to fetch in {} millis",
                    RETRY_DELAY_MILLIS);
            timer.schedule(RETRY_DELAY_MILLIS, true);
            return;
        }

        // The result sink given to the constructor must be a ShownTimeTracker; this cast throws
        // otherwise.
        ShownTimeTracker<T> timeTracker = (ShownTimeTracker<T>) resultSink;
        final T adResult = strategy.getResult();
        if (adResult == null) {
            NavidadLogger.getLogger().debug(adUnits + " - No providers in ad storage. Retrying in {} millis",
                    strategy.timeoutMillis);
            // An empty storage clears the source's result and waits the strategy's timeout before
            // checking again.
            timeTracker.source.onUpdateResult(null);
            timer.schedule(strategy.timeoutMillis, false);
            return;
        }

        currentAd = adResult.adUnit;
        ResultState updateStateDuringRefill = adResult.state;
        // READY results have not been shown yet, so only already shown results get their elapsed
        // time recorded; recording can change adResult.state, which the switch below reads.
        if (countersUpdate && updateStateDuringRefill != ResultState.READY) {

            timeTracker.updateShownTime(adResult, timer.getElapsedMillis());
        }

        switch (adResult.state) {
            case COMPLETED:
                NavidadLogger.getLogger().debug(adUnits + " - COMPLETED state set");

                // After recording, a completed ad is re-evaluated with false, so the strategy is
                // asked again and this recursion goes at most one level deep.
                if (countersUpdate) {
                    processAdResultUpdate(false);
                } else {
                    // Completion is handled on the UI thread, and the next check comes after the
                    // strategy's timeout.
                    uiExecutor.postDelayed(this::onCompleting);
                    timer.schedule(strategy.timeoutMillis, false);
                }
                break;

            case ENDING:
                NavidadLogger.getLogger().debug(adUnits + " - ENDING state set");

                // The timer is re-armed for what remains of the load time, the point at which
                // ShownTimeTracker would mark the result COMPLETED.
                uiExecutor.postDelayed(this::onEnding);
                long loadTime = timer.remainingMillis(adResult.getLoadTime());
                timer.schedule(loadTime, false);
                break;

            case DISPLAYED:
                NavidadLogger.getLogger().debug(adUnits + " - DISPLAYED state set");

                // The timer is re-armed for what remains of the expire time, the point at which
                // ShownTimeTracker would mark the result ENDING.
                uiExecutor.postDelayed(this::onDisplayed);
                long expireTime = timer.remainingMillis(adResult.getExpireTime());
                timer.schedule(expireTime, false);
                break;

            case READY:
                NavidadLogger.getLogger().debug(adUnits + " - READY state set");

                // First show of a fresh result: recording a shown time of 0 marks it DISPLAYED
                // when its expire time is positive, the impression is reported once here, and the
                // timer gets the full expire time.
                timeTracker.updateShownTime(adResult, 0L);
                reportImpression(adResult);
                uiExecutor.postDelayed(this::onShow);
                timer.schedule(adResult.getExpireTime(), true);
                break;

            default:
                break;
        }

        NavidadLogger.getLogger().debug(adUnits + " - processAdResultUpdate() - Exit");
    }

    public void timeLimitReached(final boolean countersUpdate) {
        NavidadLogger.getLogger().debug(adUnits + " - timeLimitReached() - Entry");

        // With true the show step is posted through uiExecutor; with false it runs on the calling
        // thread.
        if (countersUpdate) {
            uiExecutor.execute(new ShowBannerTask(this));
        }
        else {
            new ShowBannerTask(this).run();
        }

        NavidadLogger.getLogger().debug(adUnits + " - timeLimitReached() - Exit");
    }

    @Override
    @UiThread
    public void onShowFailed(final AdAdapter adapter,
                             final String errMessage) {
        super.onShowFailed(adapter, errMessage);

        // Adapters reporting isSetup() keep their schedule; for the others the timer is pushed
        // near the end of the load time on the UI executor.
        if (adapter.isSetup()) {
            return;
        }

        uiExecutor.execute(() -> {
            restartTimerForAd(adapter);
        });
    }

    @Override
    @UiThread
    public void release() {
        NavidadLogger.getLogger().debug(adUnits + " - hide");
        // HIDE, unlike PAUSE, also cleans the session and drops the listener in hideInternal.
        hideInternal(ContainerDisplayStates.HIDE);
        NavidadLogger.getLogger().debug(adUnits + " - hide() - Exit");
    }

    @Override
    public void show(final ViewContainerHolder viewContainerHolder,
                     final Activity activity,
                     final AdEventListener settings) {

        NavidadLogger.getLogger().info(AdFormat.BANNER.networkType, adUnits + " - show");
        this.listener = settings;
        this.uiExecutor.assertUiThread();

        // A second show while already displaying keeps the first listener's banner as is, but the
        // listener field has already been replaced.
        if (this.container.isDisplaying()) {
            NavidadLogger.getLogger().debug(adUnits + " - Banner already showing - Exit");
            return;
        }
        session.attach(activity, viewContainerHolder.container);

        ContainerDisplayStates updatedState = this.container.updateState(ContainerDisplayStates.SHOW);
        // The session stays attached even when the state does not become DISPLAYING; a later
        // lifecycle resume can then start the display.
        if (updatedState != ContainerDisplayStates.DISPLAYING) {
            NavidadLogger.getLogger().debug(adUnits + " - Banner in paused state - Exit");
            return;
        }

        // Starts the display cycle without recording time, so a READY result is shown or a stored
        // one resumes from its saved state.
        uiExecutor.execute(() -> processAdResultUpdate(false));
        NavidadLogger.getLogger().debug(adUnits + " - show() - Exit");
    }

    @Override
    @UiThread
    public void onAdClicked(final AdAdapter adapter) {
        super.onAdClicked(adapter);

        if (adapter.isSetup()) {
            return;
        }

        uiExecutor.execute(() -> {
            restartTimerForAd(adapter);
        });
    }

    @Override
    @UiThread
    public void onAdDismissed(final AdAdapter adapter,
                              final boolean completed) {
        super.onAdDismissed(adapter, completed);

        if (adapter.isSetup()) {
            return;
        }

        AbstractDisplayStrategy strategy = resolveDisplayStrategy();

        if (strategy == null) {
            NavidadLogger.getLogger().warn("Display strategy is null");
            return;
        }

        T currentResult = (T) strategy.getResult();
        if (currentResult == null) {
            NavidadLogger.getLogger().debug(adUnits + " - No valid ad result");
            return;
        }
        AdAdapter currentAdapter = currentResult.adUnit;

        // Only the current RTB adapter re-arms the timer on dismissal, for what remains of its
        // expire time; other dismissals change nothing here.
        if (currentAdapter.getName().equals(adapter.getName())) {
            if (currentAdapter instanceof RtbBannerAdapter) {
                long expireTime = timer.remainingMillis(currentResult.getExpireTime());
                timer.schedule(expireTime, false);
            }
        }
    }

    @Override
    @UiThread
    public void onDirectDisplay() {
        // A direct display removes the overlay, and a deferred one shows it.
        if (this.session != null) {
            this.session.hideOverlay();
        }
    }

    @Override
    @UiThread
    public void onDeferredDisplay() {
        if (this.session != null) {
            this.session.showOverlay();
        }
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }

    @Override
    public ResultSink<T> getResultSink() {
        return resultSink;
    }

    // Restart slightly before the adapter's load time runs out.
    public final long getRetryDelay(final BannerAdAdapter bannerAdapter) {
        return (long) (bannerAdapter.getLoadTime() * 0.9);
    }

    public final void hideInternal(final ContainerDisplayStates newState) {
        NavidadLogger.getLogger().debug(adUnits + " - hideInternal");
        uiExecutor.assertUiThread();

        // When the session is adjustable, the displayed ad is first moved near its end so the
        // counted update below classifies it before the slot hides.
        if (session != null && session.isAdjustable()) {
            NavidadLogger.getLogger().debug(adUnits + " - Complete current ad");
            if (!container.isDisplaying()) {
                NavidadLogger.getLogger().debug(adUnits + " - Complete current ad ignored, banner is hidden");
            } else {
                final U strategy = resolveDisplayStrategy();
                if (strategy == null) {
                    NavidadLogger.getLogger().warn("Display strategy null");
                } else {
                    final T completedResult = strategy.getResult();
                    if (completedResult == null) {
                        NavidadLogger.getLogger().debug(adUnits + " - No valid ad result");
                    } else if (completedResult.adUnit.isSetup()) {
                        NavidadLogger.getLogger().debug(adUnits + " - Complete on offline ad, ignoring");
                    } else {
                        NavidadLogger.getLogger().debug(adUnits + " - Valid completed ad result: {}", completedResult.state);

                        // The compound assignment truncates back to long: a load time of 60000
                        // gives an elapsed time of 58500.
                        long loadedTime = completedResult.getLoadTime();
                        loadedTime *= 0.975;
                        timer.setElapsedMillis(loadedTime);
                        processAdResultUpdate(true);
                    }
                }
            }
        }

        // The completion step above must run before this state change, since it is gated on the
        // container still displaying.
        container.updateState(newState);
        if (session != null) {
            session.hideContainer(adSystem, adUnits);

            // Only a full hide cleans the session; a pause keeps it for resuming.
            if (newState == ContainerDisplayStates.HIDE) {
                session.clean();
            }

            // The timer pause is posted to the UI executor rather than run inline.
            uiExecutor.execute(() -> {
                timer.pause();
            });
        }

        NavidadLogger.getLogger().debug(adUnits + " - hideInternal() - ForceStopCondition.isStopped - {}", ForceStop.forced);

        // On a full hide the listener hears onAdReady with false for the last ad and is then
        // released; a pause keeps it.
        if (newState == ContainerDisplayStates.HIDE) {
            if (currentAd != null && listener != null) {
                listener.onAdReady(adUnits, currentAd.getName(), false);
            }
            listener = null;
        }

        NavidadLogger.getLogger().debug(adUnits + " - hideInternal() - Exit");
    }

    public void restartTimerForAd(final AdAdapter adapter) {
        // Same lookup as onAdDismissed; nothing happens when the strategy or its result is
        // missing.
        AbstractDisplayStrategy strategy = resolveDisplayStrategy();
        if (strategy == null) {
            NavidadLogger.getLogger().warn("Display strategy is null");
            return;
        }

        T currentResult = (T) strategy.getResult();
        if (currentResult == null) {
            NavidadLogger.getLogger().debug(adUnits + " - No valid ad result");
            return;
        }
        BannerAdAdapter currentAdapter = currentResult.adUnit;

        if (currentAdapter.getName().equals(adapter.getName())) {
            long millis = getRetryDelay(currentAdapter);
            NavidadLogger.getLogger().debug(adUnits + " - stopwatchTimer.elapsedTime() = {}", timer.getElapsedMillis());
            // Elapsed time jumps to 90% of the load time (54000 of 60000 ms) and the timer fires
            // again after 3000 ms, so the ad is soon treated as ending.
            timer.setElapsedMillis(millis);
            timer.schedule(RETRY_DELAY_MILLIS, false);
        } else {
            String msg = String.format("Current adapter and storage adapter don't match [current=%s, storage=%s]",
                    adapter.getName(), currentAdapter.getName());
            NavidadLogger.getLogger().error(msg);
        }
    }

    @Override
    public void update(final Observable observable,
                       final Object data) {
        NavidadLogger.getLogger().debug(adUnits + " - update() - Entry");

        // Observer notifications that carry no AdEvent are ignored.
        if (!(data instanceof AdEvent)) {
            NavidadLogger.getLogger().debug(adUnits + " - update() - Exit");
            return;
        }

        AdEvent event = (AdEvent) data;

        switch (event) {
            case AD_UNIT_RESULT_ADDED_TO_STORAGE:
                NavidadLogger.getLogger().debug(adUnits + " - update() - {}", AdEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE);
                // A new stored result is acted on through scheduleUpdate on the UI executor,
                // without recording shown time.
                uiExecutor.execute(this::scheduleUpdate);
                break;
            case CLIENT_LIFECYCLE_RESUME:
                NavidadLogger.getLogger().debug(adUnits + " - update() - {}", AdEvent.CLIENT_LIFECYCLE_RESUME);
                if (this.container.isDisplaying()) {
                    NavidadLogger.getLogger().debug(adUnits + " - update() - Banner already showing");
                } else {
                    // Mirrors show() without re-attaching: the display restarts only if the resume
                    // state change yields DISPLAYING.
                    ContainerDisplayStates displayState = this.container.updateState(ContainerDisplayStates.RESUME);
                    if (displayState != ContainerDisplayStates.DISPLAYING) {
                        NavidadLogger.getLogger().debug(adUnits + " - update() - Banners should not be shown");
                    } else {
                        uiExecutor.execute(() -> processAdResultUpdate(false));
                    }
                }
                break;
            case CLIENT_LIFECYCLE_PAUSE:
                NavidadLogger.getLogger().debug(adUnits + " - update() - {}", AdEvent.CLIENT_LIFECYCLE_PAUSE);
                // Pausing hides with PAUSE, which pauses the timer but keeps the session and
                // listener.
                hideInternal(ContainerDisplayStates.PAUSE);
            default:
                break;
        }

        NavidadLogger.getLogger().debug(adUnits + " - update() - Exit");
    }

    /**
     * Posted for READY results; the check repeats because the container may have stopped
     * displaying before this runs.
     */
    public void onShow() {
        if (!container.isDisplaying()) {
            return;
        }

        // Binds the ad to the container, then reports the show to the listener through
        // onAdRewarded with the ad's extra parameters.
        session.bind(currentAd, adSystem, adUnits, this);

        if (listener != null) {
            NavidadLogger.getLogger().debug(adUnits + " - onAdShown() - Invoked");
            listener.onAdRewarded(adUnits, currentAd.getName(), currentAd.getExtraParams());
        }
    }

    public void onDisplayed() {
        if (!container.isDisplaying()) {
            return;
        }
        // DISPLAYED and ENDING results, when reached through a counted update, both clear the
        // adapter from the container.
        session.clearAdapter(adSystem, adUnits, this);
    }

    public void onEnding() {
        if (!container.isDisplaying()) {
            return;
        }
        session.clearAdapter(adSystem, adUnits, this);
    }

    public void onCompleting() {
        if (!container.isDisplaying()) {
            return;
        }
        // Offline ads stay bound once completed.
        if (currentAd != null && currentAd.getName().contains("o7offline")) {
            session.bind(currentAd, adSystem, adUnits, this);
            return;
        }
        session.clearAdapter(adSystem, adUnits, this);
    }
}
