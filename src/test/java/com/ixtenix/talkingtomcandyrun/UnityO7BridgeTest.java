/*
 * Calls the Unity bridge classes O7SDKHandler, O7SDKDataManager, O7SDKUserStateManager and
 * O7SDKPurchaseManager as the game would, and checks their replies. setUp clears the process-wide
 * provider and the recorded Unity messages, starts MainActivity and waits for the grid download,
 * which every test relies on. Some bridge calls answer synchronously with strings such as "true".
 * Others reply later as messages to named game objects, which sent finds by object, method and
 * optional payload, while waitFor runs the main looper until they arrive.
 */
package com.ixtenix.talkingtomcandyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ixtenix.funnetworks.FunNetworks;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnityO7BridgeTest {

    @Before
    public void setUp() throws Exception {
        // O7SDK registers the adapters of the process-wide channel provider; another test may have set up another channel's
        java.lang.reflect.Field provider = com.ixtenix.engine.ads.BaseProvider.class.getDeclaredField("mBaseProvider");
        provider.setAccessible(true);
        provider.set(null, null);
        StandInServer.start().clear();
        // Without this, messages from earlier tests could satisfy sent.
        UnityPlayer.clearSentMessages();
        // Building MainActivity runs its startup, which begins the grid download awaited next.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // O7SDK.onCreate downloads the grid: the ad settings and on-demand events come with it
        waitFor(() -> activity.getSharedPreferences("prefs", 0).getLong("lastGridDownload", 0) > 0);
    }

    /**
     * Polls for up to 15 s, running the main looper and sleeping 20 ms per round. The timeout
     * message lists every message sent to Unity so far.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; sent " + UnityPlayer.sentMessages());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Linear scan over everything sent since setUp; a null message matches any payload, otherwise
     * the payload must be equal.
     */
    private static boolean sent(String gameObject, String method, String message) {
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) {
            if (m.gameObject.equals(gameObject) && m.method.equals(method) && (message == null || message.equals(m.message))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unityFetchesAndShowsARewardedVideoAndHearsTheRewardedClose() throws Exception {
        O7SDKHandler.fetchRewards();
        // Load success reaches Unity with the payload EMPTY, not with ad details.
        waitFor(() -> sent("[O7SDKMarshalingRewardsManager]", "AdLoadSuccess", "EMPTY"));
        assertEquals("true", O7SDKHandler.isRewardVideoLoaded());
        // The provider id names the registered network that loaded the ad.
        assertEquals("vivoadtwonew", O7SDKHandler.getProviderId());

        O7SDKHandler.showRewards();
        // Runs the show work posted to the main looper before the show reply is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("[O7SDKMarshalingRewardsManager]", "AdShowSuccess", "EMPTY"));
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A close payload of "true" reports that the reward was earned.
        assertTrue(sent("[O7SDKMarshalingRewardsManager]", "AdClosed", "true"));
        // A shown ad is used up, so the loaded flag turns back to "false".
        assertEquals("false", O7SDKHandler.isRewardVideoLoaded());
    }

    @Test
    public void bannerCommandShowsTheVivoBannerOverTheGame() throws Exception {
        O7SDKHandler.showBanner("HomeScreen");
        waitFor(() -> sent("[O7SDKMarshalingBannerManager]", "AdLoadSuccess", "EMPTY"));
        // Only the load is waited for; the show reply must already be there by then.
        assertTrue(sent("[O7SDKMarshalingBannerManager]", "AdShowSuccess", "EMPTY"));

        android.view.View decor = MainActivity.instance.getWindow().getDecorView();
        // The banner must sit in the activity's own view tree, found by its text anywhere under
        // the decor view.
        assertTrue(containsText(decor, "vivo standin-vivo-banner"));
    }

    /**
     * Depth-first search; it returns true at the first TextView whose text contains the string,
     * and false if none lies under the view.
     */
    private static boolean containsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void interstitialWithoutALoadedAdFailsToShow() throws Exception {
        // Nothing was fetched in this test, so the show has no ad to use.
        O7SDKHandler.showInterstitials("HomeScreen", "IngameHUD");
        shadowOf(Looper.getMainLooper()).idle();
        // A show failure carries an empty payload, not EMPTY.
        assertTrue(sent("[O7SDKMarshalingInsterstitialManager]", "AdShowFail", ""));
    }

    @Test
    public void dataStateAndPurchaseCommandsAnswerFromTheGridTheRestBackendAndTheBilling() throws Exception {
        // The ad configuration taken from the grid is a JSON object keyed by network id.
        assertTrue(new JSONObject(O7SDKDataManager.getAdConfiguration()).has("vivoadtwonew"));
        assertEquals("[\"level-up\",\"screen-enter\"]", O7SDKDataManager.getOnDemandEventsList());
        // the grid answer's app configuration (ext) and IAPU packs
        assertEquals("5", new JSONObject(O7SDKDataManager.getAppConfiguration()).getString("maxRewardedAds"));
        assertEquals("gems_60", new JSONArray(O7SDKDataManager.getIapuPacks()).getJSONObject(0).getString("id"));
        assertEquals("http://127.0.0.1:18080/funnetworks/privacy.html", O7SDKDataManager.getPrivacyURL(false));
        // the age gate was never answered, so Unity must show it
        assertEquals("true", O7SDKDataManager.mustShowPrivo());

        // Restore goes to the REST backend with the customer id in the path and the token as a
        // bearer credential. Its answer returns to Unity as a message.
        O7SDKUserStateManager.restoreStateForApp("standin-customer", "token-1");
        waitFor(() -> sent("[O7SDKMarshalingRestoreManager]", "OnGotRestoreRequestResponse", null));
        String restored = null;
        // If there are several restore replies, the payload of the last one is kept.
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) {
            if (m.method.equals("OnGotRestoreRequestResponse")) {
                restored = m.message;
            }
        }
        JSONObject answer = new JSONObject(restored);
        assertEquals("200", answer.getString("httpCode"));
        // responseJson is a JSON string inside the JSON reply, so it is parsed a second time to
        // reach state.level.
        assertEquals(7, new JSONObject(answer.getString("responseJson")).getJSONObject("state").getInt("level"));
        List<StandInServer.Request> calls = StandInServer.start().received("/funnetworks/playsoft/ttcr/v1/users/standin-customer");
        // The header is "Bearer" followed by the token passed to restoreStateForApp.
        assertEquals("Bearer token-1", calls.get(0).headers.get("Authorization").get(0));

        // the build's channel billing (Xiaomi) is up and prices its products from the price list
        assertEquals("true", O7SDKPurchaseManager.isBillingAvailable());
        // The price carries the currency sign from the price list entry for gems_60.
        assertEquals("\u00a56", O7SDKPurchaseManager.getItemPrice("gems_60"));
        assertTrue(FunNetworks.isUidAvailable());
    }
}
