package app.ads.mraid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.O7InventoryEmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.renderer.InvRenderer;
import ads.mraid.enums.ViewState;
import app.ads.rtb.core.ContentLoader;
import com.braletor.ads.RecordingCreativeListener;
import app.renderer.RendererManager;
import app.rtb.interstitial.support.RtbBid;
import app.rtb.interstitial.support.RtbBidClient;
import app.ads.rtb.core.AdParams;
import ad.fill.SequentialDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MraidPresenterTest {
    /**
     * One link carrying the mraid open command; the banner test checks that the page loaded into
     * the web view still holds it, next to mraid.js.
     */
    static final String HTML = "<html><body><a href=\"mraid://open?url=x\">ad</a></body></html>";

    /**
     * A new list for each test, since JUnit creates an instance per test method.
     */
    final List<String> events = new ArrayList<>();

    @Test
    public void bannerCreativeOpensResizesExpandsAndClosesThroughThePresenter() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentLoader loader = new ContentLoader("banner-1", new RtbBidClient(), null, null);
        loader.activityRef = new WeakReference<>(activity);
        // the winning bid with its impression link, and the loader that fires it
        RtbBid bid = new RtbBid();
        // The bid's renderers list holds the impression link on the server, which is checked to be
        // hit exactly once after the banner view is attached.
        bid.renderers = List.of("http://127.0.0.1:" + StandInServer.PORT + "/creatives/track/mraid-impression");
        loader.view = bid;
        // Only this test sets params; the interstitial test leaves them unset.
        loader.params = new AdParams(loader.adConfig, new SequentialDispatcher(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), Dispatchers.getIO()));
        RecordingCreativeListener listener = new RecordingCreativeListener(events);
        // One listener serves both roles, so banner and content events land in the same list.
        loader.bannerListener = listener;
        loader.contentListener = listener;
        loader.loadContent(HTML, new HashMap<>(), "banner", activity, loader.contentListener, false, null, null);

        InvRenderer renderer = (InvRenderer) loader.renderer.inventoryAd;
        MraidPlugin plugin = (MraidPlugin) renderer.plugins.get(0);
        String page = Shadows.shadowOf((android.webkit.WebView) plugin.getWebAdView().getAdView()).getLastLoadDataWithBaseURL().data;
        // The page text is the failure message, so a mismatch shows what was loaded.
        assertTrue(page, page.contains("mraid.js") && page.contains("mraid://open"));
        assertTrue(((ad.renderer.RendererPluginList) ((RendererManager) renderer.renderView).listeners).viewLinks.containsKey("mraid.js"));

        // the page finished loading
        renderer.renderState.onLoaded();
        assertEquals(ViewState.DEFAULT, plugin.presenter.state);
        assertEquals(View.VISIBLE, plugin.getWebAdView().getVisibility());
        // Attaching the creative view to the activity's content view is what the test then expects
        // to count as shown.
        View banner = loader.getCreativeView(loader.bannerListener);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        // shown: the bid's impression link reaches the server
        for (int i = 0; i < 50 && server.received("/creatives/track/mraid-impression").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, server.received("/creatives/track/mraid-impression").size());

        // handleUri answers true for the open command, and the landing page opens as a started
        // activity.
        assertTrue(renderer.handleUri(Uri.parse("mraid://open?url=" + Uri.encode("http://127.0.0.1:18080/creatives/mraid/landing.html"))));
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());

        renderer.handleUri(Uri.parse("mraid://resize?width=300&height=250&offsetX=0&offsetY=0"));
        assertEquals(ViewState.RESIZED, plugin.presenter.state);

        // Closing from the resized state returns to DEFAULT, so the expand below starts from the
        // default state.
        renderer.handleUri(Uri.parse("mraid://close"));
        assertEquals(ViewState.DEFAULT, plugin.presenter.state);

        renderer.handleUri(Uri.parse("mraid://expand"));
        assertEquals(ViewState.EXPANDED, plugin.presenter.state);
        Intent expanded = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(O7InventoryEmptyActivity.class.getName(), expanded.getComponent().getClassName());

        // Closing the expanded ad also returns to DEFAULT, not HIDDEN, unlike the interstitial's
        // close below.
        renderer.handleUri(Uri.parse("mraid://close"));
        assertEquals(ViewState.DEFAULT, plugin.presenter.state);
        // the creative listener hears each event once, however often the page repeats it
        assertEquals(List.of("loaded", "shown", "clicked"), events);
    }

    @Test
    public void interstitialShowsInTheRendererActivityAndItsCloseEndsTheAd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No params and no content listener here; the recording listener is set only as the banner
        // listener.
        ContentLoader loader = new ContentLoader("interstitial-1", new RtbBidClient(), null, null);
        loader.activityRef = new WeakReference<>(host);
        loader.view = new RtbBid();
        loader.bannerListener = new RecordingCreativeListener(events);
        loader.loadContent(HTML, new HashMap<>(), "interstitial", host, null, false, null, null);
        InvRenderer renderer = (InvRenderer) loader.renderer.inventoryAd;
        MraidPlugin plugin = (MraidPlugin) renderer.plugins.get(0);
        renderer.renderState.onLoaded();

        // An interstitial has no inline view: createView answers null, and the creative opens in
        // the renderer activity whose intent is read next.
        assertEquals(null, loader.renderer.createView(host));
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        // The renderer activity is built from the started intent and set up before any command is
        // sent.
        O7InventoryRendererActivity screen = Robolectric.buildActivity(O7InventoryRendererActivity.class, intent).setup().get();
        assertEquals(ViewState.DEFAULT, plugin.presenter.state);

        // an interstitial neither resizes nor expands
        renderer.handleUri(Uri.parse("mraid://expand"));
        assertEquals(ViewState.DEFAULT, plugin.presenter.state);

        renderer.handleUri(Uri.parse("mraid://close"));
        // Close on an interstitial finishes the renderer activity, hides the presenter and cleans
        // up the renderer, unlike the banner's close.
        assertTrue(screen.isFinishing());
        assertEquals(ViewState.HIDDEN, plugin.presenter.state);
        assertTrue(renderer.cleanedUp);
        assertEquals(List.of("shown", "closed"), events);
    }
}
