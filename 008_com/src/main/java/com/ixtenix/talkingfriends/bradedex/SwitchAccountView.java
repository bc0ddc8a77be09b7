/*
 * Builds a white vertical panel asking whether to switch accounts: a title, a divider, a message,
 * a second divider and a two-column button row. The constructor stores the context before calling
 * buildUi, which needs it for every view and for dp conversion. Taps on cancel (id 1) and confirm
 * (id 2) go through onClick to the callback set with setExitCallback. Confirm calls
 * Initialization.logout() before asking the callback to dismiss. With no callback set, neither
 * button does anything, and logout is skipped too.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanorix.Initialization;

public class SwitchAccountView extends LinearLayout implements View.OnClickListener {
    public Context context;

    public TextView titleView;
    public View divider;
    public TextView messageView;
    public FrameLayout.LayoutParams buttonParams;
    public TextView cancelButton;
    public TextView confirmButton;
    public ButtonRow buttonRow;
    /**
     * Declared as the empty ExitCallback type but cast to SwitchAccountDialog.DismissCallback in
     * onClick. Anything passed to setExitCallback must also implement that interface, or a tap
     * throws ClassCastException.
     */
    public ExitCallback exitCallback;

    public SwitchAccountView(Context context, AttributeSet attrs) {
        // Passes null attributes and style 0 to the three-argument constructor, so attributes
        // supplied here are not applied.
        this(context, null, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case 1:
                if (exitCallback != null) {
                    ((SwitchAccountDialog.DismissCallback) exitCallback).onDismissRequested();
                }
                break;
            case 2:
                if (exitCallback != null) {
                    SwitchAccountDialog.DismissCallback dismissCallback = (SwitchAccountDialog.DismissCallback) exitCallback;
                    // Logout is called before the dismiss request, so the panel is asked to close
                    // only after logout has run.
                    Initialization.logout();
                    dismissCallback.onDismissRequested();
                }
                break;
        }
    }

    /**
     * An empty marker type; the method actually invoked comes from
     * SwitchAccountDialog.DismissCallback.
     */
    public interface ExitCallback {
    }

    public void setExitCallback(ExitCallback callback) {
        exitCallback = callback;
    }

    public final void buildUi() {
        titleView = new TextView(context);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = dpToPx(context, 10f);
        titleView.setLayoutParams(lp);
        titleView.setText("提示");
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        addView(titleView);

        //分隔线
        addDivider(10);

        messageView = new TextView(context);
        lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.topMargin = dpToPx(context, 30f);
        messageView.setLayoutParams(lp);
        messageView.setText("是否要切换账号？");
        messageView.setTextSize(18);
        messageView.setTextColor(Color.GRAY);
        addView(messageView);

        //分隔线
        addDivider(28);

        buttonRow = new ButtonRow(context, null);
        // The row has a fixed 50 dp height. Portrait orientation, read once at build time, adds 3
        // dp above and below, and a later rotation does not change it.
        buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            buttonParams.topMargin = dpToPx(context, 3f);
            buttonParams.bottomMargin = dpToPx(context, 3f);
        }
        buttonRow.setLayoutParams(buttonParams);

        // Set up for two columns with a 1 dp divide size. The buttons are added after this, cancel
        // first.
        buttonRow.setColumn(2);
        buttonRow.setColumnDivideSize(dpToPx(context, 1f));
        buttonRow.setBackgroundColor(Color.parseColor("#FFDEDEDE"));

        cancelButton = new TextView(context);
        cancelButton.setId(1);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText("暂不用");
        cancelButton.setTextSize(16);
        cancelButton.setBackgroundColor(Color.WHITE);
        cancelButton.setOnClickListener(this);
        buttonRow.addView(cancelButton,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        confirmButton = new TextView(context);
        confirmButton.setId(2);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("是，切换");
        confirmButton.setTextSize(16);
        confirmButton.setBackgroundColor(Color.WHITE);
        confirmButton.setOnClickListener(this);
        buttonRow.addView(confirmButton,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(buttonRow);

    }

    public SwitchAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        buildUi();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 is 27.5,
     * and adding 0.5 gives 28.
     */
    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Appends a 1 dp grey line inset 2 dp on each side, with the given top margin in dp. The
     * divider field is overwritten on each call, so it refers to the most recently added line.
     */
    public final void addDivider(int topMargin) {
        divider = new View(context);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 1f));
        lp.gravity = Gravity.CENTER;
        lp.topMargin = dpToPx(context, topMargin);
        lp.leftMargin = dpToPx(context, 2f);
        lp.rightMargin = dpToPx(context, 2f);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(Color.parseColor("#FFDEDEDE"));
        addView(divider);
    }
}
