package com.ixtenix.funnetworks.tracker;

import android.content.Context;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Logger;

/**
 * Logs game events as BigQuery events through the tracker that GridManager holds, creating and
 * registering one when there is none yet. Parameters come as alternating key and value: "p1",
 * "p2" and "p5" are text, "p3", "p4" and "res" numbers, "data" free text.
 */
public class EventTracker {

    private static final String TAG = EventTracker.class.getSimpleName();

    private final Context context;

    public EventTracker(Context context) {
        this.context = context.getApplicationContext();
        tracker(this.context);
    }

    public void logEvent(EventTrackerCommonEvents.CommonEvent event, String... params) {
        logEvent(event.eventId, event.groupId, false, params);
    }

    public void logEvent(String eventId, String groupId, String... params) {
        logEvent(eventId, groupId, false, params);
    }

    /**
     * forceActive logs the event even when the grid has not enabled its group.
     */
    public void logEvent(String eventId, String groupId, boolean forceActive, String... params) {
        BigQueryEvent.Builder builder = new BigQueryEvent.Builder(groupId, eventId);
        for (int i = 0; i + 1 < params.length; i += 2) {
            String value = params[i + 1];
            switch (params[i]) {
                case "p1": builder.setP1(value); break;
                case "p2": builder.setP2(value); break;
                case "p3": builder.setP3(toLong(value)); break;
                case "p4": builder.setP4(toLong(value)); break;
                case "p5": builder.setP5(value); break;
                case "res": builder.setElapsedTime(toLong(value)); break;
                case "data": builder.setCustomData(value); break;
                default: Logger.warning(TAG, "Unknown event parameter %s", params[i]);
            }
        }
        tracker(context).addEvent(builder.build(context), forceActive);
    }

    public boolean publishEvents(boolean force, boolean forceGridData) {
        return tracker(context).sendEventsToBackend(force, forceGridData);
    }

    /**
     * Logs the end of the session and sends what is queued.
     */
    public static void endSessionDevel(Context context) {
        BigQueryTracker tracker = tracker(context.getApplicationContext());
        tracker.addEvent(new BigQueryEvent.Builder("session", "end").build(context), true);
        tracker.sendEventsToBackend(true);
    }

    private static synchronized BigQueryTracker tracker(Context context) {
        BigQueryTracker tracker = GridManager.getBigQueryTracker();
        if (tracker == null) {
            tracker = new BigQueryTracker(context);
            tracker.init();
            GridManager.setBigQueryTracker(tracker);
        }
        return tracker;
    }

    private static Long toLong(String value) {
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
