/*
 * Runs the quick channel's billing end to end under Robolectric. The @Before method points the
 * billing config at QuickPurchaseManager with a product code and key. BillStartUp.initPurchase is
 * then expected to launch JKQuickSplashActivity, and login must produce one third-party login. An
 * order fired as event 1106 must come back as a pay result for the same order id with code 3. The
 * config is put back in @After so later tests see the shipped values.
 */
package com.braletor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.braletor.bill.JKQuickSplashActivity;
import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.BillStartUp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The quick channel build (part 008) as BillStartUp starts the purchase manager its config names
 * (stand-in QuickSDK: splash, guest sign-in, unpaid pay).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickChannelTest {
    private ChannelBuildConfig config;

    @Before
    public void useTheQuickBuildConfig() throws Exception {
        // The tracked values are undone by restore in the @After method, which JUnit runs even
        // when the test fails.
        config = new ChannelBuildConfig(RuntimeEnvironment.getApplication())
                .track("lib_billing_reflex_class_name", "com.braletor.bill.QuickPurchaseManager")
                .track("quick_product_code", "standin-quick-code")
                .track("quick_product_key", "standin-quick-key");
    }

    @After
    public void restoreTheShippedConfig() throws Exception {
        config.restore();
    }

    @Test
    public void quickSplashThenGuestSignInWhoseOrderStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created before the try block so the finally block can stop it even when an assertion
        // fails midway.
        ChannelResults results = new ChannelResults();
        try {
            BillStartUp.initPurchase(activity);
            Intent splash = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(JKQuickSplashActivity.class.getName(), splash.getComponent().getClassName());

            BillStartUp.login();
            // The login answer is posted to the main looper, so the looper is drained before
            // counting. Exactly one entry shows login fired once.
            ShadowLooper.idleMainLooper();
            assertEquals(1, results.thirdLogin.size());
            JSONObject login = results.login();
            assertEquals(11, login.getInt("account_type"));
            assertTrue(new JSONObject(login.getString("extra_str")).getString("user_id").startsWith("guest-"));

            // The order carries order_id JK5. The pay result read next must echo that id, which
            // ties it to this order.
            EventBus.getInstance().fireEvent(1106, "{\"order_id\":\"JK5\",\"iap_id\":\"gems_60\",\"cp_order_id\":\"cp5\",\"real_currency_amount\":600,\"goods_name\":\"60 gems\"}");
            ShadowLooper.idleMainLooper();
            JSONObject fail = results.lastPayResult();
            assertEquals("JK5", fail.getString("order_id"));
            assertEquals(3, fail.getInt("code"));
        } finally {
            results.stop();
        }
    }
}
