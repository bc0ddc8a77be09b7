package ad.renderer.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ad.renderer.config.RendererConfig;
import ad.renderer.mraid.display.views.MraidContainerView;
import ad.renderer.mraid.types.PlacementType;
import ad.renderer.mraid.types.ViewState;

@RunWith(RobolectricTestRunner.class)
public class DefaultMraidControllerTest {
    /**
     * The base URL passed to load; the landing URL in the open call is built from it too.
     */
    static final String BASE = "http://127.0.0.1:18080/creatives/mraid/";
    static final String HTML = "<html><body><script src=\"mraid.js\"></script><a href=\"mraid://open?url=x\">ad</a></body></html>";

    final List<String> events = new ArrayList<>();

    /**
     * Every controller writes into the test's one events list. The PlacementType decides which
     * calls are accepted, as the two tests show for INLINE and INTERSTITIAL.
     */
    DefaultMraidController controller(Activity activity, PlacementType placement) {
        DefaultMraidController controller = new DefaultMraidController(new DefaultMraidController.Host(activity), placement, new RendererConfig());
        controller.eventListener = new DefaultMraidController.EventListener() {
            @Override public void onOpen() { events.add("open"); }
            @Override public void onViewStateChanged(ViewState state) { events.add(state.name()); }
            @Override public void onClose() { events.add("close"); }
        };
        return controller;
    }

    @Test
    public void creativeOpensResizesAndClosesThroughItsMraidCalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultMraidController controller = controller(activity, PlacementType.INLINE);
        // The returned container is attached to the activity's content view before any call. The
        // resize and close steps then check which view holds the web view.
        MraidContainerView first = controller.load(BASE, HTML);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(first);
        // The HTML reaches the web view unchanged, as data loaded with a base URL.
        assertEquals(HTML, Shadows.shadowOf(controller.webView).getLastLoadDataWithBaseURL().data);

        // Uri.encode keeps the colon and slashes of the landing URL from breaking the url
        // parameter. handleUrl returns true for a handled mraid URL, and the started activity
        // carries the landing URL under OPEN_URL_KEY.
        assertTrue(controller.webView.handleUrl("mraid://open?url=" + Uri.encode(BASE + "landing.html")));
        assertEquals(BASE + "landing.html", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(MraidInternalBrowser.OPEN_URL_KEY));

        // Resizing moves the web view out of the first container and sets the state to RESIZED.
        controller.webView.handleUrl("mraid://resize?width=300&height=250&offsetX=0&offsetY=0");
        assertEquals(ViewState.RESIZED, controller.viewState);
        assertNotSame(first, controller.webView.getParent());

        // The first close goes from RESIZED back to DEFAULT and returns the web view to the first
        // container. The second close goes from DEFAULT to HIDDEN.
        controller.webView.handleUrl("mraid://close");
        assertSame(first, controller.webView.getParent());
        controller.webView.handleUrl("mraid://close");
        assertEquals(ViewState.HIDDEN, controller.viewState);
        // DEFAULT comes before "open", so load itself reports the initial state. The last two
        // entries come from the second close: HIDDEN, then close.
        assertEquals(List.of("DEFAULT", "open", "RESIZED", "DEFAULT", "HIDDEN", "close"), events);
    }

    @Test
    public void refusedCallsAnswerTheCreativeWithAnErrorEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultMraidController controller = controller(activity, PlacementType.INTERSTITIAL);
        controller.load(BASE, HTML);

        // An interstitial refuses resize, so the state stays DEFAULT and no RESIZED event is
        // added.
        controller.webView.handleUrl("mraid://resize?width=300&height=250&offsetX=0&offsetY=0");
        assertEquals(ViewState.DEFAULT, controller.viewState);
        // The error reaches the creative as a javascript: URL loaded in the web view. startsWith
        // is used because the call has more arguments after the message.
        assertTrue(Shadows.shadowOf(controller.webView).getLastLoadedUrl().startsWith("javascript:mraid.fireErrorEvent(\"Mustn't resize from an interstitial ad\""));

        // "sideways" is not an accepted forceOrientation value, and the error message names the
        // value it got.
        controller.webView.handleUrl("mraid://setOrientationProperties?allowOrientationChange=true&forceOrientation=sideways");
        assertTrue(Shadows.shadowOf(controller.webView).getLastLoadedUrl().startsWith("javascript:mraid.fireErrorEvent(\"Invalid orientation: sideways\""));
    }
}
