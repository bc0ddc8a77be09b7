/*
 * Schedules the message pull after login and drives the display of the results.
 * MsgBoxLoginListener registers with LoginManager and, after a successful login with a new
 * open_id, posts what 1 to loginHandler. That handler calls pullMsgData, which prunes the stored
 * per-account show counts and sends the request. MsgBoxResponseListener puts the reply in
 * pendingMsgs and posts what 2 to mainHandler, which decrements the counts, saves them and passes
 * each item to the scheduler. JSON given from outside takes a shorter path through MsgBoxFetcher
 * and what 3, with no counting.
 */
package app.msgbox.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.k.k_2;

import app.sdk.shell.core.base.log.Logger2;
import app.sdk.shell.core.module.msgbox.impl.request.MsgBoxRequest;
import app.sdk.shell.core.module.report.EventReporter;
import app.sdk.shell.core.module.report.ReportAction;
import app.sdk.shell.core.module.user.LoginManager;
import app.sdk.shell.core.module.user.UserLoginListener;
import ext.sdk.shell.core.module.bridge.MsgBoxBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息盒子的控制类
 */
public class MsgBoxController {

    /**
     * Has no methods. Both display paths cast it to MsgBoxScheduler, so the object passed to the
     * constructor must be one.
     */
    public interface MsgBoxCallback {
    }


    // 发送登录成功后的延迟请求消息
    public class MsgBoxLoginHandler extends Handler {

