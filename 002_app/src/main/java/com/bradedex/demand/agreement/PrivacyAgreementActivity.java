/*
 * Shows the privacy agreement full screen and keeps it sized and free of system bars. onCreate
 * records the display step and borrows the content view it hands to AgreementManager. It then
 * looks up the child views and, once the main looper goes idle, registers a NetworkMonitor and
 * sizes the panel. updateLayout picks portrait or landscape dimension resources and runs again on
 * each configuration change. handleAgreement hides system bars on this activity and on the
 * manager's activity when focus arrives or an AgreementFlags flag is set, and Back presses are
 * consumed.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.agreement.AgreementFlags;
import app.agreement.AgreementManager;
import app.agreement.AgreementContentView;
import app.agreement.report.ReportBase;
import app.agreement.report.ReportManager;
import app.track.util.ApiHelper;
import app.track.util.Logger;
import app.network.monitor.NetworkMonitor;
import app.sdk.res.ids.DimenIds;
import app.resources.ViewIds;

import org.json.JSONException;

/**
 * 隐私协议的activity
 */
public final class PrivacyAgreementActivity extends Activity {
    public static final String TAG = PrivacyAgreementActivity.class.getName();
    /**
     * Created in the idle handler rather than in onCreate, so it stays null until the first idle
     * pass; onDestroy unregisters it only if it was set.
     */
    public NetworkMonitor agreementPresenter;
    /**
     * Made fresh in each onCreate and registered with AgreementManager; its rootView becomes this
     * activity's content.
     */
    public AgreementContentView agreementContent;
    /**
     * These views are looked up in onCreate after setContentView, and updateLayout returns without
     * change while any of them is null.
     */
    public RelativeLayout agreementRoot;
    public ScrollView agreementScroll;
    public ImageView agreementImage;
    public TextView titleView;
    public TextView detailsView;


    /**
     * dp 转换为 px
     *
     */
    public final int dpToPx(int dp) {
        // Reads the display density and rounds to the nearest pixel by adding 0.5 before
        // truncating: at density 2.75, 13 dp gives 35.75 + 0.5 = 36.25, so 36 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    /**
     * 调整协议的宽高
     */
    public final void updateLayout() {
        RelativeLayout.LayoutParams reParams;
        RelativeLayout.LayoutParams ivParams;
        RelativeLayout.LayoutParams titleParams;
        RelativeLayout.LayoutParams agreementDetailsParams;
        RelativeLayout.LayoutParams scrollParams;

        // If the content lacks one of the five views, or they are not yet found, no layout params
        // are touched.
        if (agreementRoot == null || agreementScroll == null || agreementImage == null || titleView == null || detailsView == null) {
            return;
        }
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        //        为横竖屏幕添加布局
        int agreementWidth;
        int agreementHeight;
        int scrollHeight;

        // Every orientation other than portrait, including undefined, uses the _land dimension
        // set.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Log.e(TAG, "竖屏======");
            // getDimension returns pixels as a float and the cast truncates, so 120.7 px becomes
            // 120.
            agreementWidth = (int) (getResources().getDimension(DimenIds.agreement_width));
            agreementHeight = (int) (getResources().getDimension(DimenIds.agreement_height));
            scrollHeight = (int) (getResources().getDimension(DimenIds.agreement_scroll_height));

        } else {
            //横屏
            agreementWidth = (int) (getResources().getDimension(DimenIds.agreement_width_land));
            agreementHeight = (int) (getResources().getDimension(DimenIds.agreement_height_land));
            scrollHeight = (int) (getResources().getDimension(DimenIds.agreement_scroll_height_land));

            Log.e(TAG, "横屏======");
        }
        int agreementTitleHeight = (int) (getResources().getDimension(DimenIds.agreement_title_height));

        // The root keeps a WRAP_CONTENT width but a fixed height and is centered in its parent;
        // the image gets the full width and height, so it sets the visible panel size.
        reParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                agreementHeight);
        reParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        agreementRoot.setLayoutParams(reParams);
        ivParams = new RelativeLayout.LayoutParams(
                agreementWidth,
                agreementHeight);
        ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        agreementImage.setLayoutParams(ivParams);

