/*
 * Runs the JK ad SDK, and the official-ad SDK it enables, against the local StandInServer,
 * covering init, splash, banner, a platform banner and JSON mapping. startFresh nulls the static
 * singletons of both SDKs so each test starts as a new process would. Tests initialise through
 * AdInit, then fetch and show through AdManagement, or call an ad platform or JsonUtils directly.
 * Callbacks append short texts to events, waitFor advances the main looper until the expected text
 * appears, and the requests the server recorded are checked by path, method and body.
 */
package com.jk.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.officialad.ADSDK;
import com.game.officialad.activity.CSJSplashActivity;
import com.game.officialad.c.AdConfig;
import com.game.officialad.c.AdSettings;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.e.AdDisplayManager;
import com.game.officialad.e.AdPlatformFive;
import com.game.officialad.json.JsonUtils;
import com.game.officialad.model.ADModel;
import com.game.officialad.model.ADModelManager;
import com.jk.inventory.interfaces.AdInitListener;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.jiumeng.JMSplash;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.requets.ShowAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The JK ad SDK as the self-house splash starts it: init against the (DES) ad server, which turns
 * on the official-ad SDK for the splash, then fetch and show. Stand-in servers on this machine,
 * stand-in ad networks with placeholder ads.
 */
@RunWith(RobolectricTestRunner.class)
public class JkAdSdkTest {
    /**
     * A copy-on-write list, so appends from SDK threads never disturb the test while it reads or
     * streams over the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private StandInServer server;
    private Activity activity;

    @Before
    public void startFresh() {
        server = StandInServer.start();
        // Drops requests recorded by earlier tests, so the counts below see only this test's
        // traffic.
        server.clear();
        // one SDK per process; each test is a fresh process start
        AdInit.mInit = null;
        AdManagement.mAdManagement = null;
        NetManager.mNetManager = null;
        ShowAd.mContactDao = null;
        JMSplash.jmSplash = null;
        AdInitManager.isInitSuccess = false;
        AdInitManager.isInitJm = false;
        ADSDK.INST = null;
        AdDisplayManager.instance = null;
        AdSettings.instance = null;
        ADModelManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initTurnsOnTheOfficialAdSdkAndTheSplashGoesToItsNetwork() {
        AdInit.setDebug(true);
        AdInit.getInstance(activity).init("jk-standin-app", "jk-channel", initListener());
        // The wait stops on either outcome so a failed init ends it early; the exact list then
        // shows the failure message.
        waitFor(() -> events.contains("init ok") || events.stream().anyMatch(e -> e.startsWith("init fail")));
        assertEquals("[init ok]", events.toString());
        // the official-ad SDK asked its configuration server for the medium the JK server named
        assertEquals(1, server.received("/officialad/api/V5_Medium").stream().filter(r -> "GET".equals(r.method)).count());

        AdManagement.getAdManagement(activity).fetchSplash(adListener(true));
        // peek leaves the intent in place for getNextStartedActivity below to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // the medium's splash group names platform two, whose splash screen now loads the ad
        assertEquals(CSJSplashActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities, so the splash screen is built from the
        // captured intent.
        CSJSplashActivity splash = Robolectric.buildActivity(CSJSplashActivity.class, started).setup().get();
        // The listener's AdLoadSuccess calls showSplash, so shown follows loaded.
        waitFor(() -> events.contains("shown"));
        // The container id is looked up by name at runtime, not through a generated R field.
        ViewGroup container = splash.findViewById(splash.getResources().getIdentifier("splash_container", "id", splash.getPackageName()));
        // Exactly one ad view was added to the container.
        assertEquals(1, container.getChildCount());
        assertTrue(events.toString(), events.contains("loaded"));
        // every request went to the JK server encrypted; it answered the show event
        waitFor(() -> server.received("/jk-post/v1/event").size() >= 1);
        // A request body sent as plain text would contain the field name appKey; none under
        // /jk-post/ may contain it.
        assertTrue(server.received("/jk-post/").stream().noneMatch(r -> r.body.contains("appKey")));
    }

    @Test
    public void houseBannerShowsTheMaterialFromTheAdServer() {
        // Same init as in the splash test, but without debug mode.
        AdInit.getInstance(activity).init("jk-standin-app", "jk-channel", initListener());
        waitFor(() -> events.contains("init ok"));

        AdManagement.getAdManagement(activity).fetchBanner(adListener(false));
        waitFor(() -> events.contains("loaded"));
        // showBanner returns the view to place; the test only inspects it.
        View banner = AdManagement.getAdManagement(activity).showBanner();
        ImageView image = findImage(banner);
        assertNotNull(image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The decoded bitmap must be 64 pixels wide, and the image is fetched from the server
        // exactly once.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(1, server.received("/jk-material/banner.png").size());
    }

    @Test
    public void aKsBannerIsReportedShownOnceWhenTheSdkShowsIt() {
        // Platform five is initialised directly, without AdInit.
        AdPlatformFive.getInstance().initSdk(activity, "ks-standin");
        // The banner code is set on the static config before showBannerAd runs.
        AdConfig.platformFiveBannerCode = "5000001";
        FrameLayout container = new FrameLayout(activity);
        AdPlatformFive.getInstance().showBannerAd(activity, 0, container, 1, new ADCallback() {
            public void onAdLoadSuccess() { events.add("loaded"); }
            public void onAdLoadFail(int code, String msg) { events.add("load fail " + code); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { }
            public void onAdClose() { }
            public void onAdCompleted() { }
            public void onAdVideoNoCompleteClosed() { }
            public void onRewarded() { }
            public void onAdError(int code, String msg) { events.add("error " + code); }
        });
        waitFor(() -> events.contains("shown"));
        // One more looper run lets any late or repeated callback arrive, so the exact list below
        // proves shown was reported once.
        ShadowLooper.idleMainLooper();

        assertEquals("[loaded, shown]", events.toString());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void anAppTheServerDoesNotKnowFailsTheInit() {
        AdInit.getInstance(activity).init("unknown-app", "jk-channel", initListener());
        // Any first event ends the wait; a known app would have given init ok instead.
        waitFor(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("init fail"));
        // After the failed init the official-ad SDK was not turned on, so its configuration server
        // got no request.
        assertTrue(server.received("/officialad").isEmpty());
    }

    @Test
    public void aNullPositionCodeInTheAdConfigReadsAsNoCode() {
        // one entry of the official-ad configuration's Data groups, as the display manager maps it
        ADModel model = JsonUtils.fromJson("{\"adplatform\":2,\"positioncode\":null,\"orderindex\":1}", ADModel.class);
        // adplatform maps to an int, and a JSON null positioncode must stay null rather than
        // become the text "null".
        assertEquals(2, model.getAdplatform());
        assertNull(model.getPositioncode());
    }

    @Test
    public void aBeansDecimalDateAndEnumAreWrittenAsValues() throws Exception {
        // toJson reads the bean's getters; the result is parsed back to check the JSON form of
        // each value.
        JSONObject json = new JSONObject(JsonUtils.toJson(new PricedAd()));
        // BigDecimal 12.50 is written as the number 12.5 and compared with zero tolerance.
        assertEquals(12.5, json.getDouble("price"), 0);
        // A Date is written as its epoch milliseconds.
        assertEquals(1700000000000L, json.getLong("shown"));
        // An enum is written as its name.
        assertEquals("SPLASH", json.getString("kind"));
    }

    /** A bean whose getters return a decimal, a date and an enum. */
    public static final class PricedAd {
        public enum Kind { SPLASH }

