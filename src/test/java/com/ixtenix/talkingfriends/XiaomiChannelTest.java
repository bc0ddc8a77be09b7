package com.ixtenix.talkingfriends;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.agreement.AgreementRegistry;
import app.track.util.TrackConfig;

import com.ixtenix.engine.ads.BaseProvider;
import com.ixtenix.talkingfriends.ad.ChinaAdapters;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.NewDialogUI;
import com.ixtenix.talkingtomcandyrun.MainActivity;
import com.ixtenix.talkingtomcandyrun.O7SDKPurchaseManager;
import com.quanorix.Initialization;
import com.quanorix.LoadClass;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.StandInServer;

/**
 * The Xiaomi channel build: its application starts the agreement chain and the game center, and
 * the channel billing that the O7 SDK builds signs in, checks the session and pays through the
 * stand-in game center (which never takes money).
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelTest {

    private XiaomiApplication app;
    private Activity activity;

    private int agreementListeners;

    /** The user center starts unloaded, as at process start. */
    private static void unloadUserCenter() {
        LoadClass.mTrackClass = null;
        LoadClass.mTrackObject = null;
        LoadClass.mTrackGAClass = null;
        LoadClass.dexClassLoader = null;
        Initialization.mIsLoaded = false;
        Initialization.mLoadedResult = false;
        Initialization.mActivity = null;
        Initialization.isShowLogin = false;
        Initialization.sCreateOrderListener = null;
    }

    @Before
    public void startTheChannelApplication() {
        StandInServer.start().clear();
        unloadUserCenter();
        agreementListeners = AgreementRegistry.listeners.size();
        XiaomiApplication.miSplashEnd = false;
        app = new XiaomiApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        unloadUserCenter();
        while (AgreementRegistry.listeners.size() > agreementListeners) {
            AgreementRegistry.listeners.remove(AgreementRegistry.listeners.size() - 1);
        }
    }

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

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void appStartWaitsForTheAgreementThenStartsTheUserCenterAndTheChannelAds() {
        assertSame(app, AgreementRegistry.application);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, TrackConfig.getInstance().tags);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(XiaomiApplication.miSplashEnd);

        Initialization.sContext = null;
        AgreementRegistry.listeners.get(AgreementRegistry.listeners.size() - 1).onAgreementAccepted();
        assertNotNull(Initialization.sContext);
        assertTrue(BaseProvider.getInstance() instanceof ChinaAdapters);

        // the last visible activity stops: the app tells the user it runs on in the background
        ReflectionHelpers.callInstanceMethod(Application.class, app, "dispatchActivityStarted",
                ClassParameter.from(Activity.class, activity));
        ReflectionHelpers.callInstanceMethod(Application.class, app, "dispatchActivityStopped",
                ClassParameter.from(Activity.class, activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game进入后台运行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInChecksTheSessionAndAnUnverifiedVisitorWithNoTimeLeftIsStopped() throws Exception {
        ReflectionHelpers.setStaticField(LimitUtils.class, "instance", null); // no dialog of an earlier test's activity
        LimitUtils limits = LimitUtils.getInstance();
        limits.init(activity, "xiaomi");
        limits.setIsVerificationOpen(true, true);
        limits.checkIsVerify("guest-1");
        limits.getSP().edit().putBoolean("visitorHasGameTime", true).commit();

        Robolectric.buildActivity(MainActivity.class).setup(); // the game screen starts the O7 SDK with the channel billing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewDialogUI && ShadowDialog.getLatestDialog().isShowing());

        String check = StandInServer.start().received("/xiaomi/loginvalidate").get(0).body;
        assertTrue(check, check.matches("appId=standin-xiaomi-app&session=[-0-9a-f]+&uid=guest-[-0-9a-f]+&signature=[0-9a-f]{40}"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "游客模式体验结束"));
    }

    /** The game's last purchase answer from its bridge. */
    private static String lastPurchaseAnswer() {
        String answer = null;
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) {
            if (m.method.equals("OnPurchaseFailed") || m.method.equals("OnPurchaseSucceeded")) {
                answer = m.message;
            }
        }
        return answer;
    }

    @Test
    public void aSignedInPurchaseIsOrderedByTheUserCenterAndStaysUnpaidAtTheGameCenter() throws Exception {
        // the agreement is accepted (the user center loads), then the game's screen starts the O7 SDK
        // with the channel billing, which signs in to the game center and has the session checked
        AgreementRegistry.listeners.get(AgreementRegistry.listeners.size() - 1).onAgreementAccepted();
        ReflectionHelpers.setStaticField(LimitUtils.class, "instance", null); // a new player, no verification asked
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> Initialization.mLoadedResult && !StandInServer.start().received("/xiaomi/loginvalidate").isEmpty());
        SharedPreferences openOrders = game.getSharedPreferences("order_data", 0);

        // Unity buys with no user-center account: its sign-in opens (a guest) and the game hears nothing
        UnityPlayer.clearSentMessages();
        O7SDKPurchaseManager.buyIAPProduct("gems_60");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastPurchaseAnswer());

        // signed in: the user center orders the product and the game center takes that order under
        // the product's Xiaomi code (one without a code fails) and no money
        O7SDKPurchaseManager.buyIAPProduct("gems_60");
        waitFor(() -> lastPurchaseAnswer() != null);
        assertEquals("{\"gems_60\":\"CANCELED\"}", lastPurchaseAnswer());
        Map<String, ?> kept = openOrders.getAll();
        assertEquals(1, kept.size());
        assertTrue(kept.toString(), kept.keySet().iterator().next().startsWith("JK") && kept.containsValue("gems_60"));

        // a product that is not in the price list gets no order and no answer
        UnityPlayer.clearSentMessages();
        O7SDKPurchaseManager.buyIAPProduct("no_such");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastPurchaseAnswer());
        assertEquals(kept, openOrders.getAll());

        // the next start's sign-in asks the game center about the open order, which is unpaid: it is dropped
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> openOrders.getAll().isEmpty());
        // both starts' session checks are answered (on their own threads) before the test ends
        waitFor(() -> ShadowLog.getLogsForTag("xiaomi_VerifySession").size() == 2);
    }
}
