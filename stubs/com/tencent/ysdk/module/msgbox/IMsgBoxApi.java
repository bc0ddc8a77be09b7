// Stand-in for the store SDK's message-box API (outside SDK).
package com.tencent.ysdk.module.msgbox;

public interface IMsgBoxApi {
    String getMsgBoxVersion();

    void showMsgBoxObj(MsgItem item);

    void showMsgBoxObj(String json);
}
