package com.braletor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.braletor.bill.JKQuickSplashActivity;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.PayListener;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The quick channel build (part 008) as BillStartUp starts the purchase manager its config names
 * (stand-in QuickSDK: splash, guest sign-in, unpaid pay).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickChannelTest {
    private ChannelBuildConfig config;

    @Before
    public void useTheQuickBuildConfig() throws Exception {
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
        final List<Object> thirdLogin = new ArrayList<>();
        EventListener loginRecorder = (id, data) -> thirdLogin.add(data);
        EventBus.getInstance().addListener(1100, loginRecorder);
        final List<String> payResults = new ArrayList<>();
        BillStartUp.setPayListener(new PayListener() {
            @Override public void selectPay(String payDataStr) { payResults.add("select"); }
            @Override public void paySuccess(String payResponse) { payResults.add("success"); }
            @Override public void paying(String payResponse) { payResults.add("paying"); }
            @Override public void payFail(String payResponse) { payResults.add(payResponse); }
            @Override public void payCancel(String payResponse) { payResults.add("cancel"); }
        });
        try {
            BillStartUp.initPurchase(activity);
            Intent splash = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(JKQuickSplashActivity.class.getName(), splash.getComponent().getClassName());

            BillStartUp.login();
            ShadowLooper.idleMainLooper();
            assertEquals(1, thirdLogin.size());
            JSONObject login = new JSONObject(((Map<String, String>) thirdLogin.get(0)).get("third_login_message"));
            assertEquals(11, login.getInt("account_type"));
            assertTrue(new JSONObject(login.getString("extra_str")).getString("user_id").startsWith("guest-"));

            EventBus.getInstance().fireEvent(1106, "{\"order_id\":\"JK5\",\"iap_id\":\"gems_60\",\"cp_order_id\":\"cp5\",\"real_currency_amount\":600,\"goods_name\":\"60 gems\"}");
            ShadowLooper.idleMainLooper();
            JSONObject fail = new JSONObject(payResults.get(payResults.size() - 1));
            assertEquals("JK5", fail.getString("order_id"));
            assertEquals(3, fail.getInt("code"));
        } finally {
            EventBus.getInstance().removeListener(1100, loginRecorder);
        }
    }
}
