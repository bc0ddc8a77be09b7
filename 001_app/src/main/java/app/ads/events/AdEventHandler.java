/*
 * Turns callbacks from ad adapters and their sessions into analytics events, and passes the
 * relevant ones to the load listener, load handler or show callback. Most lifecycle steps (load,
 * load failure, show, show callback, click, dismiss, completion, preload) are reported at most
 * once per cycle through a boolean flag that each handler checks and then sets on first arrival.
 * cleanup clears most of these flags and drops the callbacks so the instance can serve another
 * cycle. Durations in the events are differences of timestamps held on the AdRequestContext. The
 * lock serialises the load-side fields against cleanup, while the show-side handlers are annotated
 * for the UI thread.
 */
package app.ads.events;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import app.ads.type.AdType;
import mobile.ads.inventory.core.AppServices;
import app.ads.inventory.navidad.logging.LogMarkers;
import ad.format.NavidadLogger;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterSession;
import app.ads.adapter.AdAdapterShowCallback;
import app.ads.adapter.AdLoadRequest;
import app.ads.adapter.AdLoadResultListener;
import adapter.filters.AdapterFilter;
import app.ads.display.AbstractAdPresenter;
import navidad.event.EventJsonBuilder;
import navidad.event.ad.AdClickedEvent;
import navidad.event.ad.AdCompletedEvent;
import navidad.event.ad.AdDismissedEvent;
import navidad.event.ad.AdLoadFailedEvent;
import navidad.event.ad.AdLoadedEvent;
import navidad.event.ad.AdPreloadRequestedEvent;
import navidad.event.ad.AdRequestFilteredEvent;
import navidad.event.ad.AdRequestedEvent;
import navidad.event.ad.AdShowFailedEvent;
import navidad.event.ad.AdShownCallbackEvent;
import navidad.event.ad.AdShownEvent;
import navidad.event.ad.HbLoaderLoadFailedEvent;
import navidad.event.ad.HbLoaderLoadedEvent;
import navidad.event.ad.HbLoaderRequestFilteredEvent;
import navidad.event.ad.HbLoaderRequestedEvent;
import ads.selection.navidad.AdRequestContext;
import app.ads.loading.config.LoadConfig;
import app.ads.hb.render.AbstractLoadSession;
import adapter.rtb.RtbBidderProvider;
import app.rtb.interstitial.support.RtbBid;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AdEventHandler implements AdEventListener {

    /**
     * Source of the analytics tracker; every event in this class goes through
     * context.analytics.track.
     */
    public AppServices context;

    /**
     * Read only while holding lock, and set to null by cleanup under the same lock; when it is
     * null, load results are logged and dropped.
     */
    public AdLoadResultListener loadListener;
    /**
     * Set by setLoadCallback; onLoadError and onLoadSucceeded cast it to AbstractLoadSession, so
     * any non-null value must be of that type or those calls throw ClassCastException.
     */
    public AdLoadRequest loadHandler;
    /**
     * Set by setShowCallback and cleared by cleanup outside the lock. Show-side handlers set their
     * once-flag before testing it, so a call made while it is null still uses up that step for the
     * cycle. onAdShown casts it to AbstractAdPresenter.
     */
    public AdAdapterShowCallback showCallback;

    /**
     * Once-flags. hbLoadFailed is shared by onHbLoadFailed, onLoadFailed and onLoadFailedCallback,
     * so only the first of the three reports in a cycle; loaded is shared by onLoaded,
     * onLoadedWithData and onLoadComplete in the same way.
     */
    public boolean clicked;
    public boolean loaded;
    public boolean hbLoadFailed;
    public boolean shown;
    public boolean callbackShown;
    public boolean showFailed;
    public boolean dismissed;
    public boolean completed;
    public boolean preloadRequested;
    /**
     * Marks that a click on a setup session has been tracked, so later clicks there are forwarded
     * but not tracked; cleanup does not reset it.
     */
    public boolean clickRecorded;

    /**
     * Guards loadListener and loadHandler: cleanup clears them under it, and the load-side
     * handlers hold it while reading and calling them, so a callback never sees one cleared and
     * the other not. Being reentrant, it can be taken again by a callback that re-enters this
     * handler on the same thread.
     */
    public Lock lock;

    /**
     * Starts with every once-flag false; callbackShown and clickRecorded rely on Java's default
     * false.
     */
    public AdEventHandler(AppServices context) {
        lock = new ReentrantLock();

        this.context = context;

        this.clicked = false;
        this.loaded = false;
        this.hbLoadFailed = false;
        this.shown = false;
        this.showFailed = false;
        this.dismissed = false;
        this.completed = false;
        this.preloadRequested = false;
    }

    /**
     * Reports a filtered request as AdRequestFilteredEvent unless a check suppresses it. The
     * checks run in order: no request context, checkFilter (a repeated no-connection filter), the
     * already-in-storage filter on a setup adapter, and the HB data filter type. The attempt is
     * sent as -1 instead of being read from the context.
     */
    @Override
    public void onAdEvent(AdAdapter adapter,
                          AdapterFilter filter) {
        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        // checkFilter may replace the adapter's request context; the local adRequestContext keeps
        // the old one for the event below.
        if (checkFilter(filter.getName(), adRequestContext, adapter)) {
            return;
        }

        if (adapter.isSetup() && "already-in-storage".equals(filter.getName())) {
            final NavidadLogger logger = NavidadLogger.getLogger();
            logger.logFormat("Not firing filtered event for [{}] for offline ads", "already-in-storage");
            return;
        }

        if (filter.getFilterType() == AdapterFilters.HB_DATA_FILTER) {
            final NavidadLogger logger = NavidadLogger.getLogger();
            logger.log("Not firing filtered event for missing hb data");
            return;
        }

        context.analytics.track(new AdRequestFilteredEvent(adRequestContext.adUnits,
                adapter.getName(),
                adRequestContext.getConfigTimeout(),
                -1,
                filter.getName(),
                adRequestContext.name,
                adRequestContext.requestId,
                EventJsonBuilder.getInstance()));
    }

    /**
     * Reports the first show as AdShownEvent and passes the session to the presenter.
     * checkTestBehaviour receives the current flags with shown forced true, and it runs before the
     * duplicate check, so repeats reach it too. The duration is show time minus load end time:
     * shown at 12000 ms after the load ended at 9500 ms gives 2500.
     */
    @UiThread
    @Override
    public void onAdShown(AdAdapterSession adAdapterSession) {
        final String adapterName = adAdapterSession.adUnitId;

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        adAdapterSession.checkTestBehaviour(loaded, true, callbackShown, clicked, dismissed);

        if (shown) {
            logger.log("Ad already shown, ignore others.");
            return;
        } else {
            shown = true;
        }

        if (showCallback != null) {
            final AdRequestContext adRequestContext = adAdapterSession.adSelection;

            context.analytics.track(new AdShownEvent(adRequestContext.adUnits,
                    adapterName,
                    adRequestContext.getConfigTimeout(),
                    adRequestContext.attempt,
                    adRequestContext.name,
                    adRequestContext.requestId,
                    adRequestContext.getShowTime() - adRequestContext.getLoadEndTime(),
                    EventJsonBuilder.getInstance()));

            // The show callback must be an AbstractAdPresenter here, or this cast throws
            // ClassCastException after the event has already been tracked.
            final AbstractAdPresenter<?, ?> displayController = (AbstractAdPresenter<?, ?>) showCallback;
            logger.logMarked(LogMarkers.forAdUnit(displayController.getAdUnits()), "Ad shown: {}", adAdapterSession.getName());
            // The presenter reports the impression to its listener.
            displayController.onAdWillShow(adAdapterSession);
        } else {
            logger.log("adAdapterShowCallback = null");
        }
    }

    /**
     * Works like onAdShown but is keyed on callbackShown and tracks AdShownCallbackEvent. It does
     * not notify the show callback; it only needs one to be set before it reports.
     */
    @UiThread
    @Override
    public void onShowCallbackInvoked(AdAdapterSession adAdapterSession) {

        final String adapterName = adAdapterSession.adUnitId;

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        adAdapterSession.checkTestBehaviour(loaded, shown, true, clicked, dismissed);

        if (callbackShown) {
            logger.log("Ad already shown for callback, ignore others.");
            return;
        } else {
            callbackShown = true;
        }

        if (showCallback != null) {
            final AdRequestContext adRequestContext = adAdapterSession.adSelection;

            context.analytics.track(new AdShownCallbackEvent(adRequestContext.adUnits,
                    adapterName,
                    adRequestContext.getConfigTimeout(),
                    adRequestContext.attempt,
                    adRequestContext.name,
                    adRequestContext.requestId,
                    adRequestContext.getShowTime() - adRequestContext.getLoadEndTime(),
                    EventJsonBuilder.getInstance()));
        } else {
            logger.log("adAdapterShowCallback = null");
        }
    }

    /**
     * Resets the handler for reuse. It drops the load callbacks and clears the once-flags under
     * the lock, then drops the show callback. After this, load and show results are logged as
     * having null callbacks, while tracking-only handlers such as onLoaded still report.
     */
    @Override
    public void cleanup() {
        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.log("cleanup()");

        lock.lock();
        try {
            loadListener = null;
            loadHandler = null;

            clicked = false;
            loaded = false;
            hbLoadFailed = false;
            shown = false;
            callbackShown = false;
            showFailed = false;
            dismissed = false;
            completed = false;
            preloadRequested = false;
        } finally {
            lock.unlock();
        }

        // Cleared outside the lock because the show-side handlers that read it do not take the
        // lock.
        showCallback = null;
    }

    /**
     * Reports the first HB loader failure with the error object and the load duration, which is
     * load end minus load start (4200 - 1200 = 3000 ms). A missing request context returns before
     * the flag is touched, so a later call that has a context can still report.
     */
    @Override
    public void onHbLoadFailed(AdAdapter adapter, AdLoadError error) {
        final String adapterName = adapter.getName();

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        if (hbLoadFailed) {
            logger.log("Ad already hb load failed, ignore others.");
            return;
        } else {
            hbLoadFailed = true;
        }

        context.analytics.track(new HbLoaderLoadFailedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.attempt,
                adRequestContext.name,
                adRequestContext.requestId,
                adRequestContext.getLoadEndTime() - adRequestContext.getLoadStartTime(),
                EventJsonBuilder.getInstance(),
                error));
    }

    /**
     * Reports a bid response as AdRequestedEvent, with success, bidder class, max price, and the
     * crid and cid read from the bid. It has no once-flag, so each call produces an event.
     */
    @Override
    public void onHbBidResponse(AdAdapter adapter, String bidderClass, Double maxPrice, Boolean isSuccess) {
        final String adapterName = adapter.getName();

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        adRequestContext.getLoadStartTime();

        // Either value is null when neither the context's first response nor an
        // RtbBidderProvider's winning bid carries the field.
        final String crid = readBidField("crid", adapter);
        final String cid = readBidField("cid", adapter);

        context.analytics.track(new AdRequestedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.attempt,
                adRequestContext.name,
                adRequestContext.requestId,
                isSuccess,
                bidderClass,
                maxPrice,
                EventJsonBuilder.getInstance(),
                crid,
                cid));
    }

    /**
     * Reports a load failure with the error's code parts and the eCPM, and notifies no listener.
     * Because it shares hbLoadFailed with onHbLoadFailed and onLoadFailedCallback, whichever of
     * them runs first is the only one reported in a cycle.
     */
    @Override
    public void onLoadFailed(AdAdapter adapter,
                             AdLoadError error,
                             Double ecpm) {
        final String adapterName = adapter.getName();

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        if (hbLoadFailed) {
            logger.log("Ad already load failed, ignore others.");
            return;
        } else {
            hbLoadFailed = true;
        }

        context.analytics.track(new AdLoadFailedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.attempt,
                error.errorCode.code,
                adRequestContext.name,
                adRequestContext.requestId,
                adRequestContext.getLoadEndTime() - adRequestContext.getLoadStartTime(),
                ecpm,
                EventJsonBuilder.getInstance(),
                error.message,
                error.code,
                error.details));
    }

    /**
     * Reports completion once, timed from show to completion.
     */
    @UiThread
    @Override
    public void onCompleted(AdAdapterSession adAdapterSession) {
        final String adapterName = adAdapterSession.adUnitId;

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        if (completed) {
            logger.log("Ad already completed, ignore others.");
            return;
        } else {
            completed = true;
        }

        final AdRequestContext adRequestContext = adAdapterSession.adSelection;

        // the completion time is stamped on the first completion only
        if (adRequestContext.completedTime == 0L) {
            adRequestContext.completedTime = System.currentTimeMillis();
        }

        // Duration is completedTime minus show time: completed at 40000 after a show at 10000
        // gives 30000 ms.
        context.analytics.track(new AdCompletedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.attempt,
                adRequestContext.name,
                adRequestContext.requestId,
                adRequestContext.completedTime - adRequestContext.getShowTime(),
                EventJsonBuilder.getInstance()));
    }

    /**
     * Reports a session's load failure and tells the load listener, both under the lock, with a
     * null eCPM. If the listener is null nothing is tracked, yet hbLoadFailed stays set, so later
     * failures in this cycle are dropped.
     */
    @Override
    public void onLoadFailedCallback(AdAdapterSession adAdapterSession,
                                     AdLoadError error) {
        final String adapterName = adAdapterSession.adUnitId;

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        if (hbLoadFailed) {
            logger.log("Ad already load failed, ignore others.");
            return;
        } else {
            hbLoadFailed = true;
        }

        final String adapterName1 = adAdapterSession.adUnitId;

        logger.logFormat("AdAdapter = {}", adapterName1);

        lock.lock();
        try {
            if (loadListener != null) {
                final AdRequestContext adRequestContext = adAdapterSession.adSelection;

                context.analytics.track(new AdLoadFailedEvent(adRequestContext.adUnits,
                        adapterName1,
                        adRequestContext.getConfigTimeout(),
                        adRequestContext.attempt,
                        error.errorCode.code,
                        adRequestContext.name,
                        adRequestContext.requestId,
                        adRequestContext.getLoadEndTime() - adRequestContext.getLoadStartTime(),
                        null,
                        EventJsonBuilder.getInstance(),
                        error.message,
                        error.code,
                        error.details));

                // A TIMEOUT stops here: the event above is its only trace, and the listener hears
                // about every other error code.
                if (error.errorCode != AdErrorCode.TIMEOUT) {
                    loadListener.onAdLoadFailed(adAdapterSession, error.errorCode);
                }
            } else {
                logger.log("adAdapterLoadCallback = null");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reports the adapter's request as HbLoaderRequestedEvent on every call; no once-flag applies.
     */
    @Override
    public void onAdStored(AdAdapter adapter) {
        final String adapterName = adapter.getName();
        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        context.analytics.track(new HbLoaderRequestedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.attempt,
                adRequestContext.name,
                adRequestContext.requestId,
                EventJsonBuilder.getInstance()));
    }

    /**
     * Reports the first preload request per cycle, using the context passed in rather than the
     * session's. A null context returns before the flag is set.
     */
    @Override
    public void onPreload(AdAdapterSession adAdapterSession,
                          AdRequestContext adRequestContext) {
        final String adapterName = adAdapterSession.adUnitId;
        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        if (adRequestContext == null) {
            return;
        }

        if (preloadRequested) {
            logger.log("Preload already requested, ignore others.");
            return;
        } else {
            preloadRequested = true;
        }

        context.analytics.track(new AdPreloadRequestedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.name,
                EventJsonBuilder.getInstance()));
    }

    /**
     * Reports the first show failure with the error category's enum name and message, then passes
     * that name to the show callback. The duration is show time minus load end time, as in
     * onAdShown.
     */
    @UiThread
    @Override
    public void onShowFailed(AdAdapterSession adAdapterSession,
                             AdShowError error) {
        final String adapterName = adAdapterSession.adUnitId;

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        if (showFailed) {
            logger.log("Ad already show failed, ignore others.");
            return;
        } else {
            showFailed = true;
        }

        if (showCallback != null) {
            final AdRequestContext adRequestContext = adAdapterSession.adSelection;

            context.analytics.track(new AdShowFailedEvent(adRequestContext.adUnits,
                    adapterName,
                    adRequestContext.getConfigTimeout(),
                    error.category.name(),
                    adRequestContext.name,
                    adRequestContext.requestId,
                    adRequestContext.getShowTime() - adRequestContext.getLoadEndTime(),
                    EventJsonBuilder.getInstance(),
                    error.message));

            showCallback.onAdShowFailed(adAdapterSession, error.category.name());
        } else {
            logger.log("adAdapterShowCallback = null");
        }
    }

    /**
     * Reports the first load of the cycle with its eCPM and load duration, and notifies no
     * listener.
     */
    @Override
    public void onLoaded(AdAdapter adapter,
                         Double ecpm) {
        final String adapterName = adapter.getName();

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        if (loaded) {
            logger.log("Ad already loaded, ignore others.");
            return;
        } else {
            loaded = true;
        }

        context.analytics.track(new AdLoadedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.attempt,
                adRequestContext.name,
                adRequestContext.requestId,
                adRequestContext.getLoadEndTime() - adRequestContext.getLoadStartTime(),
                ecpm,
                EventJsonBuilder.getInstance()));
    }

    @Override
    public void setLoadCallback(AdLoadRequest adLoadRequest) {
        loadHandler = adLoadRequest;
    }

    @UiThread
    @Override
    public void setShowCallback(AdAdapterShowCallback adAdapterShowCallback) {
        showCallback = adAdapterShowCallback;
    }

    /**
     * Reports a session load and notifies the load listener under the lock, with a null eCPM.
     * loaded is set before the lock is taken, so if onLoaded or onLoadedWithData already claimed
     * the cycle, this returns without telling the listener.
     */
    @Override
    public void onLoadComplete(AdAdapterSession adAdapterSession) {
        final String adapterName = adAdapterSession.adUnitId;
        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        // Passes loaded as true because this call is the load being handled; the other flags go in
        // at their current values.
        adAdapterSession.checkTestBehaviour(true, shown, callbackShown, clicked, dismissed);

        if (loaded) {
            logger.log("Ad already loaded, ignore others.");
            return;
        } else {
            loaded = true;
        }

        lock.lock();
        try {
            if (loadListener != null) {
                final AdRequestContext adRequestContext = adAdapterSession.adSelection;

                context.analytics.track(new AdLoadedEvent(adRequestContext.adUnits,
                        adapterName,
                        adRequestContext.getConfigTimeout(),
                        adRequestContext.attempt,
                        adRequestContext.name,
                        adRequestContext.requestId,
                        adRequestContext.getLoadEndTime() - adRequestContext.getLoadStartTime(),
                        null,
                        EventJsonBuilder.getInstance()));

                loadListener.onAdLoaded(adAdapterSession);
            } else {
                logger.log("adAdapterLoadCallback = null");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reports the first load as HbLoaderLoadedEvent, with the caller's extra data map and the crid
     * and cid from the bid.
     */
    @Override
    public void onLoadedWithData(AdAdapter adapter,
                                 Map<String, String> extraData) {
        final String adapterName = adapter.getName();

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        if (loaded) {
            logger.log("Ad already loaded, ignore others.");
            return;
        } else {
            loaded = true;
        }

        final String crid = readBidField("crid", adapter);
        final String cid = readBidField("cid", adapter);

        context.analytics.track(new HbLoaderLoadedEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                adRequestContext.attempt,
                adRequestContext.name,
                adRequestContext.requestId,
                adRequestContext.getLoadEndTime() - adRequestContext.getLoadStartTime(),
                extraData,
                EventJsonBuilder.getInstance(),
                crid,
                cid));
    }

    /**
     * Handles the first dismissal. For types other than BANNER and MREC it tracks
     * AdDismissedEvent, timed from show to dismissal; for every type it then tells the show
     * callback.
     */
    @UiThread
    @Override
    public void onDismissed(AdAdapterSession adAdapterSession,
                            Boolean isCanceled) {
        final String adapterName = adAdapterSession.adUnitId;

        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        adAdapterSession.checkTestBehaviour(loaded, shown, callbackShown, clicked, true);

        if (dismissed) {
            logger.log("Ad already dismissed, ignore others.");
            return;
        } else {
            dismissed = true;
        }

        if (showCallback != null) {
            final AdRequestContext adRequestContext = adAdapterSession.adSelection;

            if (!adRequestContext.adUnits.getType().equals(AdType.BANNER) &&
                    !adRequestContext.adUnits.getType().equals(AdType.MREC)) {
                context.analytics.track(new AdDismissedEvent(adRequestContext.adUnits,
                        adapterName,
                        adRequestContext.getConfigTimeout(),
                        adRequestContext.attempt,
                        adRequestContext.name,
                        adRequestContext.requestId,
                        adRequestContext.getDismissTime() - adRequestContext.getShowTime(),
                        EventJsonBuilder.getInstance(),
                        isCanceled));
            }

            // A null isCanceled counts as not canceled here, while the tracked event above still
            // gets the raw value, which may be null.
            final boolean canceled = isCanceled != null && isCanceled;

            showCallback.onAdDismissed(adAdapterSession, canceled);
        } else {
            logger.log("adAdapterShowCallback = null");
        }
    }

    /**
     * Hands a session load error to the load handler under the lock. Nothing is tracked and no
     * once-flag applies, so every call is forwarded.
     */
    @Override
    public void onLoadError(AdAdapterSession adAdapterSession,
                            AdLoadError error) {
        lock.lock();
        try {
            if (loadHandler != null) {
                ((AbstractLoadSession) loadHandler).onLoadFailed(adAdapterSession, error);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Cases by clicked and setup. On a normal session, the first click stamps clickedTime if it is
     * unset, tracks AdClickedEvent and notifies the callback, and later clicks return early. On a
     * setup session every click reaches the callback, but only one made while clickRecorded is
     * false is tracked. clicked is set at the end even when the callback is null.
     */
    @UiThread
    @Override
    public void onClicked(AdAdapterSession adAdapterSession) {
        final String adapterName = adAdapterSession.adUnitId;
        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        adAdapterSession.checkTestBehaviour(loaded, shown, callbackShown, true, dismissed);

        // Only normal sessions are deduplicated here; setup sessions fall through on every click.
        if (clicked && !adAdapterSession.isSetup()) {
            logger.log("Ad already clicked, ignore others.");
            return;
        }

        if (showCallback != null) {
            final AdRequestContext adRequestContext = adAdapterSession.adSelection;

            if (clicked || adAdapterSession.isSetup()) {
                if (!clicked && adAdapterSession.isSetup()) {
                    // Report offline ads on first click only
                    if (!clickRecorded) {
                        if (adRequestContext.clickedTime == 0L) {
                            adRequestContext.clickedTime = System.currentTimeMillis();
                        }

                        context.analytics.track(new AdClickedEvent(adRequestContext.adUnits,
                                adapterName,
                                adRequestContext.getConfigTimeout(),
                                adRequestContext.attempt,
                                adRequestContext.name,
                                adRequestContext.requestId,
                                adRequestContext.clickedTime - adRequestContext.getShowTime(),
                                EventJsonBuilder.getInstance()));

                        clickRecorded = true;
                    }
                }
            } else {
                // The click delay is clickedTime minus show time (15300 - 12000 = 3300 ms); a
                // stamp already on the context is kept.
                if (adRequestContext.clickedTime == 0L) {
                    adRequestContext.clickedTime = System.currentTimeMillis();
                }

                context.analytics.track(new AdClickedEvent(adRequestContext.adUnits,
                        adapterName,
                        adRequestContext.getConfigTimeout(),
                        adRequestContext.attempt,
                        adRequestContext.name,
                        adRequestContext.requestId,
                        adRequestContext.clickedTime - adRequestContext.getShowTime(),
                        EventJsonBuilder.getInstance()));
            }

            showCallback.onAdClicked(adAdapterSession);
        } else {
            logger.log("adAdapterShowCallback = null");
        }

        clicked = true;
    }

    /**
     * Forwards a session load to the load handler under the lock without tracking anything; with
     * no handler it only logs.
     */
    @Override
    public void onLoadSucceeded(AdAdapterSession adAdapterSession) {
        lock.lock();
        try {
            if (loadHandler != null) {
                ((AbstractLoadSession) loadHandler).onLoaded(adAdapterSession);
            } else {
                final NavidadLogger logger = NavidadLogger.getLogger();
                logger.log("adAdapterLoadCallback = null");
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reports a filter hit for the HB loader. Only the repeated no-connection case in checkFilter
     * suppresses it, whereas onAdEvent also skips the storage and HB data filters.
     */
    @Override
    public void onErrorEvent(AdAdapter adapter,
                             AdapterFilter filter) {
        final String adapterName = adapter.getName();
        final NavidadLogger logger = NavidadLogger.getLogger();
        logger.logFormat("AdAdapter = {}", adapterName);

        final AdRequestContext adRequestContext = adapter.getAdSelection();

        if (adRequestContext == null) {
            return;
        }

        if (checkFilter(filter.getName(), adRequestContext, adapter)) {
            return;
        }

        context.analytics.track(new HbLoaderRequestFilteredEvent(adRequestContext.adUnits,
                adapterName,
                adRequestContext.getConfigTimeout(),
                filter.getName(),
                adRequestContext.name,
                adRequestContext.requestId,
                EventJsonBuilder.getInstance()));
    }

    /**
     * True once onLoaded, onLoadedWithData or onLoadComplete has claimed the load, until cleanup.
     */
    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Returns crid or cid or null
     */
    public final String readBidField(final String field, final AdAdapter adapter) {
        // The first choice is the first entry of the context's responses. Its bidData must hold a
        // non-empty bid array whose first element has the field (e.g. bid[0].crid). Any missing
        // link in that chain falls back to an RtbBidderProvider's winning bid, checked the same
        // way; if that also fails, the result is null.
        final RtbBid bid = adapter.getAdSelection() != null && adapter.getAdSelection().responses != null &&
                adapter.getAdSelection().responses.size() > 0 ?
                    adapter.getAdSelection().responses.get(0) : null;

        if (bid != null && bid.bidData != null && bid.bidData.get("bid") != null &&
                bid.bidData.get("bid").size() > 0 && bid.bidData.get("bid").get(0) != null &&
                bid.bidData.get("bid").get(0).get(field) != null) {
            return bid.bidData.get("bid").get(0).get(field).asText();
        } else if (adapter instanceof RtbBidderProvider) {
            final RtbBid providedZoneBid = ((RtbBidderProvider) adapter).getWinningBid();
            if (providedZoneBid != null && providedZoneBid.bidData != null && providedZoneBid.bidData.get("bid") != null &&
                    providedZoneBid.bidData.get("bid").size() > 0 && providedZoneBid.bidData.get("bid").get(0) != null &&
                    providedZoneBid.bidData.get("bid").get(0).get(field) != null) {
                return providedZoneBid.bidData.get("bid").get(0).get(field).asText();
            }
        }

        return null;
    }

    /**
     * Returns true, meaning the event is suppressed, only for no-connection when the context's
     * LoadConfig is already active. When it is not active, the adapter gets a new AdRequestContext
     * with the same request id, attempt, ad units and responses, plus a copied LoadConfig whose
     * last argument is true. It then returns false, so this first event is still reported.
     */
    public final boolean checkFilter(
            final String filterName,
            final AdRequestContext adRequestContext,
            final AdAdapter adapter) {
        if ("no-connection".equals(filterName)) {
            // Not fired for other than the first provider
            final LoadConfig loadConfig = adRequestContext.loadConfig;
            if (loadConfig.active) {
                final NavidadLogger logger = NavidadLogger.getLogger();
                logger.logFormat("Not firing filtered event for [{}] for other than first provider", "no-connection");
                return true;
            } else {
                final LoadConfig newLoadConfig =
                        new LoadConfig(
                                loadConfig.maxAttempts,
                                loadConfig.iteration,
                                loadConfig.cached,
                                loadConfig.timeoutMillis,
                                loadConfig.stopCondition,
                                loadConfig.name,
                                loadConfig.state,
                                true);

                // The two false values and the null are fresh arguments rather than copies from
                // the old context, so whatever the old context held there does not carry over.
                adapter.setAdSelection(new AdRequestContext(
                        adRequestContext.requestId,
                        newLoadConfig,
                        adRequestContext.attempt,
                        adRequestContext.adUnits,
                        false,
                        adRequestContext.responses,
                        false,
                        null));
            }
        }

        return false;
    }
}
