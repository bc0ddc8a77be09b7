package app.msgbox.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.msgbox.MsgItem;

import app.sdk.shell.core.module.icon.floating.command.BubbleCommand;

/**
 * The message box's tips view: a bar at the top of the screen with the message's title and text
 * and, when the message has one, its button, which runs the message's bubble command.
 */
public class MsgBoxTipsView extends LinearLayout {
    public final TextView title;
    public final TextView text;
    public final Button button;

    public MsgBoxTipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        text = new TextView(context);
        button = new Button(context);
        addView(title);
        addView(text);
        addView(button);
    }

    public void bindItem(MsgItem item) {
        title.setText(item.getTitle());
        text.setText(item.getText());
        button.setText(item.getPushButtonText());
        button.setVisibility(TextUtils.isEmpty(item.getPushButtonText()) ? GONE : VISIBLE);
        button.setOnClickListener(v -> {
            ((BubbleCommand) item.getBubbleCommand()).execute();
            dismiss();
        });
    }

    /** Takes the view off the window it was added to, if it is on one. */
    public void dismiss() {
        if (getParent() != null) {
            ((WindowManager) com.tencent.ysdk.shell.framework.d.m().d().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
        }
    }
}
