/*
 * Holds the latest grid JSON with its timestamp and fans out each accepted grid to registered
 * listeners. loadGridAsync reads the stored config and posts applyGrid through AppState. applyGrid
 * checks the gts timestamp, records it in shared preferences and compares it with the previous one
 * to set isNewerGrid. A subscriber such as AbstractNewsManager reads gridJson directly for the
 * last grid and gets later ones through onDated.
 */
package app.news;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.factory.ServiceLocator;
import app.felis.bridge.ConfigSync;
import com.app.promo.news.events.PromoDataTsMissingEvent;
import app.util2.AppState;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and caches the last fetched grid.
 * Notifies listeners about changes in grid.
 */
public class NewsGridDataProxy {
    public final List<NewsDateCallback> listeners = new ArrayList<>();
    public Context context;
    public boolean hasPendingCleanup;
    public SharedPreferences prefs;
    public JSONObject gridJson;
    public Date gridTimestamp;
    /**
     * True when the current grid's timestamp is strictly later than the one stored before it.
     */
    public boolean isNewerGrid;

    /**
     * Returns null when no config is stored or it is not valid JSON; the error is logged, not
     * thrown.
     */
    public JSONObject readCachedGridJson() {
        try {
            String gridJsonStr = ConfigSync.loadRawConfig();
            if (gridJsonStr != null) {
                return new JSONObject(gridJsonStr);
            }
        } catch (JSONException jsone) {
            DebugLog.error("NewsGridDataProxy", "loadGridJson exception", jsone);
        }

        return null;
    }

    public void loadGridAsync() {
        final JSONObject grid = readCachedGridJson();
        if (grid != null) {
            AppState.post(() -> applyGrid(grid));
        }
    }

    public void applyGrid(JSONObject json) {
        Date timestamp;

        long gridTimestampMs = json.optLong("gts", 0);
        // A missing or zero gts clears the held grid and resets the timestamp to the epoch without
        // telling listeners, so subscribers keep what they had.
        if (gridTimestampMs == 0) {
            DebugLog.warn("NewsGridDataProxy", "Grid timestamp (gts) is missing");

            if (ServiceLocator.getAnalytics().isGroupEnabled("promo-data")) {
                ServiceLocator.getAnalytics().trackEvent(new PromoDataTsMissingEvent());
            }

            gridJson = null;
            gridTimestamp = new Date(0);
            isNewerGrid = false;
            return;
        }

        try {
            timestamp = new Date(gridTimestampMs);
        } catch (Exception e) {
            DebugLog.warnf("NewsGridDataProxy", "Grid timestamp (gts) is not valid: '%s'", gridTimestampMs, e);

            if (ServiceLocator.getAnalytics().isGroupEnabled("promo-data")) {
                ServiceLocator.getAnalytics().trackEvent(new PromoDataTsMissingEvent());
            }

            gridJson = null;
            gridTimestamp = new Date(0);
            isNewerGrid = false;
            return;
        }

        Date lastGridTimestamp = new Date(prefs.getLong("NewsGridDataProxy.Grid.LastTime", 0));

        if (lastGridTimestamp.after(timestamp)) {
            DebugLog.warnf("NewsGridDataProxy", "New grid is older than old: '%s' > '%s'", lastGridTimestamp, timestamp);
        }

        // The new time is stored even when it is older than the stored one, which is only logged.
        // Example: stored 1000 and gts 2000 give isNewerGrid true, while gts 1000 again gives
        // false. On first run the stored 0 makes any valid grid newer.
        SharedPreferences.Editor e = prefs.edit();

        e.putLong("NewsGridDataProxy.Grid.LastTime", timestamp.getTime());

        e.apply();

        gridJson = json;
        gridTimestamp = timestamp;
        isNewerGrid = gridTimestamp.after(lastGridTimestamp);

        List<NewsDateCallback> listenersCopy = new ArrayList<>();
        synchronized (listeners) {
            listenersCopy.addAll(listeners);
        }
        for (NewsDateCallback callback: listenersCopy) {
            callback.onDated(gridJson, gridTimestamp, isNewerGrid);
        }
    }
}
