/*
 * Plays a VAST document served by the local StandInServer through ContentLoader, then checks the
 * requests the playback sends back to that server. The loader is wired by hand with an activity,
 * an RtbBid view and a RecordingCreativeListener that serves as both banner and content listener.
 * loadContent then builds a renderer whose first plugin must be a VastPlugin. The test drives the
 * player's event tracker through shown, started, clicked and completed, and after each step waits
 * for the matching tracking path. It ends by checking the end card's page and the listener's
 * events in order.
 */
package ad.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

import ad.renderer.InvRenderer;
import ad.view.web.WebAdView;
import app.ads.rtb.core.ContentLoader;
import com.braletor.ads.RecordingCreativeListener;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbBidClient;
import app.util2.DelayUtil;
import app.video.renderer.VideoRendererView;
import j.j.f.d.j.g.a.videoevent.VideoEvent;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VastPlaybackTest {
    final List<String> events = new ArrayList<>();

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds, and idles the main looper each
     * round so posted work can send its requests. A last idle runs whatever the final arrival
     * queued. All matching paths are returned, not just count of them, so a tracker fired twice
     * gives two entries and fails a one-element assert.
     */
    static List<String> awaitPaths(StandInServer server, String prefix, int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.received(prefix).size() < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return server.received(prefix).stream().map(r -> r.path).collect(Collectors.toList());
    }

    @Test
    public void vastFromTheServerPicksItsMediaTracksClicksAndEndsOnTheEndCard() throws Exception {
        // The server is cleared right after starting, so requests from earlier tests don't match
        // any prefix checked below.
        StandInServer server = StandInServer.start();
        server.clear();
        // The XML given to loadContent is fetched from the same server that later records the
        // tracking calls. That fetch lands under /creatives/vast/, which none of the later
        // prefixes match.
        String vast = DelayUtil.INSTANCE.httpGet("http://127.0.0.1:18080/creatives/vast/playback.xml").name;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentLoader loader = new ContentLoader("video-1", new RtbBidClient(), null, null);
        // The loader keeps only a weak reference, so the local variable is what keeps the activity
        // reachable for the test.
        loader.activityRef = new WeakReference<>(activity);
        loader.view = new RtbBid();
        RecordingCreativeListener listener = new RecordingCreativeListener(events);
        loader.bannerListener = listener;
        loader.contentListener = listener;
        // The listener passed here is the one assigned above, so its events fill the test's list.
        loader.loadContent(vast, new HashMap<>(), "video", activity, loader.contentListener, false, null, null);
        InvRenderer renderer = (InvRenderer) loader.renderer.inventoryAd;
        assertTrue(renderer.plugins.get(0) instanceof VastPlugin);

        // the player pre-caches the media file that fits the screen best
        assertEquals(List.of("/creatives/video/320x480.mp4"), awaitPaths(server, "/creatives/video/", 1));

        // the player reports its events as it plays
        VideoRendererView player = (VideoRendererView) ((VastPlugin) renderer.plugins.get(0)).getCurrentView();
        // SHOWN leads to the impression tracker and STARTED to the start tracker, each awaited on
        // its own path below.
        player.eventTracker.dispatchEvent(VideoEvent.VIDEO_SHOWN);
        player.eventTracker.dispatchEvent(VideoEvent.VIDEO_STARTED);
        assertEquals(List.of("/creatives/track/playback/impression"), awaitPaths(server, "/creatives/track/playback/impression", 1));
        assertEquals(List.of("/creatives/track/playback/start"), awaitPaths(server, "/creatives/track/playback/start", 1));

        // click-through: the landing page opens and the click trackers fire
        player.eventTracker.dispatchEvent(VideoEvent.VIDEO_CLICKED);
        // A click fires the click tracker and opens the landing page through MraidInternalBrowser,
        // under the same OPEN_URL_KEY that MRAID open uses.
        assertEquals(List.of("/creatives/track/playback/click"), awaitPaths(server, "/creatives/track/playback/click", 1));
        assertEquals("http://127.0.0.1:18080/creatives/mraid/landing.html",
                Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(MraidInternalBrowser.OPEN_URL_KEY));

        // completion: complete trackers, and the end card is loaded over the player
        player.eventTracker.onVideoCompleted();
        // onVideoCompleted, rather than a dispatched event, is what fires the complete tracker.
        assertEquals(List.of("/creatives/track/playback/complete"), awaitPaths(server, "/creatives/track/playback/complete", 1));
        // After completion the renderer's current view is the end card. If another view were
        // shown, this cast would throw ClassCastException.
        WebAdView endCard = (WebAdView) renderer.getCurrentView();
        String page = Shadows.shadowOf((WebView) endCard.getAdView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("/creatives/endcard.png"));
        // The listener saw exactly three events in this order. VIDEO_STARTED produces none.
        assertEquals(List.of("shown", "clicked", "completed"), events);
    }
}
