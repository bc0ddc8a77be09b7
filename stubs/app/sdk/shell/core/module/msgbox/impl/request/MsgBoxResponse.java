// Stand-in for the sign-in SDK shell's message-box answer (outside SDK): result code, messages by id and the state it carries.
package app.sdk.shell.core.module.msgbox.impl.request;

import com.tencent.ysdk.module.msgbox.MsgItem;

import java.util.HashMap;

public class MsgBoxResponse {
    public int ret = -1;
    public String rawJson = "";
    public boolean stateFlag = true;
    public int stateValue;
    public HashMap<String, MsgItem> msgItems = new HashMap<>();
}
