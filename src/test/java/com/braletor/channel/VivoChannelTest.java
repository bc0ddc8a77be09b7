/*
 * Exercises the Vivo channel build three ways under Robolectric, after the @Before method names
 * VivoSinglePurchaseManager and the Vivo ad provider with app, ad and splash ids. The ad test
 * starts ads from the application, fetches, shows and completes a rewarded video, checks that a
 * second show without a fetch fails, and places a banner. The billing test runs a guest login, a
 * signed order that returns a pay failure, a real-name check and the Back exit dialog. It records
 * EventBus events 1100 and 1101 and every PayListener callback. The splash test shows
 * VivoSplashActivity's ad and waits for it to open MainActivity.
 */
package com.braletor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.braletor.activity.MainActivity;
import com.braletor.ads.AdStarUp;
import com.braletor.ads.util.SharedPreferencesUtils;
import com.braletor.channel.ad.provider.VivoAdProviderInit;
import com.braletor.channel.ad.splash.VivoSplashActivity;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.ads.RecordingAdListener;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.VerificationInfoListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/**
 * The Vivo channel build (part 011) as the wrapper reaches it: its config names the Vivo ad
 * provider and purchase manager, the wrapper's start runs AdStarUp and BillStartUp, the game
 * activity drives AdImpl, and the manifest's VivoSplashActivity opens the game.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {
    private ChannelBuildConfig config;

    /** The Vivo build's asset values, over the shipped (4399) ones; restored after each test. */
    @Before
    public void useTheVivoBuildConfig() throws Exception {
        // bradedex_login_on_platform_fail is set to 0 here. The billing test then expects
        // BillStartUp.isBradedex to be false after the start event.
        config = new ChannelBuildConfig(RuntimeEnvironment.getApplication())
                .track("lib_billing_reflex_class_name", "com.braletor.bill.VivoSinglePurchaseManager")
                .track("bradedex_login_on_platform_fail", "0")
                .track("vivo_app_id", "standin-vivo-game")
                .ad("lib_ad_reflex_class_name", "VivoAdProvider")
                .ad("platform_ad_app_id", "standin-vivo-ads")
                .ad("platform_ad_splash_id", "standin-vivo-splash");
    }

    @After
    public void restoreTheShippedConfig() throws Exception {
        config.restore();
    }

    @Test
    public void vivoAdsStartWithTheAppAndPlayARewardedVideoAndABanner() throws Exception {
        StandInServer.start();
        // The provider init has to finish within this call, since isInited is asserted straight
        // after with no looper drain.
        AdStarUp.initApplicatcion(RuntimeEnvironment.getApplication());
        assertTrue(VivoAdProviderInit.isInited);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        final List<String> events = new ArrayList<>();
        final List<Map<Object, Object>> maps = new ArrayList<>();
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "1", 1001, 1, null);
        // The listener is set right after initAd with no drain in between. The polling loop below
        // does the draining, so the first recorded event is the fetch's.
        ads.setAdListener(new RecordingAdListener(events, maps));
        // Up to 200 rounds of looper drain plus a 20 ms sleep, about four seconds, until
        // isOpeningAd reports true for reward_main.
        for (int i = 0; i < 200 && !ads.isOpeningAd("reward_main"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ads.fetchRewardAd("reward_main");
        ShadowLooper.idleMainLooper();
        assertEquals("loadSuccess:reward:reward_main", events.get(0));
        ads.showRewardAd("reward_main");
        ShadowLooper.idleMainLooper();
        assertEquals("showSuccess:reward:reward_main", events.get(1));
        Dialog placeholder = ShadowDialog.getLatestDialog();
        FrameLayout root = (FrameLayout) placeholder.findViewById(android.R.id.content);
        ((Button) ((FrameLayout) root.getChildAt(0)).getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
        // Only the presence of showComplete is checked. adClosed must be the last event, and the
        // last map must carry is_complete true.
        assertTrue(events.contains("showComplete:reward:reward_main"));
        assertEquals("adClosed:reward:reward_main", events.get(events.size() - 1));
        assertEquals(true, maps.get(maps.size() - 1).get("is_complete"));

        // a rewarded video is played once: showing it again without a fetch fails
        events.clear();
        ads.showRewardAd("reward_main");
        ShadowLooper.idleMainLooper();
        assertEquals("showFail:reward:reward_main", events.get(0));

        // the banner is placed in the window and made visible by the show
        events.clear();
        ads.fetchBannerAd("banner_main");
        ShadowLooper.idleMainLooper();
        assertEquals("loadSuccess:banner:banner_main", events.get(0));
        ads.showBannerAd(activity, 8, "banner_main");
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner container is taken as the decor view's last child. It must be visible and
        // hold exactly one view.
        View container = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, ((ViewGroup) container).getChildCount());
    }

    @Test
    public void vivoSignInIsAGuestWhoseOrderIsSignedAndStaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Billing is initialised before the -1000 start event fires, matching the order the start
        // event's comment gives.
        BillStartUp.initApplication(app);
        EventBus.getInstance().fireEvent(-1000, app); // the wrapper's start event, after the channel billing
        // Flags read right after the start event: isBradedex false and isSupportPushVerify true
        // under this build's config.
        assertFalse(BillStartUp.isBradedex);
        assertTrue(BillStartUp.isSupportPushVerify);

        // the game screen's login listeners stay in the process-wide list: taken out again at the end
        final List<com.quanorix.LoginListener> listenersBefore = new ArrayList<>(com.quanorix.Initialization.loginListenerList);
        UserCenterImpl.getInstance().init(app); // the wrapper's start loads the channel SDK plug-in
        // the game screen has the user center sign the pay parameters and hands the sign back
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Object> thirdLogin = new ArrayList<>();
        final List<String> signRequests = new ArrayList<>();
        // Every event other than 1100 is taken as a sign request. That holds because the recorder
        // is registered for 1100 and 1101 only.
        EventListener recorder = new EventListener() {
            @Override
            public void onEvent(int eventType, Object data) {
                if (eventType == 1100) {
                    thirdLogin.add(data);
                } else {
                    signRequests.add((String) ((Map<?, ?>) data).get("sign_str"));
                }
            }
        };
        EventBus.getInstance().addListener(1100, recorder);
        EventBus.getInstance().addListener(1101, recorder);
        final List<String> payResults = new ArrayList<>();
        // payFail stores the raw response while every other callback stores a marker word. So the
        // single entry parsing as JSON below shows payFail was the only callback.
        BillStartUp.setPayListener(new PayListener() {
            @Override public void selectPay(String payDataStr) { payResults.add("select"); }
            @Override public void paySuccess(String payResponse) { payResults.add("success"); }
            @Override public void paying(String payResponse) { payResults.add("paying"); }
            @Override public void payFail(String payResponse) { payResults.add(payResponse); }
            @Override public void payCancel(String payResponse) { payResults.add("cancel"); }
        });
        try {
            BillStartUp.login();
            ShadowLooper.idleMainLooper();
            assertEquals(1, thirdLogin.size());
            JSONObject login = new JSONObject(((Map<String, String>) thirdLogin.get(0)).get("third_login_message"));
            // account_type must be 11. The openId guest-standin-vivo-game is guest- joined to the
            // vivo_app_id set in @Before.
            assertEquals(11, login.getInt("account_type"));
            assertEquals("guest-standin-vivo-game", new JSONObject(login.getString("extra_str")).getString("openId"));

            // The order has order_id JK7 and cp_order_id cp7. The sign request's cpOrderNumber
            // must be JK7, so it is taken from order_id, not cp_order_id.
            EventBus.getInstance().fireEvent(1106, "{\"order_id\":\"JK7\",\"iap_id\":\"gems_60\",\"cp_order_id\":\"cp7\",\"real_currency_amount\":600,\"goods_name\":\"60 gems\"}");
            ShadowLooper.idleMainLooper();
            assertEquals(1, signRequests.size());
            JSONObject signed = new JSONObject(signRequests.get(0));
            assertEquals("JK7", signed.getString("cpOrderNumber"));
            assertEquals("standin-vivo-game", signed.getString("appId"));
            assertEquals(1, payResults.size());
            JSONObject fail = new JSONObject(payResults.get(0));
            // A single pay callback with code 3 and the same order id JK7.
            assertEquals(3, fail.getInt("code"));
            assertEquals("JK7", fail.getString("order_id"));

            // a guest is not verified by real name
            final int[] verify = {0};
            // verify starts at 0 and takes the age on success or the code on failure, so the
            // expected -1 also shows a callback ran during the drain.
            BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                @Override public void verificationSuccess(int age) { verify[0] = age; }
                @Override public void verificationFail(String msg, int code) { verify[0] = code; }
            });
            ShadowLooper.idleMainLooper();
            assertEquals(-1, verify[0]);

            // Back asks the channel's exit question; cancelling keeps the game running
            EventBus.getInstance().fireEvent(-10, null);
            ShadowLooper.idleMainLooper();
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            // Here only the dialog's showing state is checked before its negative button is
            // pressed.
            assertTrue(exit.isShowing());
            exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
        } finally {
            // Keeps only the listeners that were in the shared list before the test, removing
            // those MainActivity added.
            com.quanorix.Initialization.loginListenerList.retainAll(listenersBefore);
            EventBus.getInstance().removeListener(1100, recorder);
            EventBus.getInstance().removeListener(1101, recorder);
        }
    }

    @Test
    public void vivoSplashShowsItsAdThenOpensTheGameScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Four permissions are granted to the application before the splash activity is created.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_CALENDAR,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        VivoSplashActivity splash = Robolectric.buildActivity(VivoSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // One child in the splash container means the ad view was added.
        ViewGroup container = splash.findViewById(com.braletor.ads.R.id.layout_splash_container);
        assertEquals(1, container.getChildCount());
        // The splash records splash-shown under o7_ads_splash_event in SharedPreferences, read
        // back here.
        assertEquals("splash-shown", SharedPreferencesUtils.getSpString(splash, "o7_ads_splash_event"));
        // Still open while the ad runs. It starts MainActivity and finishes only after the clock
        // is advanced by six seconds.
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the ad's time is over
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.braletor.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
