/*
 * Builds a login-required panel in code with the same layout as the exit panel: a title, a grey
 * rule, a message saying national rules require login before entering the game, another rule, and
 * a two-column row with "exit game" and "log in again". Constructors chain to the three-argument
 * one, which builds the children once in header, body, tail order. Clicking an option recolours
 * the row and passes the option's id to the registered callback.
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

public class ReloginView extends LinearLayout implements View.OnClickListener {
    /**
     * Used both by setId on the options and as the callback argument; onClick switches on the same
     * values, so they must stay distinct.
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
    private int COLUMN = 2;
    /**
     * This ExitCallback is ReloginView's own nested interface, a different type from
     * ExitView.ExitCallback, so a listener has to implement the one matching the view it is set
     * on.
     */
    private ExitCallback mExitCallback;

    public interface ExitCallback {
        void onClick(int index);
    }

    /**
     * Optional; with no callback set, clicks still recolour the options.
     */
    public void setExitCallback(ExitCallback exitCallback) {
        this.mExitCallback = exitCallback;
    }

    public ReloginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        initView();
    }

    public ReloginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReloginView(Context context) {
        this(context, null);
    }

    private void initView() {
        // Children stack in call order, so reordering these calls reorders the panel.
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
        mBodyTextView.setText("根据国家规定,登录后才能进入游戏");
        mBodyTextView.setTextSize(15);
        mBodyTextView.setTextColor(0xff929292);
        addView(mBodyTextView);
        lienView(28);
    }

    private void tailView() {
        mDlLandItemBox = new DivideLayout(mContext);
        mDlLandItemBoxParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 50));
        // In portrait the 50dp option row gets 3dp top and bottom margins; landscape keeps none.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext, 3);
            mDlLandItemBoxParams.bottomMargin = DPUtils.dip2px(mContext, 3);
        }

        mDlLandItemBox.setLayoutParams(mDlLandItemBoxParams);
        // Two columns, one for each option added below.
        mDlLandItemBox.setColumn(COLUMN);
        mDlLandItemBox.setColumnDivideSize(DPUtils.dip2px(mContext, 1));
        mDlLandItemBox.setBackgroundColor(0xffd4d4d4);

        exitOption = new OptionView(mContext);
        exitOption.setId(EXIT_VIEW_ID);
        exitOption.setGravity(Gravity.CENTER);
        exitOption.setText("退出游戏");
        exitOption.setBackgroundColor(Color.WHITE);
        exitOption.setOnClickListener(this);
        mDlLandItemBox.addView(exitOption, generateOptionLayoutParams());

        continueOption = new OptionView(mContext);
        continueOption.setId(CONTINUE_VIEW_ID);
        continueOption.setGravity(Gravity.CENTER);
        // The continue slot is labelled to log in again, so a callback receiving CONTINUE_VIEW_ID
        // from this view means a re-login request rather than resuming play.
        continueOption.setText("重新登录");
        continueOption.setBackgroundColor(Color.WHITE);
        continueOption.setOnClickListener(this);
        mDlLandItemBox.addView(continueOption, generateOptionLayoutParams());

        addView(mDlLandItemBox);
    }

    /**
     * Yields true unless the "switch_account" config value equals "false" exactly; null, "" or
     * "False" all yield true.
     */
    private boolean canSwitchAccount() {
        String canSwitchAccount = PlatformConfig.getInstance().get("switch_account");
        return !"false".equals(canSwitchAccount);
    }

    private ViewGroup.LayoutParams generateOptionLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a 1dp grey rule with the given top margin and 2dp side insets; the field keeps only the
     * latest rule, the one below the message.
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
        // Unlike ExitView, the exit and continue branches here never touch switchOption; they set
        // the chosen option to 0xffbb2010 and the other to 0xff333333, then call the callback if
        // one is set.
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
                exitOption.setTextColor(0xffbb2010);
                continueOption.setTextColor(0xff333333);
                if (null != mExitCallback) {
                    mExitCallback.onClick(EXIT_VIEW_ID);
                }
                break;
            case CONTINUE_VIEW_ID:
                exitOption.setTextColor(0xff333333);
                continueOption.setTextColor(0xffbb2010);
                if (null != mExitCallback) {
                    mExitCallback.onClick(CONTINUE_VIEW_ID);
                }
                break;
        }
    }
}
