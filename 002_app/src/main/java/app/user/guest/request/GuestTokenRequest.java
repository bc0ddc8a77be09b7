/*
 * Builds a JSON body from the open id, registration channel and request type, and posts it to the
 * guest URL. It copies the server's answer field by field into one TokenCheckRet, then passes that
 * object to the callback. Parsing or body errors mark it failed instead.
 */
package app.user.guest.request;

import com.bradedex.mao.application.R;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.h;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.http.HttpCallback;
import app.download.http.HttpUtil;

/**
 * Asks the guest login server (ysdk_guest_url) for a guest token: for the stored guest when there
 * is one, else for a new guest. The answer, or a failed one, goes to the callback as a
 * TokenCheckRet.
 */
public class GuestTokenRequest implements Runnable {
    public final String openId;
    public final String regChannel;
    public final h callback;
    /**
     * Read only when run builds the body, so it must be set before that; it stays 0 if never set.
     */
    public int requestType;

    public GuestTokenRequest(String openId, String regChannel, h callback) {
        this.openId = openId;
        this.regChannel = regChannel;
        this.callback = callback;
    }

    @Override
    public void run() {
        final TokenCheckRet ret = new TokenCheckRet();
        try {
            JSONObject body = new JSONObject().put("open_id", openId).put("reg_channel", regChannel)
                    .put("request_type", requestType);
            HttpUtil.postJson(d.m().g().getString(R.string.ysdk_guest_url), body.toString(), new HttpCallback() {
                @Override
                public void onSuccess(String answer) {
                    try {
                        JSONObject json = new JSONObject(answer);
                        // A missing ret stays -1, the failure value; missing strings become empty
                        // and missing ints 0.
                        ret.ret = json.optInt("ret", -1);
                        ret.flag = json.optInt("flag");
                        ret.msg = json.optString("msg");
                        ret.openId = json.optString("open_id");
                        ret.guestToken = json.optString("guest_token");
                        ret.pf = json.optString("pf");
                        ret.pfKey = json.optString("pf_key");
                        ret.regChannel = json.optString("reg_channel");
                        ret.userType = json.optInt("user_type");
                        ret.accountId = json.optString("account_id");
                        ret.accountToken = json.optString("account_token");
                    } catch (JSONException e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    fail(ret, e);
                }
            });
        } catch (JSONException e) {
            fail(ret, e);
        }
        callback.a(ret);
    }

    /**
     * Overwrites ret and flag with -1 and the message with the error's text, leaving the other
     * fields as they were.
     */
    private static void fail(TokenCheckRet ret, Throwable e) {
        ret.ret = -1;
        ret.flag = -1;
        ret.msg = String.valueOf(e);
    }
}