        public MsgBoxLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loginListener.pullMsgData();
            }
        }
    }

    // 登录结果的监听
    public class MsgBoxLoginListener implements UserLoginListener {
        /**
         * open_id of the account for which a pull was last scheduled; null until the first
         * qualifying login.
         */
        public String lastOpenId = null;

        /**
         * Replaced by MsgBoxResponseListener on each successful reply, before it posts what 2.
         */
        public HashMap<String, MsgItem> pendingMsgs;//拉取的消息列表集合
        /**
         * Keyed by message id. It is loaded per open_id in pullMsgData and saved back after each
         * what 2 pass, so each value's showFrequency is the number of shows left.
         */
        public HashMap<String, MsgItem> showCounts;//已展示消息集合

        // 所属的控制器
        final MsgBoxController controller = MsgBoxController.this;

        public MsgBoxLoginListener() {
            LoginManager.addLoginListener(this);
        }


        /**
         * 拉取消息列表
         */
        public void pullMsgData() {
            UserLoginRet loginRecord = LoginManager.getInstance().getLoginRecord();
            // The key is "YSDK MSGBOX" plus open_id, so counts are kept per account. A missing or
            // unreadable entry gives null, which starts an empty map.
            showCounts = (HashMap<String, MsgItem>) ObjectStorageHelper.readObject("YSDK MSGBOX" + loginRecord.open_id);
            StringBuilder messageIdsRemove = new StringBuilder();

            if (null == showCounts) {
                showCounts = new HashMap<>();
            }

            //1.去除过期的消息，记录展示次数用尽的消息id
            Iterator<Map.Entry<String, MsgItem>> iterator = showCounts.entrySet().iterator();
            // Entries whose end time in seconds is not after now are removed. Live entries with no
            // shows left add their id and a separator, so ids a and b give "a_b_".
            while (iterator.hasNext()) {
                MsgItem value = iterator.next().getValue();
                if (value.getEndTime() > System.currentTimeMillis() / 1000) {//判断是否过期
                    if (value.getShowFrequency() <= 0) {//判断展示次数
                        messageIdsRemove.append(value.getMessageId()).append("_");
                    }
                } else {
                    iterator.remove();
                }
            }

            // Drops the trailing separator, so "a_b_" becomes "a_b". With no exhausted ids the
            // string stays empty.
            if (messageIdsRemove.toString().endsWith("_")) {
                messageIdsRemove.deleteCharAt(messageIdsRemove.lastIndexOf("_"));
            }

            //发送请求获取推送消息
            //accessToken
            String accessToken;

            if (7 == loginRecord.platform) {
                accessToken = loginRecord.getPayToken();
            } else {
                accessToken = loginRecord.getAccessToken();
            }

            // The pruned map is not saved here; it is written back only after the next what 2
            // pass. The reply goes to MsgBoxResponseListener, which keeps this listener so it can
            // hand the messages back.
            MsgBoxRequest request =
                    new MsgBoxRequest(
                            MsgBoxRequest.Action.login,
                            ePlatform.getEnum(loginRecord.platform),
                            loginRecord.open_id,
                            accessToken,
                            messageIdsRemove.toString(),
                            new MsgBoxResponseListener(this)
                    );
            k_2.a().a(request);

            HashMap<String, String> values = new HashMap<>();
            UserLoginRet ret = LoginManager.getInstance().getLoginRecord();

            // Reported with an empty value map as soon as the request is handed off, whatever the
            // reply turns out to be.
            EventReporter.reportEvent(
                    "YSDK_MsgBox_Request",
                    ret.ret,
                    "",
                    ret.platform,
                    ret.open_id,
                    values,
                    System.currentTimeMillis(),
                    true,
                    ReportAction.Default,
                    ""
            );
        }

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            if (userLoginRet == null) {
                return;
            }
            // Only results with ret and flag both 0 can start a pull. Login types other than 0 and
            // 1 are also ignored below.
            if (userLoginRet.ret != 0 || userLoginRet.flag != 0) {
                Logger2.warn("YSDK MSGBOX", "MsgBox login Fail");
                return;
            }
            if ((userLoginRet.getLoginType() == 0 || 1 == userLoginRet.getLoginType())) {
                // 1. 登录成功：首次登录或切换账号时拉取
                if (lastOpenId == null
                        || !userLoginRet.open_id.equals(lastOpenId)){
                    // 延迟3秒拉取数据
                    controller.loginHandler.sendEmptyMessageDelayed(1, 3000L);
                    // Set when the pull is scheduled, so a repeated notice for the same account
                    // schedules nothing. Switching from A to B and back to A pulls each time.
                    lastOpenId = userLoginRet.open_id;
                }
            }
        }
    }

    public class MsgBoxMainHandler extends Handler {
        public MsgBoxMainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                for (Map.Entry<String, MsgItem> entry : loginListener.pendingMsgs.entrySet()) {
                    String key = entry.getKey();
                    MsgItem msgItem = entry.getValue();
                    // 存在则将其剩余展示次数减一次
                    int oldShowCount;
                    // A stored remaining count wins over the server's: a stored 3 leaves 2, and a
                    // new item with show_frequency 1 leaves 0. Its id is then reported as
                    // exhausted on each pull until it expires. The fresh item replaces the stored
                    // one.
                    if (loginListener.showCounts.containsKey(key)) {
                        oldShowCount = loginListener.showCounts.get(key).getShowFrequency();
                    } else {
                        oldShowCount = msgItem.getShowFrequency();
                    }
                    msgItem.setShowFrequency(oldShowCount - 1);
                    // 将其加入到展示Map中记录下来
                    loginListener.showCounts.put(key, msgItem);

                    // 转发展示控制
                    ((MsgBoxScheduler) callback).showItem(msgItem);
                }
                // Saved under the same key that pullMsgData reads, once all pending items have
                // been counted.
                ObjectStorageHelper.writeObject("YSDK MSGBOX" + LoginManager.getInstance().getLoginRecord().open_id,
                        loginListener.showCounts);
            } else if (msg.what == 3) {
                // pendingItem is cleared after showing. If two parses happen before this runs,
                // only the later item is shown and the second what 3 finds null.
                MsgItem item = fetcher.pendingItem;
                if (item != null) {
                    ((MsgBoxScheduler) callback).showItem(item);
                    fetcher.pendingItem = null;
                }
            }
        }
    }

    // 解析外部传入的消息JSON
    public class MsgBoxFetcher {
        /**
         * Set by parseMsgItem on the caller's thread; read and cleared on mainHandler's looper.
         */
        public MsgItem pendingItem;

        MsgBoxFetcher() {
        }

        /**
         * A JSONException from the JSONObject constructor propagates before pendingItem or the
         * handler is touched.
         */
        public void parseMsgItem(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            this.pendingItem = optMsgItem(jsonObject);
            mainHandler.sendEmptyMessage(3);
        }
    }

    // 控制维护的所有状态
    public MsgBoxCallback callback;
    public MsgBoxLoginListener loginListener;
    public Handler mainHandler = null;
    public Handler loginHandler = null;
    public MsgBoxFetcher fetcher;

    public MsgBoxController(MsgBoxCallback callback) {
        this.callback = callback;

        //获取处理消息展示的looper
        Looper mainLooper = com.tencent.ysdk.shell.framework.d.m().a(0);
        this.mainHandler = new MsgBoxMainHandler(mainLooper);

        //登录后延迟请求等待线程
        Looper postLogin = com.tencent.ysdk.shell.framework.d.m().a(1);
        this.loginHandler = new MsgBoxLoginHandler(postLogin);

        // Built after both handlers because the listener registers with LoginManager at once and
        // its login callback posts to loginHandler.
        this.loginListener = new MsgBoxLoginListener();
        this.fetcher = new MsgBoxFetcher();
        new MsgBoxBridge(this);
    }


    /**
     * Missing keys give empty strings or 0. end_time is read as an int and widened to long, and
     * pullMsgData compares it with the current time in seconds.
     */
    private MsgItem optMsgItem(JSONObject jsonObject) {
        MsgItem item = new MsgItem();

        item.setBgPicUrl(optStringField(jsonObject, "bg_pic_url", ""));
        item.setH5Url(optStringField(jsonObject, "h5_url", ""));
        item.setMessageId(optStringField(jsonObject, "message_id", ""));
        item.setMessageType(optIntField(jsonObject, "message_type", 0));
        item.setPushButtonText(optStringField(jsonObject, "push_button_text", ""));
        item.setPushButtonUrl(optStringField(jsonObject, "push_button_url", ""));
        item.setShowDelaySec(optIntField(jsonObject, "show_delay_sec", 0));
        item.setShowFrequency(optIntField(jsonObject, "show_frequency", 0));
        item.setEndTime(jsonObject.has("end_time") ? (long) jsonObject.optInt("end_time") : 0);
        item.setShowType(optIntField(jsonObject, "show_type", 0));
        item.setText(optStringField(jsonObject, "text", ""));
        item.setTitle(optStringField(jsonObject, "title", ""));
        item.setBussinessId(optStringField(jsonObject, "bussiness_id", ""));

        return item;
    }

    /**
     * A present value that is not numeric gives optInt's 0, not defaultValue. A numeric string
     * such as "12" gives 12.
     */
    public final int optIntField(JSONObject jsonObject, String key, int defaultValue) {
        if (null == jsonObject) {
            return defaultValue;
        } else if (!jsonObject.has(key)) {
            return defaultValue;
        } else {
            return jsonObject.optInt(key);
        }
    }

    /**
     * Only a null object or a missing key gives defaultValue; any present value is returned in its
     * string form.
     */
    public final String optStringField(JSONObject jsonObject, String key, String defaultValue) {
        if (null == jsonObject) {
            return defaultValue;
        } else if (!jsonObject.has(key)) {
            return defaultValue;
        } else {
            return jsonObject.optString(key);
        }
    }
}
