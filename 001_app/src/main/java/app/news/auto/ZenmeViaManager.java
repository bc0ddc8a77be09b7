/*
 * Keeps one news entry for this news type and decides when it may be shown, persisting show
 * history in shared preferences. start loads the stored session id and time, onGridChanged parses
 * page config into a NewsContext with a started NewsPreparer, and show marks that context ready
 * only when the current session differs from the last one shown in. ZenmeViaTracker writes the
 * same three preference keys when news opens. setPending tracks a pending flag that is changed
 * only for the current context. start must run before onGridChanged or reset, because both
 * dereference prefs, which start assigns.
 */
package app.news.auto;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.factory.ServiceLocator;
import app.build.BuildInfo;
import app.util2.DebugLog;
import com.braletor.engine_common.event.EventBus;
import app.news.NewsContext;
import app.news.NewsData;
import app.news.AbstractNewsManager;
import app.news.NewsPreparer;
import com.app.promo.news.events.PromoMainAlreadyShownEvent;

import java.util.Date;

import org.json.JSONObject;

public class ZenmeViaManager extends AbstractNewsManager {
    /**
     * Time of the newest creative shown, read from prefs in start with epoch zero as the default;
     * ZenmeViaTracker only moves it forward.
     */
    public Date lastShownTime;
    /**
     * Session id in which news was last opened, with 0 when none is stored; show compares the
     * current session id with it.
     */
    public int lastShownSessionId;
    /**
     * Last value accepted by setPending, so the event fires only when the value actually changes.
     */
    public boolean pending;
    /**
     * Context that show held back because it came in the same session; cleared when news is made
     * ready or on reset.
     */
    public NewsContext currentNews;
    public SharedPreferences prefs;
    public boolean resetOnInit;

    @Override
    public void start() {
        DebugLog.info("NewsManager", "Initing...");
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The keys are removed before the reads below, so those reads fall back to their defaults
        // of 0 and the epoch.
        if (resetOnInit) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("ZenmeViaManager.News.Shown");
            editor.remove("ZenmeViaManager.News.LastShownSessionId");
            editor.remove("ZenmeViaManager.News.LastShownTime");
            editor.apply();
        }
        lastShownSessionId = prefs.getInt("ZenmeViaManager.News.LastShownSessionId", 0);
        lastShownTime = new Date(prefs.getLong("ZenmeViaManager.News.LastShownTime", new Date(0).getTime()));
        // currentContext is passed, so the context guard in setPending passes; pending becomes
        // true and the event fires if it was false.
        setPending(currentContext, true, true);
        super.start();
        DebugLog.infoFormat("NewsManager", "Done, cache=%s, lastShownSessionId=%d, lastShownTime=%s", cachePath, lastShownSessionId, lastShownTime);
    }

    @Override
    public void onGridChanged(JSONObject pageConfig, Date timestamp, boolean supported) {
        DebugLog.debugFormat("NewsManager", "Initing news data (timestamp=%s, fresh=%b)...", timestamp, supported);
        // Fresh data is always processed, but stale data is processed only when no context exists
        // yet; otherwise the existing context is kept.
        if (supported || currentContext == null) {
            boolean skip = false;
            // With stale data an already-shown news is skipped and reported, while fresh data
            // clears the flag so new news can be shown again.
            if (prefs.getBoolean("ZenmeViaManager.News.Shown", false)) {
                if (!supported) {
                    skip = true;
                    boolean debugBuild = BuildInfo.debugEnabled;
                    DebugLog.info("NewsManager", "This news has already been shown");
                    DebugLog.info("NewsEventReporter", "onNewsAlreadyShown()");
                    if (ServiceLocator.getAnalytics().isGroupEnabled("promo-main")) {
                        ServiceLocator.getAnalytics().trackEvent(new PromoMainAlreadyShownEvent("auto"));
                    }
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove("ZenmeViaManager.News.Shown");
                    editor.apply();
                }
            }
            if (!skip) {
                // News comes from the "nC" object inside "pc"; a missing "pc" leaves news null,
                // and the code then resets.
                JSONObject newsConfig = pageConfig.optJSONObject("pc");
                NewsData news = null;
                if (newsConfig != null) {
                    news = parseNews(newsConfig.optJSONObject("nC"));
                }

                // Only parsed news for which hasUninstalledApps is true gets prepared; anything
                // else falls through to reset(false).
                if (news != null && hasUninstalledApps(news)) {
                    NewsPreparer preparer = new NewsPreparer();
                    preparer.promo = news;
                    preparer.reporter = reporter;
                    preparer.creativeLoader = creativeLoader;
                    preparer.cachePath = cachePath;
                    preparer.start();
                    // currentContext is replaced before setReady and setPending because setPending
                    // ignores any context other than the current one.
                    currentContext = new NewsContext(news, preparer);
                    setReady(currentContext, false, true);
                    setPending(currentContext, true, true);
                    DebugLog.info("NewsManager", "News data valid: " + news);
                    prepareCreatives(currentContext);
                } else {
                    reset(false);
                }
            } else {
                reset(false);
            }

        } else {
            DebugLog.info("NewsManager", "News data already inited (no fresh data)");
        }
    }

    @Override
    public void showWhenReady(final NewsContext news) {
        // Pending is cleared before delegating, so listeners learn the news is no longer pending
        // before it is shown.
        setPending(news, false, true);
        super.showWhenReady(news);
    }

    @Override
    public void show(NewsContext news, final String feedback) {
        reporter.onNewsReady(news.data, null);
        // Example: if the last shown session is 5 and the current one is 5, the news is parked in
        // currentNews and not made ready; if the current one is 6, it is made ready.
        int currentSessionId = (int) ServiceLocator.getSession().getId();
        if (currentSessionId == lastShownSessionId) {
            currentNews = news;
            boolean firstSession = lastShownSessionId == 0;
            if (DebugLog.isInfoEnabled()) {
                DebugLog.log(4, "NewsManager", "Cannot set news to ready on %s session (ID=%d)",
                        new Object[]{(firstSession ? "first" : "same"), lastShownSessionId});
            }
        } else {
            currentNews = null;
            setReady(news, true, true);
        }
    }

    /**
     * Returns true only when news is the current context and the value changes. Example: with
     * pending false, setPending(ctx, true, true) returns true and fires the event, and an
     * identical second call returns false and does nothing. A null news passes the guard when
     * currentContext is also null.
     */
    public final boolean setPending(NewsContext news, boolean pending, boolean fireInternalEvent) {
        if (news != currentContext) {
            return false;
        } else if (pending != this.pending) {
            this.pending = pending;
            DebugLog.debug("NewsManager", "News set to pending: " + pending);
            if (fireInternalEvent) {
                EventBus.getInstance().fireEvent(-24, pending);
            }
            return true;
        }
        return false;
    }

    @Override
    public void reset(boolean resetAll) {
        // Only a full reset wipes the persisted history; reset(false) keeps the shown flag,
        // session id and time.
        if (resetAll) {
            lastShownSessionId = 0;
            lastShownTime = new Date(0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("ZenmeViaManager.News.Shown");
            editor.remove("ZenmeViaManager.News.LastShownSessionId");
            editor.remove("ZenmeViaManager.News.LastShownTime");
            editor.apply();
        }
        super.reset(resetAll);
        currentNews = null;
        // Runs after super.reset, so it applies to whatever currentContext is left afterwards.
        setPending(currentContext, false, true);
    }

}
