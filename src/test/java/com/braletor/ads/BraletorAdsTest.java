/*
 * Each test begins with the @Before method. It starts the local server, clears its requests and
 * Unity's recorded messages, creates MainActivity, calls initAd with "1", waits for
 * load_ad_config_success and checks that one request each reached the ad switch and ad config
 * paths. The tests then drive ads through UnityPlayer.callActivity and wait for a given number of
 * "adStatus" messages. statuses reduces those messages to status:type:position strings for
 * comparison. The last test also gathers the event batches posted to EVENTS and reads the user
 * center's preferences.
 */
package com.braletor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.braletor.activity.MainActivity;
import com.braletor.main.Application;
import com.braletor.unityCall.UnityCallImpl;
import com.ixtenix.funnetworks.FunNetworks;
import com.quanorix.LoadClass;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The JK wrapper's ads as the game drives them from its Unity screen: initAd fetches the ad config
 * for the app's ids (TrackSdkConfig.properties) from the ad server, then the 4399 channel fetches
 * and shows; each result reaches the game as "adStatus" (stand-in ad server, 4399 stand-in ads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BraletorAdsTest {
    /**
     * The path the tracker posts event batches to. Each request body is a JSON array of events,
     * which events(server) flattens.
     */
    private static final String EVENTS = "/funnetworks/rest/data/1/events";
    /**
     * Kept as a field so a test can drive the activity's lifecycle later, as the pause in the last
     * test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void theGameLoadsTheAdConfigForTheAppsIds() throws Exception {
        StandInServer server = StandInServer.start();
        // Clearing the server here makes the request counts below cover only this test's requests.
        server.clear();
        UnityPlayer.clearSentMessages();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        UnityPlayer.callActivity("initAd", "1");
        // Setup waits for the config before any test starts fetching, so the configured positions
        // are known by then.
        waitFor("load_ad_config_success", 1);
        assertEquals(1, server.received("/braletor/ads/v1/commonServer/adSwitch/1001/1").size());
        assertEquals(1, server.received("/braletor/ads/v2/commonServer/getAdConfig/1001/1").size());
    }

    @Test
    public void aRewardedVideoPlaysAndRewards() throws Exception {
        UnityPlayer.callActivity("fetchRewardAd", "reward_main");
        waitFor("adStatus", 1);
        UnityPlayer.callActivity("showRewardAd", "reward_main");
        // Showing gives the second status. The complete and close statuses come only after the
        // placeholder dialog is closed.
        waitFor("adStatus", 2);
        closePlaceholder();
        // Four statuses in total: fetch, show, complete and close.
        waitFor("adStatus", 4);
        assertEquals("[adFetchSuccess:reward:reward_main, adShowSuccess:reward:reward_main, "
                + "adShowCmplete:reward:reward_main, adClose:reward:reward_main]", statuses().toString());
        // The fourth status, the close, carries is_complete true.
        assertEquals(true, new JSONObject(messages("adStatus").get(3)).getBoolean("is_complete"));
    }

    @Test
    public void aBannerIsPlacedOverTheGameAndATapOnItReachesTheGame() throws Exception {
        UnityPlayer.callActivity("fetchBannerAd", "banner_main");
        waitFor("adStatus", 1);
        UnityPlayer.callActivity("showBannerAd", 8, "banner_main");
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The banner container is the decor view's last child, added on top of the game's content.
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Tapping the container's first child is what produces the adClick status.
        container.getChildAt(0).performClick();
        waitFor("adStatus", 2);
        assertEquals("[adFetchSuccess:banner:banner_main, adClick:banner:banner_main]", statuses().toString());
    }

    @Test
    public void anInterstitialShowsAndCloses() throws Exception {
        UnityPlayer.callActivity("fetchInterAd", "inter_main");
        waitFor("adStatus", 1);
        UnityPlayer.callActivity("showInterAd", "inter_main");
        waitFor("adStatus", 2);
        closePlaceholder();
        // An interstitial has no complete status, so three statuses end it: fetch, show and close.
        waitFor("adStatus", 3);
        assertEquals("[adFetchSuccess:interstitial:inter_main, adShowSuccess:interstitial:inter_main, "
                + "adClose:interstitial:inter_main]", statuses().toString());
    }

    @Test
    public void theOlderInitStillAnswersWhetherAPositionIsOpen() throws Exception {
        // This initAd call has no argument and comes after setup's call with "1". The position is
        // still reported as open.
        UnityPlayer.callActivity("initAd");
        assertTrue(game.isOpeningAd("banner_main"));
    }

    @Test
    public void unknownPositionFetchesNothing() throws Exception {
        UnityPlayer.callActivity("fetchRewardAd", "not_configured");
        // No status is expected here, so waitFor runs its full 200 rounds, about 4 s, before the
        // check that none arrived.
        waitFor("adStatus", 1);
        assertTrue(messages("adStatus").isEmpty());
    }

    @Test
    public void o7StartsWithTheGameAndTheSignInAndRewardAndInterstitialEventsReachItsEventsServer() throws Exception {
        StandInServer server = StandInServer.start();
        // O7SDK starts with the game screen: its grid names the events server
        waitFor(() -> game.getSharedPreferences("prefs", 0).getLong("lastGridDownload", 0) > 0);
        UnityCallImpl.getInstance(game).showLogin();
        waitFor("loginSuccess", 1);
        game.sendO7AdsEvents("reward", "adFetchFail");
        game.sendO7AdsEvents("interstitial", "adShowSuccess");
        game.sendO7AdsEvents("banner", "adFetchSuccess");
        controller.pause(); // the tracker sends its queued batch when the game pauses

        // Waits until a batch containing the interstitial event has reached the server.
        waitFor(() -> events(server).toString().contains("interstitial-shown"));
        List<String> ads = new ArrayList<>();
        List<String> others = new ArrayList<>();
        // Events whose gid is "ads" are recorded as eid:p1, where optString gives "" when p1 is
        // absent. All other events are recorded as gid:eid.
        for (JSONObject event : events(server)) {
            if (event.getString("gid").equals("ads")) {
                ads.add(event.getString("eid") + ":" + event.optString("p1"));
            } else {
                others.add(event.getString("gid") + ":" + event.getString("eid"));
            }
        }
        // The banner's fetch success adds no ads event. The interstitial event has no p1, hence
        // the empty part after its colon.
        assertEquals("[video-requesed-failed:request-fail, interstitial-shown:]", ads.toString());
        assertTrue(others.contains("session:log-in"));
        // the sign-in bound the O7 uid to the signed-in account of the user center
        String openId = new JSONObject(messages("loginSuccess").get(0)).getString("open_id");
        // The private prefs field of mTrackObject is read by reflection. Its key joins "o7_uid_"
        // with the signed-in open_id.
        SharedPreferences userCenter = ReflectionHelpers.getField(LoadClass.mTrackObject, "prefs");
        assertEquals(FunNetworks.getUID(), userCenter.getString("o7_uid_" + openId, null));
    }

    /**
     * Flattens every batch, in arrival order, into one list of events.
     */
    private static List<JSONObject> events(StandInServer server) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (StandInServer.Request batch : server.received(EVENTS)) {
            JSONArray events = new JSONArray(batch.body);
            for (int i = 0; i < events.length(); i++) {
                out.add(events.getJSONObject(i));
            }
        }
        return out;
    }

    private static void closePlaceholder() {
        Dialog placeholder = ShadowDialog.getLatestDialog();
        // The placeholder's layout is the first child of the content root, and its close button is
        // that layout's second child.
        FrameLayout root = (FrameLayout) placeholder.findViewById(android.R.id.content);
        ((Button) ((FrameLayout) root.getChildAt(0)).getChildAt(1)).performClick();
    }

    /** The game's adStatus messages as "status:type:position", oldest first. */
    private static List<String> statuses() throws Exception {
        List<String> out = new ArrayList<>();
        for (String m : messages("adStatus")) {
            JSONObject status = new JSONObject(m);
            // For example,
            // {"ad_status":"adClose","ad_type":"reward","ad_position_id":"reward_main"} becomes
            // adClose:reward:reward_main.
            out.add(status.getString("ad_status") + ":" + status.getString("ad_type") + ":" + status.getString("ad_position_id"));
        }
        return out;
    }

    /**
     * Returns every "JKSdk" message for the method in the order it was sent.
     */
    private static List<String> messages(String method) {
        List<String> out = new ArrayList<>();
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) {
            if (m.gameObject.equals("JKSdk") && m.method.equals(method)) {
                out.add(m.message);
            }
        }
        return out;
    }

    /**
     * Polls up to 500 rounds of 20 ms, about 10 s. On timeout it returns without failing and
     * leaves the following assert to fail.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Polls up to 200 rounds, about 4 s, until at least count messages exist. On timeout it also
     * returns silently.
     */
    private static void waitFor(String method, int count) throws InterruptedException {
        for (int i = 0; i < 200 && messages(method).size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
