/*
 * Fetches inline VAST XML from the local server, parses it with the platform DOM parser into a
 * VastResponse, and checks the tracking map of the first linear creative, keyed by event. That map
 * is then put into a VastCreative so that TrackerFirer can fire the START URLs on a thread pool.
 * Shutting the pool down and awaiting it ensures each request has finished before the server's log
 * for the start path is read.
 */
package ads.vast.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import ads.vast.creative.VastCreative;
import ads.vast.tracking.TrackerFirer;
import app.util2.DelayUtil;
import standin.server.StandInServer;
import threadpool.ThreadPoolHolder;

@RunWith(RobolectricTestRunner.class)
public class VastTrackingTest {

    @Test
    public void vastFromTheServerGivesPerEventTrackersThatFireBack() throws Exception {
        StandInServer server = StandInServer.start();
        // Clears recorded requests so the final count holds only this test's hits.
        server.clear();
        String xml = DelayUtil.INSTANCE.httpGet("http://127.0.0.1:18080/creatives/vast/inline.xml").name;
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        VastResponse response = new VastResponse(document.getElementsByTagName("VAST").item(0));

        LinearAd linear = response.ads.get(0).inLine.creatives.get(0).linear;
        // Repeated Tracking elements of one event append; an event the player does not fire maps
        // to no key.
        assertEquals(2, linear.trackings.get(TrackingEvent.START).size());
        assertEquals(1, linear.trackings.get(TrackingEvent.COMPLETE).size());
        assertNull(linear.trackings.get(TrackingEvent.PAUSE));
        assertEquals(1, linear.trackings.get(null).size());

        VastCreative creative = new VastCreative(new ArrayList<>(), new ArrayList<>(), null, null,
                "video/mp4", new ArrayList<>(), linear.trackings, new ArrayList<>());
        ThreadPoolHolder pool = new ThreadPoolHolder();
        TrackerFirer tracker = new TrackerFirer(creative, pool);
        // START holds two URLs, so firing them must produce two requests on the start path. START
        // has no companion URLs.
        tracker.fireUrls(tracker.getEventUrls(TrackingEvent.START));
        assertTrue(tracker.getCompanionUrls(TrackingEvent.START).isEmpty());
        pool.executor.shutdown();
        // awaitTermination returns false if the requests are still running after five seconds,
        // which fails here before the hits are counted.
        assertTrue(pool.executor.awaitTermination(5, TimeUnit.SECONDS));
        List<StandInServer.Request> hits = server.received("/creatives/track/start");
        assertEquals(2, hits.size());
    }
}
