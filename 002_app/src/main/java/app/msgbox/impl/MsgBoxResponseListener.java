/*
 * Handles the reply to the login pull. With ret 0 it stores the message map in the login
 * listener's pendingMsgs and posts what 2 to the controller's main handler, which displays and
 * counts the messages. Whatever ret is, it then reports two events: one with the raw response
 * JSON, and one with the status, error code and printed message map.
 */
package app.msgbox.impl;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.k.h;

import app.sdk.shell.core.base.log.Logger2;
import app.sdk.shell.core.module.msgbox.impl.request.MsgBoxResponse;
import app.sdk.shell.core.module.report.EventReporter;
import app.sdk.shell.core.module.report.ReportAction;
import app.sdk.shell.core.module.state.StateCenter;
import app.sdk.shell.core.module.user.LoginManager;

import java.util.HashMap;

public class MsgBoxResponseListener implements h {
    public final MsgBoxController.MsgBoxLoginListener loginListener;
    public MsgBoxResponseListener(MsgBoxController.MsgBoxLoginListener loginListener) {
        this.loginListener = loginListener;
    }
    @Override
    public void a(Object o) {
        // The argument is cast without a check, so it must be a MsgBoxResponse.
        MsgBoxResponse rsp = (MsgBoxResponse) o;
        ReportAction action = ReportAction.Default;
        if (0 == rsp.ret) {
            // Assigned before what 2 is sent because the main handler iterates pendingMsgs without
            // a null check.
            loginListener.pendingMsgs = rsp.msgItems;
            if (!rsp.stateFlag) {
                StateCenter.getInstance().observer.update(rsp.stateFlag, rsp.stateValue);
            }
            // 通知主线程展示数据
            loginListener.controller.mainHandler.sendEmptyMessage(2);
        } else {
            Logger2.info("YSDK MSGBOX", "get bad response");
        }
        /**
         * 上报数据
         */
        // 回包上报
        HashMap<String, String> values = new HashMap<>();
        values.put("msg_push_json", rsp.rawJson);
        UserLoginRet ret = LoginManager.getInstance().getLoginRecord();

        EventReporter.reportEvent(
                "YSDK_MSG_PUSH_RESPONSE",
                ret.ret,
                "",
                ret.platform,
                ret.open_id,
                values,
                System.currentTimeMillis(),
                true,
                action,
                ""
        );
        //上报需要展示的数据
        HashMap<String, String> values2 = new HashMap<>();

        // request_status is always "0", and the server outcome appears only in error_code. A reply
        // with ret 5 reports request_status 0 and error_code 5.
        values2.put("request_status", String.valueOf(0));
        values2.put("error_code", String.valueOf(rsp.ret));
        values2.put("MsgBox_Request", MsgItem.printMsgItemMap(rsp.msgItems));

        UserLoginRet loginRecord = LoginManager.getInstance().getLoginRecord();

        EventReporter.reportEvent(
                "YSDK_MsgBox_Request_Receive",
                loginRecord.ret,
                "",
                loginRecord.platform,
                loginRecord.open_id,
                values2,
                System.currentTimeMillis(),
                true,
                action,
                ""
        );
    }
}
