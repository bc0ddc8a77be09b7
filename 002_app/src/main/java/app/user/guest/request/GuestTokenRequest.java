package app.user.guest.request;

import com.bradedex.mao.application.R;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.h;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the guest login server (ysdk_guest_url) for a guest token: for the stored guest when there
 * is one, else for a new guest. The answer, or a failed one, goes to the callback as a
 * TokenCheckRet.
 */
public class GuestTokenRequest implements Runnable {
    public final String openId;
    public final String regChannel;
    public final h callback;
    public int requestType;

    public GuestTokenRequest(String openId, String regChannel, h callback) {
        this.openId = openId;
        this.regChannel = regChannel;
        this.callback = callback;
    }

    @Override
    public void run() {
        TokenCheckRet ret = new TokenCheckRet();
        try {
            JSONObject body = new JSONObject().put("open_id", openId).put("reg_channel", regChannel)
                    .put("request_type", requestType);
            HttpURLConnection connection = (HttpURLConnection) new URL(d.m().g().getString(R.string.ysdk_guest_url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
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
        } catch (Exception e) {
            ret.ret = -1;
            ret.flag = -1;
            ret.msg = String.valueOf(e);
        }
        callback.a(ret);
    }
}
