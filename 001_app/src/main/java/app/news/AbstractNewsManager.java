/*
 * Turns grid JSON into a news item to show and tracks whether news is ready. start wires the
 * parts: it adds the reporter to the parser's error listeners, replays the grid gridProxy already
 * holds through onGridChanged, then subscribes so that later grids arrive via onDated. Subclasses
 * implement onGridChanged, and parseNews and prepareCreatives serve it. The prepare thread's
 * NewsReadySource leads back to showWhenReady and show. currentContext is the shared gate, so work
 * for a replaced item cannot change readiness.
 */
package app.news;

import android.content.Context;

import app.analytics.factory.ServiceLocator;
import app.build.BuildInfo;
import com.braletor.engine_common.event.EventBus;
import app.text.MessageFormatter;
import com.app.promo.news.events.PromoErrorDetailsEvent;
import com.app.promo.news.events.PromoErrorEvent;
import app.util.AppUtils;
import app.util2.AppState;
import app.util2.DebugLog;
import app.io.IoHelper;
import promo.creative.image.HandlerRegistry;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * Abstract base class for news data parsing, grid cache handling and news readiness.
 */
public abstract class AbstractNewsManager implements NewsDateCallback {

    public boolean ready;
    public Context context;
    public NewsContext currentContext;
    public NewsGridDataProxy gridProxy;
    public HandlerRegistry creativeLoader;
    public String cachePath;
    public NewsEventReporter reporter;
    public NewsDataParser dataParser;
    /** Whether the shown news lets the pager move on by itself; set when the news is shown. */
    public boolean swipeOnResume;

    public abstract void onGridChanged(JSONObject json, Date timestamp, boolean newer);

    @Override
    public void onDated(JSONObject json, Date timestamp, boolean newer) {
        onGridChanged(json, timestamp, newer);
    }

    /**
     * Clearing currentContext first matters: setReady only acts when its context equals
     * currentContext, so passing null then turns ready off and fires the event. A failed cache
     * delete is logged and the reset still goes on.
     */
    public void reset(boolean clearCache) {
        if (clearCache) {
            try {
                AppState.deleteDirectory(getCachePath());
            } catch (Exception e) {
                DebugLog.warnf("NewsManager", "Cannot delete cache: '%s'", getCachePath(), e);
            }
        }

        currentContext = null;
        setReady(null, false, true);
    }

    public String getCachePath() {
        return new File(context.getFilesDir().getPath(), "promocreatives").getPath();
    }

    /**
     * Needs context, dataParser, reporter and gridProxy set beforehand. A pending cleanup wipes
     * the cache before the held grid is replayed. Listeners are added after the replay, so that
     * grid is delivered once.
     */
    public void start() {
        cachePath = getCachePath();
        synchronized (dataParser.listeners) {
            dataParser.listeners.add(reporter);
        }

        if (gridProxy.hasPendingCleanup) {
            reset(true);
        }

        // Start with the last loaded values.
        if (gridProxy.gridJson != null) {
            onGridChanged(gridProxy.gridJson, gridProxy.gridTimestamp, gridProxy.isNewerGrid);
        }

        synchronized (gridProxy.listeners) {
            gridProxy.listeners.add(this);
        }
    }

    /**
     * Details carry the whole current grid JSON and are sent only when both the promo-error and
     * promo-error-details groups are on.
     */
    public final void reportError(String typeName) {
        if (ServiceLocator.getAnalytics().isGroupEnabled("promo-error")) {
            ServiceLocator.getAnalytics().trackEvent(new PromoErrorEvent(typeName, ""));

            if (ServiceLocator.getAnalytics().isGroupEnabled("promo-error-details")) {
                ServiceLocator.getAnalytics().trackEvent(new PromoErrorDetailsEvent(typeName, "", gridProxy.gridJson.toString()));
            }
        }
    }

    /**
     * A replaced or cleared context is dropped after a debug log. An item with no valid creatives
     * reports no-valid-creatives instead of showing.
     */
    public void showWhenReady(NewsContext context) {
        if (!isCurrentContext(context)) {
            return;
        }

        if (context.preparer.validCreatives.size() == 0) {
            DebugLog.debugf("NewsManager", "News not ready to show: no valid creatives: '%s'", context);

            reportError("no-valid-creatives");
            return;
        }

        DebugLog.debugf("NewsManager", "News ready to show: '%s'", context);

        show(context, null);
    }

    /**
     * appStartDate is not forwarded, so the reporter gets null. setReady leaves state alone if
     * context is no longer current or news is already ready.
     */
    public void show(NewsContext context, String appStartDate) {
        reporter.onNewsReady(context.data, null);

        setReady(context, true, true);
    }

    public NewsData parseNews(JSONObject json) {
        if (json == null) {
            DebugLog.info("NewsManager", "No news data");
            reportError("data-missing");
            return null;
        }

        return dataParser.parsePromo(json);
    }

    /**
     * Each preparer may start once: a second call for the same context throws from checkState on
     * the new thread, not in the caller.
     */
    public void prepareCreatives(final NewsContext context) {
        DebugLog.debug("NewsManager", "Preparing news creatives...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                NewsPreparer preparer = context.preparer;
                NewsEventHandler eventHandler = new NewsReadySource(AbstractNewsManager.this, context);
                AppUtils.checkState(!preparer.started, "Already started");
                preparer.started = true;
                preparer.eventHandler = eventHandler;
                preparer.prepare(false);
            }
        }).start();
    }

    /**
     * Returns true only when something changed. Example: with currentContext C and ready false,
     * setReady(C, true, true) sets ready, fires the event and returns true; repeating it, or
     * passing any other context, returns false.
     */
    public boolean setReady(NewsContext context, boolean ready, boolean sendEvents) {
        if (context != currentContext) {
            return false;
        }

        if (ready == this.ready) {
            return false;
        }

        this.ready = ready;

        DebugLog.verbosef("NewsManager", "News set to ready: '%s'", ready);

        if (sendEvents) {
            EventBus.getInstance().fireEvent(-23, ready);
        }

        return true;
    }

    public boolean isCurrentContext(NewsContext context) {
        if (currentContext == null) {
            DebugLog.debug("NewsManager", "Old news context. No current news");
            return false;
        }

        if (context != currentContext) {
            DebugLog.debug("NewsManager", "Old news context. Another news is on way");
            return false;
        }

        return true;
    }

    /**
     * Marks creatives whose advertisedAppId is installed and returns false when every creative was
     * marked. Creatives whose id fails isNotEmpty are not counted. Example: three creatives with
     * one installed gives true; an empty list gives 0 == 0 and so false.
     */
    public boolean hasUninstalledApps(NewsData promo) {
        boolean result = true;

        boolean debugEnabled = BuildInfo.debugEnabled;
        int installedApps = 0;

        for (int i = 0; i < promo.creatives.size(); ++i) {
            NewsCreativeData cd = (NewsCreativeData) promo.creatives.get(i);

            if (IoHelper.isNotEmpty(cd.advertisedAppId)) {
                if (AppState.isAppInstalled(context, cd.advertisedAppId)) {
                    DebugLog.debugf("NewsManager", "Advertised app '%s' is already installed ", cd.advertisedAppId);

                    cd.advertisedAppInstalled = true;
                    ++installedApps;
                }
            }
        }

        if (promo.creatives.size() == installedApps) {
            DebugLog.warn("NewsManager", "All advertised apps are already installed");

            result = false;
        }

        return result;
    }
}
