/*
 * Browser callback for the H5 message view. Only a(int) acts: it runs the BubbleCommand it was
 * built with and ignores the argument.
 */
package app.msgbox.impl;

import app.sdk.shell.core.module.icon.floating.command.BubbleCommand;

// H5页面的回调，a(int)时执行消息的气泡命令
public class MsgBoxH5Callback implements com.tencent.ysdk.shell.framework.web.browser.e.b {

    public final BubbleCommand command;

    public MsgBoxH5Callback(BubbleCommand command) {
        this.command = command;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int start) {
        this.command.execute();
    }

    @Override
    public void b() {
    }
}
