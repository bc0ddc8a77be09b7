/*
 * Logs each exception the app survived at error level. When GridManager already holds a BigQuery
 * tracker and setContext has run, it also queues an error/non-fatal event carrying the exception
 * text as p1 and its full stack trace as custom data.
 */
package com.ixtenix.funnetworks.exceptions;

import android.content.Context;
import android.util.Log;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Logger;

/**
 * Reports exceptions the app survived: they are logged and, once a BigQuery tracker exists, sent
 * as "error"/"non-fatal" events.
 */
public class NonFatalReporting {

    private static final String TAG = NonFatalReporting.class.getSimpleName();

    /**
     * Null until setContext is called; until then postNonFatalException only writes to the log.
     */
    private static Context context;
    private static TopExceptionHandler topExceptionHandler;

    private NonFatalReporting() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void setTopExceptionHandler(TopExceptionHandler handler) {
        topExceptionHandler = handler;
    }

    public static void postNonFatalException(Throwable throwable) {
        Logger.error(TAG, "Non-fatal exception", throwable);
        BigQueryTracker tracker = GridManager.getBigQueryTracker();
        if (tracker != null && context != null) {
            BigQueryEvent.Builder builder = new BigQueryEvent.Builder("error", "non-fatal");
            builder.setP1(throwable.toString());
            builder.setCustomData(Log.getStackTraceString(throwable));
            // True is passed where EventTracker passes its forceActive flag, so the event is
            // queued even if the grid has not enabled the error group.
            tracker.addEvent(builder.build(context), true);
        }
    }
}
