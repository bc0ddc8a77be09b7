/*
 * Stores analytics events in a local database and posts them in batches to a backend, doing all
 * database and network work on one background HandlerThread. init must be called before any other
 * method: it creates the handler, the database and the closer task, and schedules a read of the
 * stored event count. Each posted task cancels any scheduled database close when posted and
 * reschedules it one minute after it finishes, so the database closes after a minute with no
 * activity. pendingEventCount mirrors the table size in memory: it rises on add and drops by each
 * sent batch. A failed send on the override URL is retried once on a built default URL.
 */
package com.ixtenix.funnetworks.analytics.bigquery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.analytics.bigquery.db.BigQueryEventDatabase;
import com.ixtenix.funnetworks.exceptions.NonFatalReporting;
import com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.talkingfriends.db.DatabaseExecuteCallback;
import com.ixtenix.talkingfriends.task.HandlerTaskFeedbackWrapper;
import com.ixtenix.talkingfriends.task.TaskFeedback;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import org.springframework.util.StringUtils;

public class BigQueryWorker {

    private final static String TAG = "BigQueryWorker";
    private final static String HANDLER_NAME = TAG;

    private final static int SEND_TIMEOUT_MS = 20000;
    /**
     * Delay after the last task before the database is closed.
     */
    private static final long DATABASE_CLOSE_AFTER_MS = 60 * 1000;
    
    private final Context context;
    
    /**
     * Changed only inside tasks on the handler thread.
     */
    private long pendingEventCount;
    /**
     * Preferred send URL, set from grid data; null or blank means the built default URL is used.
     */
    private String urlOverride;

    private BigQueryEventDatabase database;
    private Handler handler;
    /**
     * Latest posted send task, kept so a newer send can take it off the queue before it runs.
     */
    private Runnable dbCloser;
    private Runnable sender;

    
    public BigQueryWorker(Context context) {
        this.context = context;
        Preconditions.checkNotNull(context, "context must not be null");
    }

    public void init() {
        // One background thread runs every task in posting order, so adds, count reads, sends and
        // the close never overlap.
        HandlerThread handlerThread = new HandlerThread(HANDLER_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);

        database = new BigQueryEventDatabase(context);

        dbCloser = new Runnable() {
            
            @Override
            public void run() {
                // Runs on the handler thread like every other task, so it cannot close the
                // database during a transaction.
                getDatabase().close();
                Logger.debug(TAG, "Database closed");
            }
        };

        postReadPendingEventCount();
    }

    private void postReadPendingEventCount() {
        // Cancels a scheduled close before the read is queued, so the database is not closed ahead
        // of it.
        dbCloseStop();
        
        Runnable readEventCount = new Runnable() {

            @Override
            public void run() {
                getDatabase().executeInTransaction(new DatabaseExecuteCallback<Void>() {

                    @Override
                    public Void doInDatabase(SQLiteDatabase db) {
                        // Replaces the count with the stored total, so events left from earlier
                        // runs count toward the send threshold; adds queued before this read are
                        // already in the total.
                        pendingEventCount = getDatabase().getBigQueryEventTable().countAll(db);
                        return null;
                    }
                });
                
                dbCloseStart();
            }
        };

        // Delayed by 5000 ms, so adds and sends posted within that window run before the count is
        // loaded.
        handler.postDelayed(readEventCount, 5000);
    }

    public void postAddEvent(final BigQueryEvent bqEvent) {
        postAddEvent(bqEvent, null);
    }

    public void postAddEvent(final BigQueryEvent bqEvent, TaskFeedback<Long> onEventAdded) {
        dbCloseStop();

        // The callback is wrapped with the worker's handler; with no callback, nothing is
        // reported.
        final HandlerTaskFeedbackWrapper<Long> wrapper = (onEventAdded != null) ?
                new HandlerTaskFeedbackWrapper<Long>(onEventAdded, handler) : null;

        Runnable sendData = new Runnable() {

            @Override
            public void run() {
                try {
                    addEvent(bqEvent);
                    if (wrapper != null) {
                        wrapper.onFinish(pendingEventCount);
                    }
                } catch (Exception ex) {
                    // Failures are reported as non-fatal, and the task returns before
                    // dbCloseStart, so this task schedules no close.
                    NonFatalReporting.postNonFatalException(ex);
                    return;
                }
                dbCloseStart();
            }
        };

        handler.post(sendData);
    }

