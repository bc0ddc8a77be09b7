/*
 * Drives the ad SDK under Robolectric with the ChinaAdapters channel provider installed, and
 * checks the rewarded, banner and interstitial paths against the networks it registers. setUp
 * records every ad callback as a short text in heard, builds an activity, installs the provider
 * before O7SDK.onCreate, and blocks until the grid download has stored its timestamp. Each test
 * then fetches or shows through O7SDK, runs the main looper so posted callbacks fire, and asserts
 * on the recorded texts. Dismissing the latest dialog plays the user closing a full-screen ad.
 */
package com.ixtenix.talkingfriends.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.interfaces.O7AdCallbacks;
import com.ixtenix.ads.interfaces.O7AdInfo;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.engine.ads.BaseProvider;
import com.ixtenix.o7sdk.O7SDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChinaAdaptersTest {

    /**
     * Callback texts in arrival order, shaped as ad type, event and optional detail, for example
     * "REWARDED loaded miad" or "INTERSTITIAL closed false". Tests search it with contains, so
     * order and duplicates go unchecked.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Resets the local server's state from earlier tests before this test's SDK start talks to
        // it.
        StandInServer.start().clear();
        // Callbacks are registered before the SDK starts, so events raised during startup are also
        // recorded.
        O7Ads.setCallbacks(new O7AdCallbacks() {
            @Override public void onAdLoadSuccess(O7AdInfo info) { heard.add(info.getAdType() + " loaded " + info.getNetworkName()); }
            @Override public void onAdLoadFail(O7AdType type) { heard.add(type + " load failed"); }
            @Override public void onAdShowSuccess(O7AdInfo info) { heard.add(info.getAdType() + " shown"); }
            @Override public void onAdShowFail(O7AdType type) { heard.add(type + " show failed"); }
            @Override public void onAdClicked(O7AdInfo info) { heard.add(info.getAdType() + " clicked"); }
            @Override public void onAdClosed(O7AdInfo info, boolean rewarded) { heard.add(info.getAdType() + " closed " + rewarded); }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the channel provider the app sets up after the agreement, then the SDK start that registers it
        BaseProvider provider = ChinaAdapters.init();
        O7SDK.onCreate(activity, null, "game");
        // The grid download runs in the background; a positive timestamp in prefs shows it has
        // finished.
        waitFor(() -> activity.getSharedPreferences("prefs", 0).getLong("lastGridDownload", 0) > 0);
        // Checked in setup, so a provider of the wrong type fails every test.
        assertTrue(provider instanceof ChinaAdapters);
    }

    /**
     * Polls the condition for up to 15 s of wall time. Each round drains the paused main looper,
     * where SDK callbacks are posted, then sleeps 20 ms so background threads can progress. On
     * timeout it throws AssertionError instead of returning.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
    public void xiaomiRewardedVideoLoadsShowsAndRewardsOnClose() throws Exception {
        O7SDK.getRewardedVideos().fetch(activity);
        waitFor(() -> heard.contains("REWARDED loaded miad"));
        // The backend identifier matches the network named in the load event.
        assertEquals("miad", O7SDK.getRewardedVideos().getProviderBEIdentifier());

        O7SDK.getRewardedVideos().show(activity);
        // Checked before any idle, so the shown event must be reported during show itself.
        assertTrue(heard.contains("REWARDED shown"));
        ShadowDialog.getLatestDialog().dismiss();
        // Runs whatever the dismiss posted to the main looper before the close is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A close payload of true means a reward was reported; heard goes into the failure message
        // to show what did arrive.
        assertTrue(heard.toString(), heard.contains("REWARDED closed true"));
        // A shown rewarded ad is used up, so another fetch is needed before the next show.
        assertFalse(O7SDK.getRewardedVideos().isLoaded());
    }

    @Test
    public void xiaomiBannerLoadsAndShowsInPortrait() throws Exception {
        FrameLayout bannerLayout = new FrameLayout(activity);
        O7SDK.switchBanner("HomeScreen", bannerLayout, activity);
        shadowOf(Looper.getMainLooper()).idle();
        O7SDK.switchBanner("HomeScreen", bannerLayout, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains("BANNER shown"));
    }

    @Test
    public void xiaomiInterstitialLoadsOnceTheAdObjectExists() throws Exception {
        O7SDK.getInterstitials().fetch(activity);
        // the ad object is made 1.5 s after setup; a fetch before that only reports a failure
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("INTERSTITIAL load failed"));

        // Advances the looper clock by 1.6 s, past the 1.5 s delay, so the delayed creation runs
        // and the second fetch can load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        O7SDK.getInterstitials().fetch(activity);
        waitFor(() -> heard.contains("INTERSTITIAL loaded miad"));

        O7SDK.showInterstitial("HomeScreen", "IngameHUD");
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("INTERSTITIAL shown"));
        // Interstitials close with rewarded false.
        assertTrue(heard.contains("INTERSTITIAL closed false"));
    }
}
