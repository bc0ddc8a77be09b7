// Stand-in for the sign-in SDK shell's bubble command (outside SDK): runs a message's button by opening its link.
package app.sdk.shell.core.module.icon.floating.command;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.d;

public class BubbleCommand implements IBubbleCommand {
    public final MsgItem item;

    public BubbleCommand(MsgItem item) {
        this.item = item;
    }

    public void execute() {
        String url = item.getPushButtonUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            d.m().g().startActivity(intent);
        }
    }
}
