/*
 * Robolectric test that drives the billing wrapper through one session of the shipped build.
 * initPurchase sets up the channel manager from the shipped config, and login fires a third-party
 * login on event 1100, which the test parses. An order fired on event 1106 ends in payFail with
 * the order echoed back, and the verification query reports a failure code. Both listeners are
 * registered before initPurchase so that no result is lost. The looper is idled after login and
 * after the order because the assertions need queued main-thread work to have run.
 */
package com.braletor.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.VerificationInfoListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Channel login and pay of the 4399 build, as BillStartUp starts the channel manager named in
 * TrackSdkConfig.properties (stand-in SDK: guest sign-in, unpaid recharge).
 */
@RunWith(RobolectricTestRunner.class)
public class M4399ChannelBillingTest {

    @Test
    public void guestLoginIsHandedToTheUserCenterAndPayStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> thirdLogin = new ArrayList<>();
        // Registered before login, since the login result arrives as an EventBus event rather than
        // a callback; its data is cast to a Map<String, String> holding third_login_message.
        EventBus.getInstance().addListener(1100, new EventListener() {
            @Override
            public void onEvent(int eventType, Object data) {
                thirdLogin.add(data);
            }
        });
        final List<String> payResults = new ArrayList<>();
        BillStartUp.setPayListener(new PayListener() {
            @Override public void selectPay(String payDataStr) { payResults.add("select"); }
            @Override public void paySuccess(String payResponse) { payResults.add("success"); }
            @Override public void paying(String payResponse) { payResults.add("paying"); }
            // Only payFail keeps the whole response text, so the later JSON parse can check which
            // order failed; the other outcomes record single words.
            @Override public void payFail(String payResponse) { payResults.add(payResponse); }
            @Override public void payCancel(String payResponse) { payResults.add("cancel"); }
        });

        BillStartUp.initPurchase(activity);
        assertFalse(BillStartUp.isBradedex);
        assertTrue(BillStartUp.isSupportPushVerify);
        BillStartUp.login();
        // Runs queued main-looper tasks; without it thirdLogin could still be empty when counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, thirdLogin.size());
        JSONObject login = new JSONObject(((Map<String, String>) thirdLogin.get(0)).get("third_login_message"));
        assertEquals(11, login.getInt("account_type"));
        assertEquals("guest-standin-4399-game", new JSONObject(login.getString("extra_str")).getString("uid"));

        // the user center's order (event 1106) is paid through the channel, which answers unpaid
        EventBus.getInstance().fireEvent(1106, "{\"order_id\":\"JK1\",\"iap_id\":\"gems_60\",\"cp_order_id\":\"cp1\",\"real_currency_amount\":600,\"goods_name\":\"60 gems\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, payResults.size());
        JSONObject fail = new JSONObject(payResults.get(0));
        assertEquals("JK1", fail.getString("order_id"));
        assertEquals("gems_60", fail.getString("iap_id"));

        // a guest is not verified by real name: the limits treat the player as unverified
        final int[] verify = {0};
        BillStartUp.getVerificationInfo(new VerificationInfoListener() {
            @Override public void verificationSuccess(int age) { verify[0] = age; }
            @Override public void verificationFail(String msg, int code) { verify[0] = code; }
        });
        // verificationFail stores its code, and 0 would mean neither callback ran. No looper idle
        // precedes this check, so the callback must have run before getVerificationInfo returned.
        assertEquals(-1, verify[0]);
    }
}
