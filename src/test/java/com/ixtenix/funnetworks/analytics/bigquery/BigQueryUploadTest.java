/*
 * Drives BigQueryTracker and BigQueryWorker against the StandInServer. setUp points the
 * FunNetworks events URL at the server and marks the gc event group active in the prefs
 * preferences. One test queues ten events and waits for them to arrive in a single POST. The other
 * sets the analytics opt-out flag and checks that nothing is queued or sent.
 */
package com.ixtenix.funnetworks.analytics.bigquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.funnetworks.FunNetworks;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BigQueryUploadTest {

    private static final String EVENTS = "/funnetworks/rest/data/1/events";

    private Context context;
    private StandInServer server;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        server = StandInServer.start();
        server.clear();
        FunNetworks.init(context);
        // the events URL as a grid hands it out
        FunNetworks.setEventsUrl(context, "http://127.0.0.1:18080" + EVENTS);
        // Every event the tests build uses group gc, which this JSON list marks as active.
        context.getSharedPreferences("prefs", 0).edit().putString("activeEventGroups", "[\"gc\"]").commit();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 15 seconds, idling the main looper on each pass so that work posted to
        // it can run between checks.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void queuedEventsAreUploadedInOneBatchOnceTenArePending() throws Exception {
        BigQueryWorker worker = new BigQueryWorker(context);
        BigQueryTracker tracker = new BigQueryTracker(context, worker);
        tracker.init();
        tracker.onGridLoad();

        for (int i = 0; i < 10; i++) {
            tracker.addEvent(new BigQueryEvent.Builder("gc", "level-up").setP2("level" + i).build(context));
        }

        // The wait ends only when the server has a POST and the worker reports zero pending. The
        // last POST's body is then read as one batch of all ten events in the order they were
        // added, so element 0 carries level0.
        waitFor(() -> !server.received(EVENTS).isEmpty() && worker.getPendingEventCount() == 0);
        List<StandInServer.Request> posts = server.received(EVENTS);
        JSONArray batch = new JSONArray(posts.get(posts.size() - 1).body);
        assertEquals(10, batch.length());
        assertEquals("gc", batch.getJSONObject(0).getString("gid"));
        assertEquals("level0", batch.getJSONObject(0).getString("p2"));
        assertTrue(batch.getJSONObject(0).has("seqNum"));
        assertTrue(batch.getJSONObject(0).has("rts"));
    }

    @Test
    public void nothingIsQueuedOrSentWhenTheUserOptedOutOfAnalytics() throws Exception {
        context.getSharedPreferences("prefs", 0).edit().putBoolean("analyticsOptOut", true).commit();
        BigQueryWorker worker = new BigQueryWorker(context);
        BigQueryTracker tracker = new BigQueryTracker(context, worker);
        tracker.init();

        tracker.addEvent(new BigQueryEvent.Builder("gc", "level-up").build(context), true);

        // With the opt-out set, sendEventsToBackend(true) returns false. The short sleep gives any
        // background queuing time to show up before the pending count is checked as 0.
        assertFalse(tracker.sendEventsToBackend(true));
        Thread.sleep(200);
        assertEquals(0, worker.getPendingEventCount());
    }
}
