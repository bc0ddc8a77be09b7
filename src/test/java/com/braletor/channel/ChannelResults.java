package com.braletor.channel;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.PayListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a channel build hands the game: the third-party logins it fires (event 1100) and the
 * results BillStartUp gives its pay listener (the result JSON of a failed pay, a word for others).
 */
final class ChannelResults implements EventListener, PayListener {
    final List<Object> thirdLogin = new ArrayList<>();
    final List<String> payResults = new ArrayList<>();

    /** Listens to event 1100 and becomes BillStartUp's pay listener; stop() ends the listening. */
    ChannelResults() {
        EventBus.getInstance().addListener(1100, this);
        BillStartUp.setPayListener(this);
    }

    void stop() {
        EventBus.getInstance().removeListener(1100, this);
    }

    /** The third_login_message of the first login. */
    JSONObject login() throws JSONException {
        return new JSONObject(((Map<String, String>) thirdLogin.get(0)).get("third_login_message"));
    }

    JSONObject lastPayResult() throws JSONException {
        return new JSONObject(payResults.get(payResults.size() - 1));
    }

    @Override public void onEvent(int eventType, Object data) { thirdLogin.add(data); }
    @Override public void selectPay(String payDataStr) { payResults.add("select"); }
    @Override public void paySuccess(String payResponse) { payResults.add("success"); }
    @Override public void paying(String payResponse) { payResults.add("paying"); }
    @Override public void payFail(String payResponse) { payResults.add(payResponse); }
    @Override public void payCancel(String payResponse) { payResults.add("cancel"); }
}
