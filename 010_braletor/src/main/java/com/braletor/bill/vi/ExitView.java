/*
 * Builds an exit-confirmation panel entirely in code as a white vertical LinearLayout: a title, a
 * grey rule, a prompt, another rule, then a two-column DivideLayout holding "exit game" and "keep
 * playing" options. Every constructor chains to the three-argument one, which calls initView, so
 * the children are created once per instance in header, body, tail order. A click on an option
 * turns that option red, greys the others and hands its id to the registered ExitCallback.
 */
package com.braletor.bill.vi;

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

import com.braletor.lib_billing.common.config.PlatformConfig;
import com.ixtenix.talkingfriends.bradedex.DPUtils;

public class ExitView extends LinearLayout implements View.OnClickListener {
    /**
     * These ids are both the view ids given to the options with setId and the values passed to
     * ExitCallback.onClick, so the switch in onClick depends on them staying distinct.
     */
    public static final int SWITCH_VIEW_ID = 0;
    public static final int EXIT_VIEW_ID = 1;
    public static final int CONTINUE_VIEW_ID = 2;

    private Context mContext;
    private TextView mHeaderTextView;
    private View mHeaderLineView;
    private TextView mBodyTextView;
    private DivideLayout mDlLandItemBox;
    private OptionView switchOption;
    private OptionView exitOption;
    private OptionView continueOption;
    private FrameLayout.LayoutParams mDlLandItemBoxParams;
    /**
     * Column count for the option row; it matches the two options added in tailView.
     */
    private int COLUMN = 2;
    /**
     * Defaults to false, so the exit and continue branches of onClick skip recolouring
     * switchOption.
     */
    private boolean hasSwitchOption;
    private ExitCallback mExitCallback;

    /**
     * Receives SWITCH_VIEW_ID, EXIT_VIEW_ID or CONTINUE_VIEW_ID after the clicked option has been
     * recoloured.
     */
    public interface ExitCallback {
        void onClick(int index);
    }

    /**
     * May be set at any time; while it is null, clicks only recolour the options.
     */
    public void setExitCallback(ExitCallback exitCallback) {
        this.mExitCallback = exitCallback;
    }

    public ExitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        initView();
    }

    public ExitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitView(Context context) {
        this(context, null);
    }

    private void initView() {
        // Order matters because LinearLayout stacks children in the order they are added: title
        // and rule, prompt and rule, then the options.
        headerView();
        bodyView();
        tailView();
    }

    private void headerView() {
        mHeaderTextView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.topMargin = DPUtils.dip2px(mContext, 10);
        mHeaderTextView.setLayoutParams(layoutParams);
        mHeaderTextView.setText("温馨提示");
        mHeaderTextView.setTextSize(19);
        mHeaderTextView.setTextColor(Color.BLACK);
        addView(mHeaderTextView);
        lienView(10);
    }

    private void bodyView() {
        mBodyTextView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DPUtils.dip2px(mContext, 28);
        mBodyTextView.setLayoutParams(layoutParams);
        mBodyTextView.setText("请确认是否退出游戏？");
        mBodyTextView.setTextSize(15);
        mBodyTextView.setTextColor(0xff929292);
        addView(mBodyTextView);
        lienView(28);
    }

    private void tailView() {
        mDlLandItemBox = new DivideLayout(mContext);
        // The option row is full width and 50dp tall; in portrait it gains 3dp above and below, in
        // landscape it gets no margins.
        mDlLandItemBoxParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 50));
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext, 3);
            mDlLandItemBoxParams.bottomMargin = DPUtils.dip2px(mContext, 3);
        }

        mDlLandItemBox.setLayoutParams(mDlLandItemBoxParams);
        mDlLandItemBox.setColumn(COLUMN);
        mDlLandItemBox.setColumnDivideSize(DPUtils.dip2px(mContext, 1));
        // Each option paints white over this 0xffd4d4d4 background, the same grey used by the
        // rules from lienView.
        mDlLandItemBox.setBackgroundColor(0xffd4d4d4);

        exitOption = new OptionView(mContext);
        // setId uses the small int constants directly, which is what lets onClick switch on
        // view.getId().
        exitOption.setId(EXIT_VIEW_ID);
        exitOption.setGravity(Gravity.CENTER);
        exitOption.setText("退出游戏");
        exitOption.setBackgroundColor(Color.WHITE);
        exitOption.setOnClickListener(this);
        mDlLandItemBox.addView(exitOption, generateOptionLayoutParams());

        continueOption = new OptionView(mContext);
        continueOption.setId(CONTINUE_VIEW_ID);
        continueOption.setGravity(Gravity.CENTER);
        continueOption.setText("继续玩");
        continueOption.setBackgroundColor(Color.WHITE);
        continueOption.setOnClickListener(this);
        mDlLandItemBox.addView(continueOption, generateOptionLayoutParams());

        addView(mDlLandItemBox);
    }

    /**
     * Returns true unless the "switch_account" value is exactly "false": a missing value (null) or
     * "FALSE" both give true, because equals is case-sensitive and returns false for null.
     */
    private boolean canSwitchAccount() {
        String canSwitchAccount = PlatformConfig.getInstance().get("switch_account");
        return !"false".equals(canSwitchAccount);
    }

    private ViewGroup.LayoutParams generateOptionLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each call adds a new 1dp-high full-width rule with 2dp side insets and replaces
     * mHeaderLineView, so after initView the field refers to the second rule, the one under the
     * prompt.
     */
    private void lienView(int topMarginDP) {
        mHeaderLineView = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 1));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DPUtils.dip2px(mContext, topMarginDP);
        layoutParams.leftMargin = DPUtils.dip2px(mContext, 2);
        layoutParams.rightMargin = DPUtils.dip2px(mContext, 2);
        mHeaderLineView.setLayoutParams(layoutParams);
        mHeaderLineView.setBackgroundColor(0xffd4d4d4);
        addView(mHeaderLineView);
    }


    @Override
    public void onClick(View view) {
        // Each branch highlights the clicked option in 0xffbb2010 and resets the others to
        // 0xff333333 before notifying the callback; ids outside the three cases are ignored.
        switch (view.getId()) {
            case SWITCH_VIEW_ID:
                switchOption.setTextColor(0xffbb2010);
                exitOption.setTextColor(0xff333333);
                continueOption.setTextColor(0xff333333);
                if (null != mExitCallback) {
                    mExitCallback.onClick(SWITCH_VIEW_ID);
                }
                break;
            case EXIT_VIEW_ID:
                if (hasSwitchOption) {
                    switchOption.setTextColor(0xff333333);
                }
                exitOption.setTextColor(0xffbb2010);
                continueOption.setTextColor(0xff333333);
                if (null != mExitCallback) {
                    mExitCallback.onClick(EXIT_VIEW_ID);
                }
                break;
            case CONTINUE_VIEW_ID:
                if (hasSwitchOption) {
                    switchOption.setTextColor(0xff333333);
                }
                exitOption.setTextColor(0xff333333);
                continueOption.setTextColor(0xffbb2010);
                if (null != mExitCallback) {
                    mExitCallback.onClick(CONTINUE_VIEW_ID);
                }
                break;
        }
    }
}