        titleParams = new RelativeLayout.LayoutParams(
                agreementWidth,
                agreementTitleHeight);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleParams);

        scrollParams = new RelativeLayout.LayoutParams(
                agreementWidth,
                scrollHeight);
        scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The scroll starts below the title by the title height plus 1 dp and aligns its start
        // edge with the image; 13 dp side padding keeps the text inside the image's edges.
        scrollParams.addRule(RelativeLayout.ALIGN_START, ViewIds.agreement_iv);
        scrollParams.topMargin = agreementTitleHeight + dpToPx(1);
        agreementScroll.setPadding(dpToPx(13), 0, dpToPx(13), 0);
        agreementScroll.setLayoutParams(scrollParams);

        agreementDetailsParams = new RelativeLayout.LayoutParams(
                agreementWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        agreementDetailsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Details text is pinned above the refuse view with a 20 dp gap and shares the scroll's
        // start alignment and side padding.
        agreementDetailsParams.addRule(RelativeLayout.ABOVE, ViewIds.jk_agreement_refused_to);
        agreementDetailsParams.addRule(RelativeLayout.ALIGN_START, ViewIds.agreement_iv);
        agreementDetailsParams.bottomMargin = dpToPx(20);
        detailsView.setPadding(dpToPx(13), 0, dpToPx(13), 0);
        detailsView.setLayoutParams(agreementDetailsParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        agreementContent = new AgreementContentView(this);
        ((AgreementManager) AgreementManager.getInstance()).setAgreementContent(this, agreementContent);

        Log.e(TAG, "onCreate");
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, flags);

        /*
         * 记录协议显示步骤
         */
        ReportBase report = ReportManager.getAgreementReport();
        // Locks eventData while step_id is written and the report is sent, so other threads using
        // the same report object cannot interleave fields; a JSONException is only printed.
        synchronized (report.eventData) {
            try {
                report.eventData.put("step_id", "0");
                Logger.logError(report.tag, "showAgreementView");
                report.report("197", "Agreement");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Step 0 is also sent through ApiHelper together with the content view's stepId.
        ApiHelper.reportAgreement("0", agreementContent.stepId);

        View rootView = agreementContent.rootView;
        if (null != rootView) {
            // A view can have only one parent, so a root view still attached elsewhere is detached
            // first; otherwise setContentView would throw IllegalStateException.
            if (rootView.getParent() instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) rootView.getParent();
                viewgroup.removeView(rootView);
            }
            setContentView(rootView);
        }
        // If rootView was null no content is set, these lookups return null, and updateLayout then
        // does nothing.
        agreementRoot = findViewById(ViewIds.agreement_re);
        agreementScroll = findViewById(ViewIds.agreement_scroll);
        agreementImage = findViewById(ViewIds.agreement_iv);
        titleView = findViewById(ViewIds.agreement_title_tv);
        detailsView = findViewById(ViewIds.jk_agreement_details);

        ((AgreementManager) AgreementManager.getInstance()).setAcceptAgreement(this, agreementContent);

        // Defers monitor registration, bar hiding and layout until the message queue first runs
        // out of work; returning false removes the handler, so it runs once.
        Looper.myQueue().addIdleHandler(() -> {
            agreementPresenter = new NetworkMonitor();
            agreementPresenter.register(PrivacyAgreementActivity.this);

            // With false, bars are hidden here only if an AgreementFlags flag is already set.
            handleAgreement(false);
            ApiHelper.applyFullScreenMetrics(PrivacyAgreementActivity.this);
            updateLayout();
            return false;
        });
    }

    /**
     * 根据焦点和协议状态隐藏系统栏
     */
    public final void handleAgreement(boolean windowsFocus) {
        // Bars are hidden when focus is gained, or on any call once the agreement is dismissed or
        // finished; losing focus with neither flag set leaves them as they are.
        if (windowsFocus || AgreementFlags.agreementDismissed || AgreementFlags.agreementFinished) {
            ApiHelper.hideSystemUi(PrivacyAgreementActivity.this);
            ApiHelper.hideSystemUi(((AgreementManager) AgreementManager.getInstance()).getActivity());
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "hasFocus:" + hasFocus);
        handleAgreement(hasFocus);
    }

    /**
     * 配置变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies full-screen metrics, then lays the panel out again with the dimension set for
        // the new orientation.
        ApiHelper.applyFullScreenMetrics(this);
        this.updateLayout();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy-------->");
        if (agreementPresenter != null) {
            agreementPresenter.unregister();
        }
        if (null != agreementContent)
            agreementContent = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as handled, so the default finish never runs; every other key falls
        // through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop----------->");
        // On stop the flag check decides whether the bars are hidden again.
        handleAgreement(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause----------->");

    }

}