    private void addEvent(final BigQueryEvent bqEvent) {
        getDatabase().executeInTransaction(new DatabaseExecuteCallback<Void>() {

            @Override
            public Void doInDatabase(SQLiteDatabase db) {
                getDatabase().getBigQueryEventTable().add(db, bqEvent);

                // Counted inside the transaction callback, after the row is added.
                pendingEventCount++;
                return null;
            }
        });
    }

    public void postSendEvents(TaskFeedback<Long> onEventsSent) {
        postSendEvents(false, onEventsSent);
    }

    private void postSendEvents(final boolean useFallbackURL, final TaskFeedback<Long> onEventsSent) {
        dbCloseStop();
        
        // Only the latest queued send runs; a send that is already running is not affected.
        if (sender != null) {
            // Remove any pending sends
            handler.removeCallbacks(sender);
        }

        final HandlerTaskFeedbackWrapper<Long> wrapper = (onEventsSent != null) ?
                new HandlerTaskFeedbackWrapper<Long>(onEventsSent, handler) : null;

        sender = new Runnable() {

            @Override
            public void run() {
                // Without useFallbackURL this is the override when it has text, otherwise the
                // default URL marked as fallback.
                BackendUrl eventsBaseUrl = getEventsBaseUrl(useFallbackURL);

                try {
                    // true after a batch went out, and the caller gets the remaining count; false
                    // when there is no uid or no events, and the caller gets onCancel.
                    if (sendEvents(eventsBaseUrl)) {
                        if (wrapper != null) {
                            wrapper.onFinish(pendingEventCount);
                        }

                    } else {
                        if (wrapper != null) {
                            wrapper.onCancel();
                        }
                    }

                } catch (BigQueryEventSendException ex) {
                    // Retries once: a failure on the override URL posts a new send with the
                    // fallback URL; a failure on the fallback URL, including a first attempt made
                    // with no override set, reaches onError.
                    if (useFallbackURL || eventsBaseUrl.isFallbackUrl) {
                        if (wrapper != null) {
                            wrapper.onError(ex);
                        }

                    } else {
                        Logger.warning(TAG, "Sending to BE failed; retrying with fallback URL");
                        postSendEvents(true, wrapper);
                        return;
                    }
                } catch (Exception ex) {
                    NonFatalReporting.postNonFatalException(ex);
                    return;
                }
                dbCloseStart();
            }
        };

        handler.post(sender);
    }

    private boolean sendEvents(BackendUrl eventsBaseUrl) {
        // Loading, sending and deleting run in one transaction callback, so rows are deleted only
        // after sendToBe returns without throwing.
        return getDatabase().executeInTransaction(new DatabaseExecuteCallback<Boolean>() {

            @Override
            public Boolean doInDatabase(SQLiteDatabase db) {
                // Without a uid nothing is loaded and the events stay stored.
                if (!FunNetworks.isUidAvailable()) {
                    Logger.debug(TAG, "Not sending events; uid null");
                    return false;
                }
                
                List<BigQueryEvent> events = getDatabase().getBigQueryEventTable().load(db);

                // There aren't events, return
                if (events == null || events.size() == 0) {
                    Logger.debug(TAG, "Not sending events; no new events");
                    return false;

                } else {
                    Logger.debug(TAG, "Sending events to backend...");
                }
                Logger.verbose(TAG, "* Got %s new events", events.size());
                // Each event is logged one by one only for build types up to 0.
                if (AppConfig.getO7BuildType() <= 0) {
                    for (BigQueryEvent event : events) {
                        Logger.verbose(TAG, "* %s", event);
                    }
                }

                try {
                    sendToBe(events, eventsBaseUrl);

                } catch (Exception ex) {
                    Logger.error(TAG, "Cannot send events to backend", ex);
                    // Wrapped so the sender task can tell a failed send from other errors and try
                    // the fallback URL; the delete step below is not reached.
                    throw new BigQueryEventSendException(ex);
                }

                Logger.debug(TAG, "Events sent successfully");

                getDatabase().getBigQueryEventTable().delete(events, db);

                // Clamped at zero: if 2 events were added and a batch of 5 goes out before the
                // delayed count read has run, 2 - 5 = -3 becomes 0.
                pendingEventCount -= events.size();
                if (pendingEventCount < 0) {
                    Logger.error(TAG, "pendingEventCount < 0 = %s", pendingEventCount);
                    pendingEventCount = 0;
                }
                
                Logger.verbose(TAG, "%s events cleared", events.size());
                return true;
            }
        });
    }

