/*
 * Decides which analytics events are queued and when queued events are sent, and hands storage and
 * network work to a BigQueryWorker. init must run first: it starts the worker, creates the
 * active-group set and, when stored grid data exists, calls onGridLoad. onGridLoad sets the
 * worker's URL override, reloads active groups from grid preferences and forces a send. addEvent
 * filters by analytics opt-out and group activity before queuing. Each stored event and each
 * finished send calls back into sendEventsToBackend, which sends only when online and allowed, and
 * only with at least ten pending events unless forced.
 */
package com.ixtenix.funnetworks.analytics.bigquery;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.FunNetworks;
import com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.task.TaskFeedback;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

public class BigQueryTracker {

    protected final String TAG = "BigQueryTracker";
    
    /**
     * Threshold for unforced sends: with 9 pending events sendEventsToBackend returns false, with
     * 10 it posts a send.
     */
    protected final int MIN_PENDING_EVENTS_TO_SEND = 10;
    
    /**
     * Null until init; onGridLoad fills it from the activeEventGroups preference.
     */
    protected HashSet<String> activeGroupIds;

    private final Context context;
    private final BigQueryWorker bigQueryWorker;
    /**
     * Runs after the worker stores an event and tries a send, so the queue is sent as soon as it
     * reaches the threshold.
     */
    private final TaskFeedback<Long> onEventAdded;
    /**
     * Runs after a successful send with the remaining count; the send it starts goes ahead only
     * while the threshold count still remains, so a large queue drains in repeated batches.
     */
    private final TaskFeedback<Long> onEventsSent;

    private String pid;
    private boolean initialized = false;
    private boolean haveGridData = false; // used to check if grid is initalized

    public BigQueryTracker(Context ctx) {
        this(ctx, new BigQueryWorker(ctx));
    }

    public BigQueryTracker(Context ctx, BigQueryWorker worker) {
        context = ctx;
        bigQueryWorker = worker;

        Preconditions.checkNotNull(ctx);
        Preconditions.checkNotNull(bigQueryWorker);

        onEventAdded = new TaskFeedback<Long>() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish(Long eventCount) {
                Logger.verbose(TAG, "Event added; events in queue = %s", eventCount);

                sendEventsToBackend();
            }

            @Override
            public void onCancel() {}

            @Override
            public void onError(Exception e) {}
        };

        onEventsSent = new TaskFeedback<Long>() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish(Long pendingCount) {
                Logger.debug(TAG, "Not all events sent, sending new batch: events in queue = %s", pendingCount);

                sendEventsToBackend();
            }

            @Override
            public void onCancel() {}

            @Override
            public void onError(Exception e) {}
        };
    }

    /********************************************* getters and setters ********************************************/

    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    
    public HashSet<String> getActiveGroupIds() {
        return activeGroupIds;
    }

    /**
     * For build types of 1 and above this needs init to have created the set; until onGridLoad
     * reads groups the set is empty and every group counts as inactive.
     */
    public boolean isGroupActive(String groupID) {
        if (AppConfig.getO7BuildType() <= 0)
            // Every group is active for build types up to 0
            return true;
        
        return activeGroupIds.contains(groupID);
    }
    /****************************************** getters and setters end ******************************************/

    public void init() {
        Logger.debug(TAG, "init");

        // Stops a second worker start and a reset of the group set.
        if (initialized) {
            Logger.debug(TAG, "Already initialized, skipping...");
            return;
        }

        bigQueryWorker.init();

        activeGroupIds = new HashSet<String>();
        // Looks for a stored response under the key jsonResponse; when one is present, onGridLoad
        // runs at once.
        haveGridData = Util.haveData(context, "jsonResponse");

        if (haveGridData)
            onGridLoad();
        // else, will be called when GRID response is received

        initialized = true;
    }

    /**
     * Needs init to have run, since it clears activeGroupIds; it can run again for each new grid,
     * replacing the URL override and the group set.
     */
    public void onGridLoad() {
        SharedPreferences sp = Util.getGridSharedPreferences(context);

        haveGridData = true;
        bigQueryWorker.setUrlOverride(FunNetworks.getEventsUrl(context));

        // Cleared before parsing, so a missing or malformed activeEventGroups value leaves no
        // groups active for build types above 0; a parse error partway keeps the entries already
        // added.
        activeGroupIds.clear();

        String activeGroupsJson = sp.getString("activeEventGroups", null);
        if (activeGroupsJson != null) {
            try {
                JSONArray array = new JSONArray(activeGroupsJson);
                for (int i = 0; i < array.length(); i++) {
                    activeGroupIds.add(array.getString(i));
                }

            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }

        Logger.verbose(TAG, "urlOverride = %s, activeGroupIds = %s", bigQueryWorker.getUrlOverride(),
                activeGroupsJson);

        // Once grid data is known, a send is forced whatever the pending count.
        sendEventsToBackend(true, true);
    }

    public void addEvent(BigQueryEvent event) {
        addEvent(event, false);
    }
    
    /**
     * forceActive skips the group filter but not the opt-out check; getGroupID throws if the event
     * JSON has no gid.
     */
    public void addEvent(BigQueryEvent event, boolean forceActive) {
        if (!Util.canTrackAnalytics(context)) {
            Logger.warning(TAG, "User opted out of Analytics. Won't add event: %s", event);
            return;
        }
                    
        if (!forceActive && !isGroupActive(event.getGroupID())) {
            return;
        }
            
        // Storage happens on the worker's thread; onEventAdded then tries a send.
        bigQueryWorker.postAddEvent(event, onEventAdded);
        
        Logger.debug(TAG, "Added event: %s", event);
    }

    public boolean sendEventsToBackend() {
        return sendEventsToBackend(false);
    }

    /**
     * Always passes true for forceGridData, so the grid-data check below is skipped here and in
     * the no-argument overload.
     */
    public boolean sendEventsToBackend(boolean force) {
        return sendEventsToBackend(force, true);
    }

    /**
     * Checks run in order: connectivity, opt-out, grid data, then pending count; true means a send
     * was posted, not that it succeeded.
     */
    public boolean sendEventsToBackend(boolean forceSend, boolean forceGridData) {
        if (!Util.isOnline(context)) {
            Logger.warning(TAG, "Won't send events to backend. Not online");
            return false;
        }

        if (!Util.canTrackAnalytics(context)) {
            Logger.warning(TAG, "Won't send events to backend. User opted out of Analytics");
            return false;
        }

        if (!forceGridData && !haveGridData) {
            Logger.warning(TAG, "Won't send events to backend. No GRID data");
            return false;
        }

        if (!forceSend) {
            // Reads the worker's in-memory count, which stays 0 until the worker's delayed count
            // read or added events update it.
            long pendingEventCount = bigQueryWorker.getPendingEventCount();

            if (pendingEventCount < MIN_PENDING_EVENTS_TO_SEND) {
                Logger.debug(TAG, "Won't send events to backend. Not enough events: %s/%s", pendingEventCount, MIN_PENDING_EVENTS_TO_SEND);
                return false;
            }
        }

        bigQueryWorker.postSendEvents(onEventsSent);
        
        return true;
        
    }
}
