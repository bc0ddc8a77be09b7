/*
 * Module registered as "msgBox". onInit builds the chain of window, scheduler and controller only
 * when the "YSDK_MSG_BOX_SWITCH" call returns true. Otherwise all three stay null, and showMsgBox,
 * showMsgBoxJson and dismiss each do nothing.
 */
package app.msgbox.impl;

import com.tencent.ysdk.module.msgbox.MsgItem;

import app.sdk.shell.core.base.log.Logger2;
import app.sdk.shell.core.module.BaseUserModule;
import app.msgbox.MsgBoxProvider;

import org.json.JSONException;

/**
 * 消息盒子模块实现类
 */
public class MsgBoxModuleImpl extends BaseUserModule implements MsgBoxProvider {
    public MsgBoxWindow window;

    public MsgBoxScheduler scheduler;

    public MsgBoxController controller;

    public MsgBoxModuleImpl() {
        moduleName = "msgBox";
    }

    @Override
    public void onInit() {
        // 消息盒子的开关，不开启的时候切换到完全无实现无子模块的状态
        if (com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_MSG_BOX_SWITCH", true)) {
            this.window = new MsgBoxWindow();
            this.scheduler = new MsgBoxScheduler(window);
            this.controller = new MsgBoxController(scheduler);
        } else {
            Logger2.info("YSDK MSGBOX", "MsgBox is closed");
        }
    }

    @Override
    public void showMsgBox(MsgItem item) {
        // 这个请求直接转发到我的内部实现
        if (this.scheduler != null) {
            // Direct items skip the controller, so they are neither counted nor persisted.
            this.scheduler.showItem(item);
        }
    }

    @Override
    public void showMsgBoxJson(String json) {
        if (this.controller == null) {
            return;
        }
        try {
            // Parsing runs on the caller's thread and the display is posted to the main handler.
            // Bad JSON is logged and dropped with nothing shown.
            this.controller.fetcher.parseMsgItem(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.debug("MsgBox Data Source get Bad Json String");
        }
    }

    @Override
    public void dismiss() {
        // Only the tips view is kept in popupView, so this does not close pop views or H5 pages.
        if (window != null && window.popupView != null) {
            window.popupView.dismiss();
        }
    }

}
