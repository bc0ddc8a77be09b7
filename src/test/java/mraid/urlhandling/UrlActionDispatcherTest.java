/*
 * Checks how UrlActionDispatcher handles creative URLs on a Robolectric activity. A plain web URL
 * opens MraidInternalBrowser and fires its click tracker at StandInServer. Intent and deeplink+
 * URLs that no app resolves fall back to their web page instead. Started intents are read from the
 * host's shadow, and the browser is built from that intent to check what its web view loaded.
 */
package mraid.urlhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UrlActionDispatcherTest {
    /**
     * Page served by StandInServer on the local port; the tests compare it with the URL the web
     * view loaded or the intent carried.
     */
    static final String LANDING = "http://127.0.0.1:18080/creatives/mraid/landing.html";

    @Test
    public void creativeClickOpensTheInternalBrowserAndFiresTheClickTracker() throws Exception {
        StandInServer server = StandInServer.start();
        server.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The list holds click tracker URLs; the dispatcher requests each one, and the server
        // records the hit under the click path.
        boolean handled = new UrlActionDispatcher().handleUrl(LANDING, host,
                Collections.singletonList("http://127.0.0.1:18080/creatives/mraid/click?id=1"));

        assertTrue(handled);
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(MraidInternalBrowser.class.getName(), opened.getComponent().getClassName());
        MraidInternalBrowser browser = Robolectric.buildActivity(MraidInternalBrowser.class, opened).setup().get();
        assertEquals(LANDING, Shadows.shadowOf(browser.webView).getLastLoadedUrl());
        // The tracker request may arrive later, so this polls up to 50 times at 100 ms before
        // asserting exactly one hit.
        for (int i = 0; i < 50 && server.received("/creatives/mraid/click").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, server.received("/creatives/mraid/click").size());
    }

    @Test
    public void appLinksFallBackToTheirWebPageWhenNoAppTakesThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlActionDispatcher dispatcher = new UrlActionDispatcher();

        // No app resolves the intent: its browser fallback opens in the internal browser.
        assertTrue(dispatcher.handleUrl("intent://open#Intent;scheme=someapp;package=com.example.none;S.browser_fallback_url="
                + android.net.Uri.encode(LANDING) + ";end", host, null));
        // The fallback URL is decoded from the intent URI and handed to the internal browser in
        // the OPEN_URL_KEY extra.
        assertEquals(LANDING, Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("OPEN_URL_KEY"));

        // deeplink+: the primary URL fails, the fallback URL is handled.
        assertTrue(dispatcher.handleUrl("deeplink+://navigate?primaryUrl=" + android.net.Uri.encode("someapp://x")
                + "&fallbackUrl=" + android.net.Uri.encode(LANDING), host, null));
        assertEquals(LANDING, Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("OPEN_URL_KEY"));
    }
}
