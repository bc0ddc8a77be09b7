/*
 * Drives the UC channel build through the real game activity under Robolectric, after the @Before
 * method names UcOnlinePurchaseManager and the UC ad provider. The billing test records EventBus
 * login (1100), sign-request (1101) and delivery (1104) events plus the orders the UC SDK reports.
 * It then walks through login, a signed order and the Back exit dialog. The ad test fetches, shows
 * and completes a rewarded video through AdImpl, reading each step from RecordingAdListener's
 * event strings. Process-wide listeners and config are put back in finally and @After blocks.
 */
package com.braletor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.ads.RecordingAdListener;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/**
 * The UC channel build (part 004): its config names the UC purchase manager and the NGA reward
 * provider; the game activity's events drive them through BillStartUp and AdImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
    private ChannelBuildConfig config;

    @Before
    public void useTheUcBuildConfig() throws Exception {
        // Billing and ad values are both set before each test and undone by restore in @After.
        config = new ChannelBuildConfig(RuntimeEnvironment.getApplication())
                .track("lib_billing_reflex_class_name", "com.braletor.bill.UcOnlinePurchaseManager")
                .track("uc_you_game_id", "1234")
                .ad("lib_ad_reflex_class_name", "UcAdProvider")
                .ad("platform_ad_app_id", "standin-uc-ads");
    }

    @After
    public void restoreTheShippedConfig() throws Exception {
        config.restore();
    }

    @Test
    public void ucSignInIsAGuestSessionAndItsSignedOrderStaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the game screen's login listeners stay in the process-wide list: taken out again at the end
        final List<com.quanorix.LoginListener> listenersBefore = new ArrayList<>(com.quanorix.Initialization.loginListenerList);
        UserCenterImpl.getInstance().init(app); // the wrapper's start loads the channel SDK plug-in
        BillStartUp.initApplication(app);
        final List<Object> thirdLogin = new ArrayList<>();
        final List<Object> delivered = new ArrayList<>();
        final List<String> signRequests = new ArrayList<>();
        final List<OrderInfo> ucOrders = new ArrayList<>();
        // Routes by event type. For 1101 the data is a Map whose sign_str is kept as the sign
        // request, 1100 goes to thirdLogin, and any other type counts as a delivery. Only 1104
        // reaches that branch, because the recorder is registered for 1100, 1101 and 1104 alone.
        EventListener recorder = new EventListener() {
            @Override
            public void onEvent(int eventType, Object data) {
                if (eventType == 1101) {
                    signRequests.add((String) ((Map<?, ?>) data).get("sign_str"));
                } else {
                    (eventType == 1100 ? thirdLogin : delivered).add(data);
                }
            }
        };
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 7) // the UC SDK takes an order only with its sign
            private void orderCreated(OrderInfo order) {
                ucOrders.add(order);
            }
        });
        EventBus.getInstance().addListener(1100, recorder);
        EventBus.getInstance().addListener(1101, recorder);
        EventBus.getInstance().addListener(1104, recorder);
        // Everything after listener registration sits in the try block, so the finally block
        // always unregisters them from the singleton EventBus.
        try {
            // the game screen starts the channel SDK and has the user center sign pay orders
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            BillStartUp.login(); // before the SDK has started: replayed once it has
            ShadowLooper.idleMainLooper();
            // Exactly one login, even though login was asked for before the SDK started: the
            // replay delivers it once.
            assertEquals(1, thirdLogin.size());
            // third_login_message is JSON whose extra_str is itself a JSON string, so it is parsed
            // twice to reach sid. The value guest-sid-1234 ends in the uc_you_game_id 1234 set in
            // @Before.
            JSONObject login = new JSONObject(((Map<String, String>) thirdLogin.get(0)).get("third_login_message"));
            assertEquals("guest-sid-1234", new JSONObject(login.getString("extra_str")).getString("sid"));

            // the user center's login answer carries the channel account, which the order needs
            EventBus.getInstance().fireEvent(1105, "{\"platform_info\":{\"data\":{\"accountId\":\"uc-acc-1\"}}}");
            // This order has no cp_order_id, yet the sign request below carries JK9 as cpOrderId,
            // so order_id fills it. real_currency_amount 1999 comes out as amount 19.99, that is
            // divided by 100 with two decimals.
            EventBus.getInstance().fireEvent(1106, "{\"order_id\":\"JK9\",\"iap_id\":\"gems_60\",\"real_currency_amount\":1999,\"goods_name\":\"60 gems\"}");
            ShadowLooper.idleMainLooper();
            assertEquals(1, signRequests.size());
            JSONObject signed = new JSONObject(signRequests.get(0));
            assertEquals("JK9", signed.getString("cpOrderId"));
            // uc-acc-1 is the accountId carried by the 1105 message fired just before the order.
            assertEquals("uc-acc-1", signed.getString("accountId"));
            assertEquals("19.99", signed.getString("amount"));
            // The UC SDK's order id is the cp order id with a uc- prefix: JK9 becomes uc-JK9.
            assertEquals("uc-JK9", ucOrders.get(0).getOrderId());
            assertTrue(delivered.isEmpty()); // unpaid: nothing is delivered

            // Back asks the channel's exit question once; cancelling keeps the game running
            EventBus.getInstance().fireEvent(-10, null);
            ShadowLooper.idleMainLooper();
            // Kept so the dialog after the second Back can be compared with it.
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            EventBus.getInstance().fireEvent(-10, null);
            ShadowLooper.idleMainLooper();
            // The latest dialog is still the first one, so the second Back opened no new exit
            // question.
            assertEquals(exit, ShadowDialog.getLatestDialog());
            exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
        } finally {
            // retainAll drops only the listeners added during this test and keeps those present
            // before it, because the list is shared across the process.
            com.quanorix.Initialization.loginListenerList.retainAll(listenersBefore);
            EventBus.getInstance().removeListener(1100, recorder);
            EventBus.getInstance().removeListener(1101, recorder);
            EventBus.getInstance().removeListener(1104, recorder);
        }
    }

    @Test
    public void ngaRewardedVideoIsWatchedThroughAndRewards() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        final List<String> events = new ArrayList<>();
        final List<Map<Object, Object>> maps = new ArrayList<>();
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "1", 1001, 1, null);
        ShadowLooper.idleMainLooper(); // the NGA SDK starts
        // From here events and maps are read by position, so index 0 is the fetch's loadSuccess.
        ads.setAdListener(new RecordingAdListener(events, maps));
        // Polls up to 200 rounds, each draining the looper and sleeping 20 ms (about four seconds
        // in all), until isOpeningAd reports true for reward_main. The loop ends either way.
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
        // The shown video is a dialog. Its content FrameLayout holds one FrameLayout whose second
        // child is the Button the test presses to finish the video.
        Dialog placeholder = ShadowDialog.getLatestDialog();
        FrameLayout root = (FrameLayout) placeholder.findViewById(android.R.id.content);
        ((Button) ((FrameLayout) root.getChildAt(0)).getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("showComplete:reward:reward_main", events.get(2));
        assertEquals("adClosed:reward:reward_main", events.get(3));
        // maps index 3 lines up with the adClosed event at events index 3, whose is_complete must
        // be true for a video watched through.
        assertEquals(true, maps.get(3).get("is_complete"));
    }
}
