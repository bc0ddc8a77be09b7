/*
 * Builds the whole dialog in code: a title, a scrolling body of fixed height and a row of two
 * equal buttons. Both buttons report to childDialogListener, which the caller assigns after
 * construction.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The children's privacy statement shown before a guardian verifies a minor: agree goes on to
 * the guardian's verification, refuse leaves it (both through childDialogListener).
 */
public class ChildDialog extends Dialog {
    public static final int AGREE_ID = 1;
    public static final int REFUSE_ID = 2;
    /**
     * The listener is read at click time, so it can be set after the dialog is shown. While it is
     * null, taps do nothing.
     */
    public ChildDialogListener childDialogListener;

    public ChildDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With back and outside touches ignored, the dialog only closes through the listener's
        // answers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // RoundedRectDrawable takes radii in pixels, so these 30px corners do not scale with
        // density, unlike the dp padding.
        root.setBackground(new RoundedRectDrawable(Color.WHITE, 30, 30, 30, 30));
        int pad = DensityUtils.dpToPx(context, 16);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("儿童个人信息保护声明");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        ScrollView scroll = new ScrollView(context);
        TextView body = new TextView(context);
        body.setText("未满14周岁的未成年人，需在监护人同意并完成监护人实名认证后，方可使用本游戏。我们只为防沉迷和实名认证的目的处理您提供的姓名和身份证号。");
        body.setTextColor(Color.DKGRAY);
        scroll.addView(body);
        // The body gets a fixed 140dp, and any longer text scrolls inside it.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 140)));

        LinearLayout buttons = new LinearLayout(context);
        // Zero width with weight 1 gives each button half the row. Refuse is added first, so it
        // sits on the left.
        buttons.addView(button(context, REFUSE_ID, "不同意", Color.GRAY), new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(context, 44), 1));
        buttons.addView(button(context, AGREE_ID, "同意", Color.parseColor("#FFFF686B")), new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(context, 44), 1));
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 318), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, final int id, String text, int color) {
        TextView button = new TextView(context);
        // The click handler compares the captured id, not the view id. Any id other than AGREE_ID
        // counts as refuse.
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(v -> {
            if (childDialogListener == null) {
                return;
            }
            if (id == AGREE_ID) {
                childDialogListener.onAgree();
            } else {
                childDialogListener.onRefuse();
            }
        });
        return button;
    }
}
