/*
 * Robolectric tests of the Huawei channel build end to end. @Before sets config overrides that
 * point the ad wrapper at HuaweiAdProvider and billing at the Huawei single-game purchase manager,
 * and @After restores the shipped values. Ad tests start StandInServer, init the ad SDK through
 * AdStarUp, then drive AdImpl and check callbacks through RecordingAdListener along with the
 * dialogs, views and windows that appear. Splash tests build HuaweiSplashActivity and check which
 * activity it starts. The billing test checks the guest login, an unpaid order, the verification
 * answer and the exit dialog.
 */
package com.braletor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.braletor.ads.AdStarUp;
import com.braletor.bill.vi.CustomDialog;
import com.braletor.bill.vi.ExitView;
import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.VerificationInfoListener;
import com.braletor.ads.R;
import com.braletor.ads.RecordingAdListener;
import com.braletor.channel.ad.splash.HuaweiSplashActivity;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.utils.SdkConfig;
import com.huawei.hms.ads.banner.BannerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * The Huawei channel build (part 010) as the wrapper reaches it: its config names the Huawei ad
 * provider, the wrapper's start runs its init (AdStarUp), and the game activity drives AdImpl
 * through the Huawei adapters (stand-in HMS Ads: local placeholder ads), and the manifest's
 * HuaweiSplashActivity opens the game.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest {
    private ChannelBuildConfig config;

    @Before
    public void useTheHuaweiBuildConfig() throws Exception {
        // The overrides land after the constructor has loaded the shipped files, so only these
        // keys differ from the shipped build.
        config = new ChannelBuildConfig(RuntimeEnvironment.getApplication())
                .ad("lib_ad_reflex_class_name", "HuaweiAdProvider")
                .ad("platform_ad_app_id", "standin-huawei-ads")
                .track("lib_billing_reflex_class_name", "com.braletor.bill.HuaweiSinglePurchaseManager")
                .track("huawei_app_id", "standin-huawei-app")
                .track("huawei_pay_rsa_public", "standin-rsa-key")
                .track("huawei_cp_id", "standin-cp")
                .track("single_game", "1");
    }

    @After
    public void restoreTheShippedConfig() throws Exception {
        config.restore();
    }

    @Test
    public void huaweiAdsPlayARewardedVideoAndPlaceABanner() throws Exception {
        // Every ad test starts StandInServer before AdStarUp's init; the splash and billing tests
        // do not.
        StandInServer.start();
        AdStarUp.initApplicatcion(RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        final List<String> events = new ArrayList<>();
        final List<Map<Object, Object>> maps = new ArrayList<>();
        AdImpl ads = AdImpl.getInstance();
        // The listener is set after initAd but before any fetch, so every load and show result
        // gets recorded.
        ads.initAd(activity, "1", 1001, 1, null);
        ads.setAdListener(new RecordingAdListener(events, maps));
        // Ad init finishes asynchronously. The loop idles the looper and sleeps 20 ms until
        // isOpeningAd("reward_main") returns true, for at most 200 rounds, about 4 s of sleep. If
        // it never turns true, the test goes on and the fetch assertions decide.
        for (int i = 0; i < 200 && !ads.isOpeningAd("reward_main"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ads.fetchRewardAd("reward_main");
        ShadowLooper.idleMainLooper();
        // Index 0 proves the listener recorded nothing before the fetch; the text follows
        // RecordingAdListener's event:ad_type:adPositionId form.
        assertEquals("loadSuccess:reward:reward_main", events.get(0));
        ads.showRewardAd("reward_main");
        ShadowLooper.idleMainLooper();
        assertEquals("showSuccess:reward:reward_main", events.get(1));
        // The rewarded ad shows as a dialog whose content root holds a FrameLayout; that layout's
        // second child is the button clicked to close it, so a layout change there breaks these
        // casts.
        Dialog placeholder = ShadowDialog.getLatestDialog();
        FrameLayout root = (FrameLayout) placeholder.findViewById(android.R.id.content);
        ((Button) ((FrameLayout) root.getChildAt(0)).getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
        // Read from the end, so any callbacks recorded between show and close do not move it.
        assertEquals("adClosed:reward:reward_main", events.get(events.size() - 1));
        // is_complete must be Boolean true; a string "true" would fail this equality.
        assertEquals(true, maps.get(maps.size() - 1).get("is_complete"));

        // Cleared so the banner's load result is again at index 0.
        events.clear();
        ads.fetchBannerAd("banner_main");
        ShadowLooper.idleMainLooper();
        assertEquals("loadSuccess:banner:banner_main", events.get(0));
        ads.showBannerAd(activity, 8, "banner_main");
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner is looked for in the decor view's last child, which must be visible and hold
        // a Huawei BannerView.
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void huaweiInterstitialClosesAndABigImageNativeAdOpensOverTheGameAndClosesOnItsButton() throws Exception {
        StandInServer.start();
        AdStarUp.initApplicatcion(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        final List<String> events = new ArrayList<>();
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "1", 1001, 1, null);
        ads.setAdListener(new RecordingAdListener(events, new ArrayList<Map<Object, Object>>()));
        for (int i = 0; i < 200 && !ads.isOpeningAd("inter_main"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ads.fetchInterAd("inter_main");
        ShadowLooper.idleMainLooper();
        ads.showInterAd("inter_main");
        ShadowLooper.idleMainLooper();
        // Same dialog layout as the rewarded ad: the second child of the content's first
        // FrameLayout closes it.
        FrameLayout root = (FrameLayout) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((Button) ((FrameLayout) root.getChildAt(0)).getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
        // The whole event list is the failure message; only the event name and the placement are
        // checked, not ad_type.
        assertEquals(events.toString(), "adClosed", events.get(events.size() - 1).split(":")[0]);
        assertTrue(events.get(events.size() - 1).endsWith(":inter_main"));

        // the image loader's start provider, as the manifest's provider list starts it
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider.class).create();
        ads.fetchNativeAd("native_main", "standin-huawei-native", "33");
        ShadowLooper.idleMainLooper();
        assertEquals("loadSuccess:native:native_main", events.get(events.size() - 1));
        ads.showNativeAd(activity, "native_main", "33", "{}");
        ShadowLooper.idleMainLooper();
        // The native ad is added to the activity's window manager rather than shown in a dialog,
        // so the newest view listed there is taken as the ad.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager());
        View nativeAd = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(nativeAd.findViewById(R.id.native_ad_big_image_iv) != null);
        nativeAd.findViewById(R.id.native_ad_big_image_close_iv).performClick();
        // The close click removes the view at once: no looper idle runs before this check.
        assertFalse(windows.getViews().contains(nativeAd));
    }

    @Test
    public void aNativeAdShownBeforeOneHasLoadedShowsNothing() throws Exception {
        StandInServer.start();
        AdStarUp.initApplicatcion(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "1", 1001, 1, null);
        // This waits for init only; fetchNativeAd is never called, so nothing is loaded for
        // native_main.
        for (int i = 0; i < 200 && !ads.isOpeningAd("inter_main"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager());
        // Comparing counts before and after shows the call added no window, whatever windows were
        // already listed.
        int shown = windows.getViews().size();
        ads.showNativeAd(activity, "native_main", "33", "{}");
        ShadowLooper.idleMainLooper();
        assertEquals(shown, windows.getViews().size());
    }

    /** The permissions the splash asks for before it loads its ad. */
    private static void grantSplashPermissions() {
        // Granted on the application's shadow, so every activity built later in the test sees
        // them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_CALENDAR,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void huaweiSplashWithNoSplashIdOrInMultiWindowOpensTheGameScreen() throws Exception {
        grantSplashPermissions();
        // Android throws SuperNotCalledException when onCreate skips super.onCreate; here the
        // activity's lifecycle then never reaches CREATED
        config.ad("platform_ad_splash_id", "");
        // Only create() runs. The empty splash id makes onCreate start MainActivity and finish
        // before any ad step.
        HuaweiSplashActivity noId = Robolectric.buildActivity(HuaweiSplashActivity.class).create().get();
        assertEquals("com.braletor.activity.MainActivity",
                Shadows.shadowOf(noId).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noId.isFinishing());
        assertEquals(Lifecycle.State.CREATED, noId.getLifecycle().getCurrentState());

        config.ad("platform_ad_splash_id", "standin-huawei-splash");
        ActivityController<HuaweiSplashActivity> split = Robolectric.buildActivity(HuaweiSplashActivity.class);
        // Multi-window mode is set on the shadow before create() so onCreate sees it. A splash id
        // is present this time, so multi-window mode alone triggers the early exit.
        Shadows.shadowOf(split.get()).setInMultiWindowMode(true);
        HuaweiSplashActivity multiWindow = split.create().get();
        assertEquals("com.braletor.activity.MainActivity",
                Shadows.shadowOf(multiWindow).getNextStartedActivity().getComponent().getClassName());
        assertTrue(multiWindow.isFinishing());
        assertEquals(Lifecycle.State.CREATED, multiWindow.getLifecycle().getCurrentState());
    }

    @Test
    @Config(qualifiers = "port")
    public void huaweiSplashOnAPortraitDeviceOrWithAnotherOrientationValueShowsItsAdThenOpensTheGameScreen() throws Exception {
        grantSplashPermissions();
        config.ad("platform_ad_splash_id", "standin-huawei-splash");
        // Two full splash runs in one test; the port qualifier makes the device portrait, so
        // neither is_portrait value restarts the activity.
        for (String isPortrait : new String[] {"1", "0"}) {
            // forcing portrait on a portrait device, or no forcing, brings no configuration change
            config.track("is_portrait", isPortrait);
            HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
            // Runs main-looper tasks due within the next 4 s, which must include the splash's move
            // to MainActivity.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            // The isPortrait value is the failure message, telling which run failed.
            assertTrue(isPortrait, splash.isFinishing());
            assertEquals("com.braletor.activity.MainActivity",
                    Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void huaweiSignInIsTheDeviceGuestWhoseOrderStaysUnpaidAndBackAsksToExit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created before initPurchase so it is already the pay listener and hears event 1100;
        // stop() in finally unregisters it even when an assert fails.
        ChannelResults results = new ChannelResults();
        BillStartUp.initPurchase(activity);
        try {
            BillStartUp.login();
            // Runs tasks due within the next 3 s, which must include the guest sign-in firing its
            // login event.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(1, results.thirdLogin.size());
            JSONObject login = results.login();
            assertEquals(11, login.getInt("account_type"));
            // Only the prefix is checked, so the id after guest- may be anything.
            assertTrue(login.getString("extra_str").startsWith("guest-"));

            // the user center took the login (1105); its order (1106) finds no IAP environment
            EventBus.getInstance().fireEvent(1105, "{}");
            EventBus.getInstance().fireEvent(1106, "{\"order_id\":\"JK9\",\"iap_id\":\"gems_60\",\"cp_order_id\":\"cp9\",\"real_currency_amount\":600,\"goods_name\":\"60 gems\"}");
            ShadowLooper.idleMainLooper();
            // The last pay result must parse as JSON. Only payFail stores JSON (the others record
            // single words), so this is a failed pay that carries the order id back.
            JSONObject fail = results.lastPayResult();
            assertEquals("JK9", fail.getString("order_id"));
            assertFalse(results.payResults.contains("success"));

            // the guest has no real name: the limits treat the player as unverified
            final int[] verify = {0};
            BillStartUp.getVerificationInfo(new VerificationInfoListener() {
                @Override public void verificationSuccess(int age) { verify[0] = age; }
                @Override public void verificationFail(String msg, int code) { verify[0] = code; }
            });
            // Idled before the check, so the failure may come through the looper as well as at
            // once.
            ShadowLooper.idleMainLooper();
            assertEquals(-1, verify[0]);

            // Back in a single game asks whether to exit; "continue" keeps the game running
            EventBus.getInstance().fireEvent(-10, null);
            CustomDialog exit = (CustomDialog) ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            exit.findViewById(ExitView.CONTINUE_VIEW_ID).performClick();
            assertFalse(exit.isShowing());
            // Continue only dismisses the dialog; the activity is not finished.
            assertFalse(activity.isFinishing());
        } finally {
            results.stop();
        }
    }
}