        public BigDecimal getPrice() {
            return new BigDecimal("12.50");
        }

        public Date getShown() {
            return new Date(1700000000000L);
        }

        public Kind getKind() {
            return Kind.SPLASH;
        }
    }

    /**
     * Records the init outcome; a failure adds the SDK's message after the prefix "init fail".
     */
    private AdInitListener initListener() {
        return new AdInitListener() {
            @Override
            public void OnSuccess() {
                events.add("init ok");
            }

            @Override
            public void OnFial(String msg) {
                events.add("init fail " + msg);
            }
        };
    }

    /** As the splash uses it: a loaded splash is shown at once. */
    private AdListener adListener(final boolean showSplashOnLoad) {
        // With showSplashOnLoad true, the load callback shows the splash through the same
        // AdManagement singleton for this activity.
        return new AdListener() {
            @Override
            public void AdLoadSuccess() {
                events.add("loaded");
                if (showSplashOnLoad) {
                    AdManagement.getAdManagement(activity).showSplash();
                }
            }

            @Override
            public void AdLoadFail(int code, String msg) {
                events.add("load fail " + code);
            }

            @Override
            public void AdShowSuccess() {
                events.add("shown");
            }

            @Override
            public void AdShowFail() {
                events.add("show fail");
            }

            @Override
            public void AdClick() {
                events.add("click");
            }

            @Override
            public void AdClose() {
                events.add("close");
            }
        };
    }

    /**
     * Depth-first search that returns the first ImageView at or under the view, or null.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (with its delayed tasks) until the condition holds, for up to 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // Each of up to 200 rounds runs the main-looper tasks due within the next 100 ms of looper
        // time, then sleeps 50 ms so background requests progress; 200 × 50 ms gives the 10 s. On
        // timeout it simply returns, and the next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
