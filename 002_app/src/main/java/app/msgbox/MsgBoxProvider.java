/*
 * Operations a "msgBox" module offers: show an item or JSON, and dismiss.
 */
package app.msgbox;

import com.tencent.ysdk.module.msgbox.MsgItem;

public interface MsgBoxProvider {
    void showMsgBox(MsgItem item);
    void showMsgBoxJson(String json);
    void dismiss();
}