    private void sendToBe(List<BigQueryEvent> events, BackendUrl baseUrl) throws Exception {
        // Stand-in for the native body (no native library in this build): posts the batch as a
        // JSON array of the events' data, each with its sequence number; an answer outside 2xx
        // throws.
        JSONArray batch = new JSONArray();
        // Each event's stored JSON is parsed and given its sequence number under seqNum, and the
        // whole array is posted as one JSON body; any failure propagates to sendEvents.
        for (BigQueryEvent event : events) {
            batch.put(new JSONObject(event.data).put(BigQueryEvent.Builder.ParamKeys.SEQ_NUM, event.sequenceNumber));
        }
        Map<String, String> headers = new TreeMap<>();
        headers.put("Content-Type", "application/json");
        RESTClient.getString(baseUrl.baseUrl, batch.toString(), RESTClient.RequestType.POST, FunNetworks.getUserAgent(),
                new StringBuilder(), false, headers, true);
    }

    private BackendUrl getEventsBaseUrl(boolean useFallbackURL) {
        BackendUrl result;
        
        // Builds the default URL when the fallback is asked for or the override is null or blank;
        // the third flag records that an override had text but was passed over.
        if (useFallbackURL || !StringUtils.hasText(urlOverride)) {
            Uri.Builder builder = new Uri.Builder();
            // The host comes from replaceApps2Maybe applied to the base URL, over https with the
            // path rest/data/1/events.
            builder.scheme("https")
            .authority(FunNetworks.replaceApps2Maybe("apps.backend.example", FunNetworks.getBaseUrl(context), context))
            .appendPath("rest")
            .appendPath("data")
            .appendPath("1")
            .appendPath("events");
            Uri uri = builder.build();
            Logger.debug(TAG, "builder sends events to: %s", uri);
            result = new BackendUrl(uri.toString(), true, StringUtils.hasText(urlOverride));
            
        } else {
            result = new BackendUrl(urlOverride, false, false);
        }
        
        return result;
    }

    private void dbCloseStart() {
        handler.postDelayed(dbCloser, DATABASE_CLOSE_AFTER_MS);
    }
    
    /**
     * Removes every queued copy of dbCloser, so a close scheduled by an earlier task cannot run
     * during newer work.
     */
    private void dbCloseStop() {
        handler.removeCallbacks(dbCloser);
    }
    
    public BigQueryEventDatabase getDatabase() {
        return database;
    }

    public long getPendingEventCount() {
        return pendingEventCount;
    }

    public String getUrlOverride() {
        return urlOverride;
    }

    /**
     * Applies to sends whose task runs after this call, since the URL is read when the task runs.
     */
    public void setUrlOverride(String urlOverride) {
        this.urlOverride = urlOverride;
        Logger.debug(TAG, "setUrlOverride sends events to: %s", this.urlOverride);
    }

    /**
     * Carries the chosen URL with flags; isFallbackUrl decides whether a failed send is retried.
     */
    private class BackendUrl {
        private String baseUrl;
        private boolean isFallbackUrl;
        private boolean fellBackToDefaultUrl;

        public BackendUrl(String baseURL, boolean isFallbackURL, boolean fellBackToDefaultURL) {
            this.baseUrl = baseURL;
            this.isFallbackUrl = isFallbackURL;
            this.fellBackToDefaultUrl = fellBackToDefaultURL;
        }
    }
}
