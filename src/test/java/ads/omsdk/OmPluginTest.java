/*
 * Loads a VAST video creative from the local server through ContentLoader with measurement
 * enabled, then drives the player to play and checks the measurement session that OmPlugin opens
 * and closes. The renderer's plugin list is expected to hold the VAST plugin first and OmPlugin
 * second. The test waits for the VAST controller's event tracker before it touches the player, and
 * it idles the main looper so that posted work runs. It ends with renderer cleanup.
 */
package ads.omsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ad.renderer.InvRenderer;
import ad.vast.VastPlugin;
import app.ads.rtb.core.ContentLoader;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbBidClient;
import app.util2.DelayUtil;
import app.video.renderer.VideoRendererView;
import j.j.f.d.j.g.a.videoevent.VideoEvent;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OmPluginTest {

    @Test
    public void videoWithMeasurementRunsOneSessionOnThePlayerFromPlayToClose() throws Exception {
        StandInServer.start();
        // The fetched document's text is taken from the result's name field and passed to
        // loadContent as the VAST markup.
        String vast = DelayUtil.INSTANCE.httpGet("http://127.0.0.1:18080/creatives/vast/playback.xml").name;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentLoader loader = new ContentLoader("video-om", new RtbBidClient(), null, null);
        loader.activityRef = new WeakReference<>(activity);
        loader.view = new RtbBid();
        loader.loadContent(vast, new HashMap<>(), "video", activity, null, true, "standin", "1.0");

        // the measurement SDK is activated with the script from the raw resource
        OmSdkManager manager = OmSdkManager.getInstance();
        assertTrue(manager.active);
        assertTrue(manager.omSdkScript.contains("omidSessionInterface"));

        InvRenderer renderer = (InvRenderer) loader.renderer.inventoryAd;
        VastPlugin vastPlugin = (VastPlugin) renderer.plugins.get(0);
        OmPlugin om = (OmPlugin) renderer.plugins.get(1);
        // Polls up to 100 times at 50 ms, about five seconds, until the controller has an event
        // tracker. If the tracker never appears, the loop ends and the test goes on regardless.
        for (int i = 0; i < 100 && vastPlugin.controller.vastEventTracker == null; i++) {
            Thread.sleep(50);
        }
        VideoRendererView player = (VideoRendererView) vastPlugin.getCurrentView();
        player.setCloseButtonType(overlay.ImageMode.IMAGE);
        player.eventTracker.dispatchEvent(VideoEvent.VIDEO_PLAY);
        // Runs the main looper's queued tasks so the effect of the play event on OmPlugin is
        // applied before the session is inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // the session measures the player's surface, with its close control as a friendly obstruction, and is started
        viewability.sdk.Session session = om.adSession;
        assertNotNull(session);
        assertEquals(player.getAdView(), session.k.get());
        assertTrue(session.c.containsKey(player.closeButton));
        assertTrue(session.f);

        // After cleanup, the session's g flag must be set and the plugin must no longer hold the
        // session.
        renderer.cleanup();
        assertTrue(session.g);
        assertEquals(null, om.adSession);
    }
}
