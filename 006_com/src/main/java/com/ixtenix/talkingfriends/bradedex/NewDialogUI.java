/*
 * Builds a modal dialog entirely in code for play-time, payment and real-name prompts. It shows a
 * centered card with an optional logo on the left and, to its right, a message above either two
 * buttons or one. The constructor creates all views, so the chained setters can be called right
 * after construction and before show(). onClick picks an action from the clicked view's id and,
 * for the confirm and single buttons, from their exact label text. It then calls into LimitUtils
 * to record a payment limit, open the user center, start channel or ID-card verification, or end
 * the process.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.bradedex.config.PlatformConfig;
import com.ixtenix.talkingfriends.bradedex.util.LogUtil;

/**
 * Listens to its own buttons; every click path ends in dismiss().
 */
public class NewDialogUI extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle, tvContent;
    private CornerButton btn1, btn2, btn3;
    private RelativeLayout mRlParentView;
    private RelativeLayout rlBottomView;

    /**
     * Static, so a title set on one dialog is shared by every instance and outlives it.
     */
    public static String mTitle = "";
    private boolean showSingleButton = false;
    private String contentText = "哎呀，妈妈和我说只能陪你玩一个小时，你去完成实名认证好不好，认证完了我就可以陪你玩了";
    private String singleText = "确认";
    private String btn1Name = "取消";
    private String btn2Name = "前往实名";
    /**
     * -1 means unset; both this and chargeMoney must be set before a cancel or 确认 click records
     * the limit through LimitUtils.setLimitMoney.
     */
    private int limitType = -1;
    private int chargeMoney = -1;
    /**
     * initView runs here, before onCreate, so btn1, btn2, btn3, tvTitle and tvContent already
     * exist when the setters are called.
     */
    public NewDialogUI(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();

    }

    public NewDialogUI setLimitType(int limitType) {
        this.limitType = limitType;
        return this;
    }

    public NewDialogUI setChargeMoney(int chargeMoney) {
        this.chargeMoney = chargeMoney;
        return this;
    }

    public NewDialogUI setBtn1(String str) {
        this.btn1Name = str;
        btn1.setText(str);
        return this;
    }

    /**
     * Changes the visible label too, and onClick reads that label: only 前往绑定 opens the user
     * center, any other text leads to real-name verification.
     */
    public NewDialogUI setBtn2(String str) {
        this.btn2Name = str;
        btn2.setText(str);
        return this;
    }

    public NewDialogUI setTitle(String str) {
        NewDialogUI.mTitle = str;
        tvTitle.setText(str);
        return this;
    }

    public NewDialogUI setContent(CharSequence charSequence) {
        tvContent.setText(charSequence);
        return this;
    }

    /**
     * Both button areas start hidden, so one of these branches must run before showing or the
     * dialog has no buttons. With ifSingle true, btn3 gets the given text, which onClick matches
     * against 前往实名, 知道了 or 确认; otherwise the single text is ignored and the two-button row shows.
     */
    public NewDialogUI setSingerOrDouble(String single, boolean ifSingle) {
        if (ifSingle) {
            btn3.setText(single);
            btn3.setVisibility(View.VISIBLE);
            rlBottomView.setVisibility(View.GONE);
        } else {
            rlBottomView.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.GONE);
        }

        return this;
    }


    /**
     * Theme id 0 lets Dialog use the context's default dialog theme.
     */
    public NewDialogUI(Context context) {
        this(context, 0);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCancelable(false) in initView, neither outside taps nor the back key
        // close the dialog; only its buttons do.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        // Transparent window background, so only the shape_dialogbg card is drawn and the
        // full-screen root around it stays see-through.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Immersive flags are applied on every start, so the system bars stay hidden while this
        // dialog window is showing.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(params);
    }

    /**
     * Hand-picked view ids used by the RelativeLayout rules in initView and by onClick; they must
     * stay distinct among this dialog's views.
     */
    interface IdsCons {
        int cancel = 1;
        int confirm = 2;
        int single = 3;
        int res_close = 4;
        int img_logo = 5;
        int tv_content = 6;
    }

    private void initView() {
        // Full-screen root whose only child is the card, so the card can be centered in the whole
        // window.
        mRlParentView = new RelativeLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRlParentView.setLayoutParams(params);

        //尺寸计算用
        RelativeLayout mRlSizeView = new RelativeLayout(mContext);
        // Fixed 346x200 dp card with 16 dp padding on three sides and 30 dp at the bottom,
        // centered in the root.
        RelativeLayout.LayoutParams rlRlParams = new RelativeLayout.LayoutParams(toPixels(346), toPixels(200));
        rlRlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlSizeView.setPadding(toPixels(16), toPixels(16), toPixels(16), toPixels(30));
        
        mRlSizeView.setBackgroundResource(R.drawable.shape_dialogbg);
        mRlSizeView.setLayoutParams(rlRlParams);

        /**
         * 游戏logo
         */
        ImageView logoView = new ImageView(mContext);
        String isHideLogo = PlatformConfig.getInstance().get("hide_logo");
        // A hide_logo value of "1" makes the logo INVISIBLE rather than GONE, so its space is kept
        // and the text column still sits to its right.
        if ("1".equals(isHideLogo)) {
            logoView.setVisibility(View.INVISIBLE);
        } else {
            logoView.setVisibility(View.VISIBLE);
        }

        logoView.setId(IdsCons.img_logo);
        // Looked up by name at run time; if no drawable has that name, the view gets null and
        // shows nothing.
        logoView.setImageDrawable(getDrawable(mContext, "icon_logo1"));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoView.setLayoutParams(logoParams);
        mRlSizeView.addView(logoView);

        LinearLayout llContentView = new LinearLayout(mContext);
        llContentView.setOrientation(LinearLayout.VERTICAL);
        llContentView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rlContentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Anchors the text column to the right of the logo, which works only because the logo's id
        // was set above.
        rlContentParams.addRule(RelativeLayout.RIGHT_OF, IdsCons.img_logo);
        rlContentParams.leftMargin = toPixels(10);
        llContentView.setLayoutParams(rlContentParams);

        /**
         *  标题
         */
        tvTitle = new TextView(mContext);
        tvTitle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTextSize(18);
        tvTitle.setLayoutParams(titleParams);

        /**
         *  内容
         */
        tvContent = new TextView(mContext);
        tvContent.setId(IdsCons.tv_content);
        // Fixed 120 dp height: longer messages are cut off instead of growing the card.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                toPixels(120));
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setTextSize(16);
        tvContent.setLayoutParams(contentParams);
        llContentView.addView(tvContent);

        RelativeLayout rlBottomViewGroup = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlbottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlbottomParams.addRule(RelativeLayout.BELOW, IdsCons.tv_content);
        rlbottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlBottomViewGroup.setLayoutParams(rlbottomParams);

        /**
         *  两个按钮的容器
         */
        rlBottomView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlBottomView.setLayoutParams(rlBottomParams);
        /**
         * 取消按钮
         */

        btn1 = new CornerButton(mContext);
        RelativeLayout.LayoutParams btn1Params = new RelativeLayout.LayoutParams(toPixels(110),
                toPixels(40));
        btn1Params.rightMargin = toPixels(6);
        btn1.setLayoutParams(btn1Params);
        btn1.setId(IdsCons.cancel);
        btn1.setTextColor(Color.WHITE);
        btn1.setText(btn1Name);
        btn1.setOnClickListener(this);
        rlBottomView.addView(btn1);

        /**
         * 确认按钮
         */
        btn2 = new CornerButton(mContext);
        RelativeLayout.LayoutParams btn2Params = new RelativeLayout.LayoutParams(toPixels(110),
                toPixels(40));
        btn2Params.leftMargin = toPixels(1);
        // Places confirm to the right of cancel through the cancel id, so btn1 must keep
        // IdsCons.cancel.
        btn2Params.addRule(RelativeLayout.RIGHT_OF, IdsCons.cancel);
        btn2.setLayoutParams(btn2Params);
        btn2.setId(IdsCons.confirm);
        btn2.setTextColor(Color.WHITE);
        btn2.setText(btn2Name);
        btn2.setOnClickListener(this);
        rlBottomView.addView(btn2);
        // Starts hidden; setSingerOrDouble with ifSingle false makes it visible.
        rlBottomView.setVisibility(View.GONE);

        rlBottomViewGroup.addView(rlBottomView);

        /**
         * 单个按钮
         */
        btn3 = new CornerButton(mContext);
        RelativeLayout.LayoutParams btn3Params = new RelativeLayout.LayoutParams(DPUtils.dip2px(mContext, 200),
                DPUtils.dip2px(mContext, 40));
        btn3Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btn3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn3.setLayoutParams(btn3Params);
        btn3.setId(IdsCons.single);
        btn3.setTextColor(Color.WHITE);
        btn3.setOnClickListener(this);
        // Also hidden at first; setSingerOrDouble with ifSingle true shows it and hides the
        // two-button row.
        btn3.setVisibility(View.GONE);
        rlBottomViewGroup.addView(btn3);


        llContentView.addView(rlBottomViewGroup);
        mRlSizeView.addView(llContentView);
        mRlParentView.addView(mRlSizeView);

        /* Dialog 基础设置 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(mRlParentView);
    }

    /**
     * Converts dp to pixels with the display density and drops the fraction; for example, 16 dp at
     * density 2.0 gives 32.
     */
    private int toPixels(int dp) {
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
        return pixels;
    }

    @Override
    public void onClick(View v) {
        // res_close takes the same path as cancel; the pending payment limit is recorded only when
        // both limitType and chargeMoney were set.
        if (v.getId() == IdsCons.cancel || v.getId() == IdsCons.res_close) {
            if (limitType != -1 && chargeMoney != -1) {
                LimitUtils.getInstance().setLimitMoney(limitType, chargeMoney);
            }
            dismiss();
        } else if (v.getId() == IdsCons.confirm) {
            if (btn2.getText().equals("前往绑定")) {
                LimitUtils.getInstance().startUserCenter();
                this.dismiss();
            } else
                //判断是否走渠道实名
                if (isGotoChannelVerify()) {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if(channelVerifyInterface != null){
                        channelVerifyInterface.channelVerify();
                    }else {
                        LogUtil.e(TAG,"请设置回调 setChannelVerifyInterface");
                    }
                    this.dismiss();
                } else {
                    LimitUtils.getInstance().showBradedexIDCardView();
                    this.dismiss();
                }
        } else if (v.getId() == IdsCons.single) {
            // The single button's action depends on its text; a label matching none of the three
            // cases only dismisses.
            if (btn3.getText().equals("前往实名")) {
                if (isGotoChannelVerify()) {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if(channelVerifyInterface != null){
                        channelVerifyInterface.channelVerify();
                    }else {
                        LogUtil.e(TAG,"请设置回调 setChannelVerifyInterface");
                    }
                    this.dismiss();
                } else {
                    LimitUtils.getInstance().showBradedexIDCardView();
                    this.dismiss();
                }
            } else if (btn3.getText().equals("知道了")) {
                // Dismisses, then finishes the activity held by LimitUtils and kills this process,
                // so nothing after this line can be relied on.
                this.dismiss();
                LimitUtils.getInstance().getActivity().finish();
                Process.killProcess(Process.myPid());  //通过程序结束进程
            } else if (btn3.getText().equals("确认")) {
                LogUtil.e(TAG,"请设置回调 充值的时候");

                // Same recording step as the cancel path, with the same rule that both values must
                // be set.
                if (limitType != -1 && chargeMoney != -1) {
                    LimitUtils.getInstance().setLimitMoney(limitType, chargeMoney);
                }
                this.dismiss();
            } else {
                this.dismiss();
            }
        }
    }

    private boolean isGotoChannelVerify() {
        // Reads the isChannelVerfy flag from LimitUtils' stored preferences, with false as the
        // default.
        boolean isChannelVerfy = LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy",false);
        LogUtil.e(TAG,"是否走渠道实名 "+isChannelVerfy);
        return isChannelVerfy;
    }

    private Drawable getDrawable(Context context, String name) {
        String packageName = context.getPackageName();
        Drawable drawable = null;
        try {
            // getIdentifier returns 0 for an unknown name, and the lookup then throws; the catch
            // turns a missing resource into a null return.
            drawable = context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "drawable:" + name + "not found");
        }
        return drawable;
    }

    /**
     * Log tag shared by this dialog's messages.
     */
    public static String TAG = "LIBADS_LimitUtils_Tips";

}
