/*
 * Updates the show history in ZenmeViaManager when news is opened and clears its ready state when
 * news is closed. helper must be a ZenmeViaManager, because both handlers cast it.
 */
package app.news.auto;

import app.analytics.factory.ServiceLocator;
import app.util2.DebugLog;
import app.news.NewsContext;
import app.news.NewsInteraction;

import java.util.Date;

public class ZenmeViaTracker extends NewsInteraction {

    @Override
    public boolean onClose(final NewsContext context) {
        final boolean tracked = super.onClose(context);
        ((ZenmeViaManager) helper).setReady(context, false, true);
        return tracked;
    }

    @Override
    public boolean onOpen(final NewsContext context) {
        final boolean tracked = super.onOpen(context);
        // Uses the first prepared creative's timestamp, so the creatives list must not be empty
        // when onOpen runs.
        Date timestamp = context.preparer.creatives.get(0).data.timestamp;
        final ZenmeViaManager manager = (ZenmeViaManager) helper;
        int sessionId = (int) ServiceLocator.getSession().getId();
        // Stored so that ZenmeViaManager.show refuses to set news ready again in this session.
        if (sessionId != manager.lastShownSessionId) {
            manager.lastShownSessionId = sessionId;
            manager.prefs.edit().putInt("ZenmeViaManager.News.LastShownSessionId", manager.lastShownSessionId).apply();
            DebugLog.debug("NewsManager", "Last news shown session ID set to: " + sessionId);
        }
        // The shown flag is written only for the manager's current context, so opening an older
        // context leaves it unset.
        if (context == manager.currentContext) {
            manager.prefs.edit().putBoolean("ZenmeViaManager.News.Shown", true).apply();
            DebugLog.debug("NewsManager", "News set as shown: true");
        }
        // Together the two checks require the timestamp to be strictly later. Example: with a
        // stored time of 10:00, a timestamp of 10:00 or 09:00 is ignored and 10:05 is stored.
        if (!timestamp.before(manager.lastShownTime) && !timestamp.equals(manager.lastShownTime)) {
            manager.lastShownTime = timestamp;
            manager.prefs.edit().putLong("ZenmeViaManager.News.LastShownTime", manager.lastShownTime.getTime()).apply();
            DebugLog.debug("NewsManager", "Last news shown time set to: " + timestamp);
        }
        return tracked;
    }
}
