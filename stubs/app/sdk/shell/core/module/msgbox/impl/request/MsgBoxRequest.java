// Stand-in for the sign-in SDK shell's message-box request (outside SDK): posts the account to the message server (ysdk_msgbox_url) and hands back its messages.
package app.sdk.shell.core.module.msgbox.impl.request;

import com.bradedex.mao.application.R;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.h;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.download.http.HttpCallback;
import app.download.http.HttpUtil;

public class MsgBoxRequest implements Runnable {
    public enum Action { login }

    private final Action action;
    private final ePlatform platform;
    private final String openId;
    private final String token;
    private final String exhaustedIds;
    private final h listener;

    public MsgBoxRequest(Action action, ePlatform platform, String openId, String token, String exhaustedIds, h listener) {
        this.action = action;
        this.platform = platform;
        this.openId = openId;
        this.token = token;
        this.exhaustedIds = exhaustedIds;
        this.listener = listener;
    }

    @Override
    public void run() {
        final MsgBoxResponse response = new MsgBoxResponse();
        try {
            JSONObject body = new JSONObject().put("action", action.name()).put("platform", platform.val())
                    .put("open_id", openId).put("token", token).put("exhausted_ids", exhaustedIds);
            HttpUtil.postJson(d.m().g().getString(R.string.ysdk_msgbox_url), body.toString(), new HttpCallback() {
                @Override
                public void onSuccess(String answer) {
                    try {
                        response.rawJson = answer;
                        JSONObject json = new JSONObject(answer);
                        response.ret = json.optInt("ret", -1);
                        response.stateFlag = json.optBoolean("state_flag", true);
                        response.stateValue = json.optInt("state_value");
                        JSONArray list = json.optJSONArray("msg_list");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            MsgItem item = item(list.getJSONObject(i));
                            response.msgItems.put(item.getMessageId(), item);
                        }
                    } catch (JSONException e) {
                        onError(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    fail(response, e);
                }
            });
        } catch (JSONException e) {
            fail(response, e);
        }
        listener.a(response);
    }

    private static void fail(MsgBoxResponse response, Throwable e) {
        response.ret = -1;
        response.rawJson = String.valueOf(e);
    }

    private static MsgItem item(JSONObject json) {
        MsgItem item = new MsgItem();
        item.setMessageId(json.optString("message_id"));
        item.setMessageType(json.optInt("message_type"));
        item.setTitle(json.optString("title"));
        item.setText(json.optString("text"));
        item.setBgPicUrl(json.optString("bg_pic_url"));
        item.setH5Url(json.optString("h5_url"));
        item.setPushButtonText(json.optString("push_button_text"));
        item.setPushButtonUrl(json.optString("push_button_url"));
        item.setBussinessId(json.optString("bussiness_id"));
        item.setShowFrequency(json.optInt("show_frequency"));
        item.setShowAfterSec(json.optLong("show_after_sec"));
        item.setEndTime(json.optLong("end_time"));
        item.setDuration(json.optLong("duration"));
        return item;
    }
}
