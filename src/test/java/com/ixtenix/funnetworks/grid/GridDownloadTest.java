/*
 * Exercises GridManager against the StandInServer. setUp builds an activity, initializes
 * FunNetworks and gives GridManager a BigQueryTracker; downloadGrid then runs gridCheck until the
 * OnGridDownloadedCallback fires. The tests check what a download sends and stores, and that a
 * server error still completes the ad provider callback. They also check that a fresh grid is not
 * fetched again, and that GridSoftViewHelper loads the stored grid page with its parameters and
 * empties its container on the close button.
 */
package com.ixtenix.funnetworks.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GridDownloadTest {

    private Activity activity;
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunNetworks.init(activity);
        BigQueryTracker tracker = new BigQueryTracker(activity);
        tracker.init();
        GridManager.setBigQueryTracker(tracker);
    }

    /**
     * Polls for up to 15 seconds, idling the main looper between checks so that posted callbacks
     * can run, and fails with an AssertionError on timeout.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private GridManager downloadGrid() throws InterruptedException {
        GridManager grid = new GridManager(activity, 0, 0);
        // The one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        final boolean[] downloaded = {false};
        grid.setOnGridDownloadedCallback(new GridManager.OnGridDownloadedCallback() {
            @Override
            public void loadingStarted() {
            }

            @Override
            public void onGridDownloaded(boolean isFirstInstall) {
                downloaded[0] = true;
            }
        });
        grid.gridCheck();
        waitFor(() -> downloaded[0]);
        return grid;
    }

    @Test
    public void gridCheckDownloadsTheGridFromTheBackendAndStoresIt() throws Exception {
        downloadGrid();

        List<StandInServer.Request> requests = server.received("/funnetworks/rest/talkingFriends/v5");
        // Exactly one POST goes to the grid endpoint, with the UID in the query string and a JSON
        // body holding a uD key.
        assertEquals(1, requests.size());
        assertEquals("POST", requests.get(0).method);
        assertTrue(requests.get(0).query.contains("uid=" + FunNetworks.getUID()));
        assertTrue(new JSONObject(requests.get(0).body).has("uD"));

        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The values checked here come from the server's answer: the grid page address, the
        // reportingId and cC values, and the events URL. A nonzero lastGridDownload time is also
        // checked.
        assertEquals("http://127.0.0.1:18080/funnetworks/grid/page.html", GridManager.getGridHtmlUrl(activity));
        assertEquals("standin-reporting-1", prefs.getString("reportingId", null));
        assertEquals("CN", prefs.getString("cC", null));
        assertTrue(prefs.getLong("lastGridDownload", 0) > 0);
        // the hosts of the answer come first in the saved list
        assertTrue(FunNetworks.getHplList(activity).startsWith("http://127.0.0.1:18080/funnetworks,"));
        assertEquals("http://127.0.0.1:18080/funnetworks/rest/data/1/events", FunNetworks.getEventsUrl(activity));
        // the privacy configuration reached the consent grid, the user acquisition one its configuration
        assertTrue(ConsentGrid.getInstance(activity).isConsentRequired());
        assertArrayEquals(new String[]{"AppsFlyer"}, UserAcquisitionConfiguration.getInstance(activity).getAppsFlyerConsents());
        // the grid button image was fetched
        waitFor(() -> activity.getFileStreamPath("F_button_60.png").exists());
    }

    @Test
    public void aFailedDownloadStillCompletesTheAdProviderSetup() throws Exception {
        String path = "/funnetworks/rest/talkingFriends/v5";
        // The grid endpoint answers 500 with an empty body. The finally block removes this handler
        // so that later tests get the normal answer.
        server.handle(path, exchange -> StandInServer.reply(exchange, 500, new byte[0]));
        try {
            GridManager grid = new GridManager(activity, 0, 0);
            AtomicBoolean completed = new AtomicBoolean();
            // compareAndSet keeps the flag at true once any call reports downloadComplete, so a
            // later false call cannot reset it. The test passes when the failed download still
            // reports completion and isDownloading is false.
            grid.setAdProvidersCallback((priority, downloadComplete) -> completed.compareAndSet(false, downloadComplete));
            grid.gridCheck();
            waitFor(completed::get);
            assertFalse(GridManager.isDownloading());
        } finally {
            server.handle(path, null);
        }
    }

    @Test
    public void aFreshGridIsNotDownloadedAgainWithoutAReason() throws Exception {
        GridManager grid = downloadGrid();
        // Clearing the server log after the first download means any request seen afterwards came
        // from the second gridCheck.
        server.clear();

        grid.gridCheck();
        // Nothing signals that no download happens, so the test waits 300 ms and drains the main
        // looper before checking that the server got nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.received("/funnetworks/rest/talkingFriends/v5").isEmpty());
    }

    @Test
    public void softViewShowsTheGridPageWithItsParametersAndClosesOnTheButton() throws Exception {
        downloadGrid();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        final boolean[] closed = {false};
        // onClose records the close and calls hide(). Afterwards the container has no children
        // left, as the check below shows.
        GridSoftViewHelper helper = new GridSoftViewHelper(activity, container.getId()) {
            @Override
            public void onClose() {
                closed[0] = true;
                hide();
            }
        };
        // url is set directly to the stored grid page address; show() returns false when it is
        // missing, as the last test checks.
        helper.url = GridManager.getGridHtmlUrl(activity);

        assertTrue(helper.show());

        WebView webView = container.findViewById(com.ixtenix.funnetworks.R.id.gridWebView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The loaded URL starts with appId, with the UID and requestTs appended. It is also passed
        // as the assertion message, so a failure prints it.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/funnetworks/grid/page.html?appId="));
        assertTrue(loaded, loaded.contains("uid=" + FunNetworks.getUID()));
        assertTrue(loaded, loaded.contains("&requestTs="));

        View close = container.findViewById(com.ixtenix.funnetworks.R.id.closeGridHtml);
        // The button is laid out at 48 by 48 so that the DOWN and UP touches at (10,10) fall
        // inside it and count as a click.
        close.layout(0, 0, 48, 48);
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        assertTrue(closed[0]);
        assertEquals(0, ((ViewGroup) container).getChildCount());
        // At this point showFreeGridAtStartup with false returns false.
        assertFalse(GridManager.showFreeGridAtStartup(activity, false));
    }

    @Test
    public void softViewWithoutUrlIsNotShown() {
        // With View.NO_ID and no url set, show() refuses and shown stays false.
        GridSoftViewHelper helper = new GridSoftViewHelper(activity, View.NO_ID) {
            @Override
            public void onClose() {
            }
        };
        assertFalse(helper.show());
        assertFalse(helper.shown);
    }
}
