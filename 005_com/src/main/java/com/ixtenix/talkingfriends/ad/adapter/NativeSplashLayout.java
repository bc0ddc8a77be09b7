/*
 * Shows a full-screen native splash ad with a countdown skip button. Init inflates the layout once
 * and stores the Activity and a NativeSplashInterface callback. SetSplashView fills in text and
 * download state and loads the image through Picasso. ShowSplash starts a one-second main-thread
 * countdown and returns the view for the caller to attach. The countdown or the skip button ends
 * the splash through SplashClose, a tap on the ad calls SplashClick, and Recycling drops all
 * static references so Init can run again.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NativeSplashLayout {
    private static Activity mActivity;
    private static NativeSplashLayout mNativeSplashLayout;
    private static Target LoadingImage;
    /**
     * Receives click and close events. Every call site checks it for null because Recycling clears
     * it.
     */
    private static NativeSplashInterface mSplashInterface;
    //按钮倒计时
    private static Handler handlerCounter;
    // 默认时长
    public static int SplashTime = 6;
    private static boolean isClick;
    //布局控件
    private static View SplashView;
    private static RelativeLayout native_splash_background;
    private static RelativeLayout native_splash_tv_top,native_splash_tv_top_bottom;
    private static TextView native_splash_title,native_splash_desc,native_splash_close;
    private static ImageView native_splash_icon,native_splash_download;
    private static RelativeLayout native_splash_content;

    private NativeSplashLayout(){}

    /**
     * Only the first call after start-up or after Recycling stores the Activity and callback.
     * Other calls are ignored.
     */
    public static void Init(Activity activity,NativeSplashInterface splashInterface) {
        if(mNativeSplashLayout == null){
            mActivity=activity;
            mSplashInterface = splashInterface;
            mNativeSplashLayout = new NativeSplashLayout();
            InitID();
        }
    }

    /**
     * Needs Init first. It clears the old image backgrounds before loading, so a previous ad's
     * picture is not shown while the new one downloads.
     */
    public static void SetSplashView(String url,String Title,String desc,boolean isDownload) {
        if(mNativeSplashLayout != null){
            native_splash_title.setText(Title);
            native_splash_desc.setText(desc);

            native_splash_content.setBackgroundResource(0);
            native_splash_icon.setBackgroundResource(0);
            if (isDownload){
                native_splash_download.setVisibility(View.VISIBLE);
            }else{
                native_splash_download.setVisibility(View.GONE);
            }
            LoadingNetworkImage(url);
        }else{
            Log.e("LCAO_Splash","请先初始化开屏接口");
        }
    }

    /**
     * Loads into one shared target held in a static field. Load failures leave the cleared
     * backgrounds empty.
     */
    private static void LoadingNetworkImage (String Url){
        try {
            if (LoadingImage == null) {
                LoadingImage = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        // Guards against the callback firing after Recycling has nulled the views;
                        // in that case it only logs. On a vivo build with an empty title the image
                        // fills the content area; otherwise it becomes the icon.
                        if (native_splash_title != null && native_splash_title.getText()!=null) {
                            if (("" + native_splash_title.getText().toString()).equals("")  && mActivity.getPackageName().contains("vivo")) {
                                native_splash_content.setBackground(drawable);
                            } else {
                                native_splash_icon.setBackground(drawable);
                            }
                        }else{
                            Log.e("LCAO_Splash","出现空指针");
                        }
                    }
                    @Override
                    public void onBitmapFailed(Exception e, Drawable d) {}
                    @Override
                    public void onPrepareLoad(Drawable d) {}
                };
            }
            Picasso.get().
                    load(Url).
                    transform(new RoundTransform(80)).
                    into(LoadingImage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the view without starting the countdown, unlike ShowSplash.
     */
    public static View getSplashView(){
        if (mNativeSplashLayout != null){
            return SplashView;
        }else{
            Log.e("LCAO_Splash","请先初始化开屏接口");
            return null;
        }
    }
    /**
     * Each call restarts the timer, and Time cancels any tick still pending.
     */
    public static View ShowSplash() {
        if(mNativeSplashLayout != null){
            Time();
            return SplashView;
        }else{
            Log.e("LCAO_Splash","请先初始化开屏接口");
            return null;
        }
    }
    // 初始化SplashView控件ID
    private static void InitID(){
        SplashView = LayoutInflater.from(mActivity).inflate(getLayoutId("native_splash_layout"),null);
        SplashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only suppresses the automatic close when the countdown ends. Recycling
                // clears isClick again.
                isClick = true;
                if (mSplashInterface !=null){
                    mSplashInterface.SplashClick(SplashView);
                }
            }
        });
        native_splash_background = SplashView.findViewById(getViewId("native_splash_background"));
        native_splash_background.setBackgroundResource(getDrawableId("native_splash_background"));
        native_splash_close = SplashView.findViewById(getViewId("native_splash_close"));
        // Cancelling the pending ticks keeps the countdown from calling SplashClose a second time
        // when it runs out.
        native_splash_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handlerCounter != null) {
                    handlerCounter.removeMessages(-1);
                }
                if (mSplashInterface !=null){
                    mSplashInterface.SplashClose();
                }
            }
        });
        native_splash_tv_top = SplashView.findViewById(getViewId("native_splash_tv_top"));
        native_splash_tv_top.setBackgroundResource(getDrawableId("native_splash_tv_top"));
        native_splash_tv_top_bottom = SplashView.findViewById(getViewId("native_splash_tv_top_bottom"));
        native_splash_tv_top_bottom.setBackgroundResource(getDrawableId("native_splash_tv_top_bottom"));
        native_splash_content = SplashView.findViewById(getViewId("native_splash_content"));
        native_splash_icon = SplashView.findViewById(getViewId("native_splash_icon"));
        native_splash_title = SplashView.findViewById(getViewId("native_splash_title"));
        native_splash_desc = SplashView.findViewById(getViewId("native_splash_desc"));
        native_splash_download = SplashView.findViewById(getViewId("native_splash_download"));
        // The download icon stays hidden until SetSplashView is told the ad is a download.
        native_splash_download.setVisibility(View.GONE);

    }
    //倒计时定时器
    private static void Time(){
        // Message code -1 is the only tick the handler acts on. Each tick schedules the next one a
        // second later.
        if (handlerCounter != null) {
            handlerCounter.removeCallbacksAndMessages(null);
        }
        handlerCounter = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    // The check uses post-decrement. With SplashTime 6, the first tick shows "5S"
                    // and the sixth shows "0S". The seventh, about six seconds after ShowSplash,
                    // finds 0, leaves SplashTime at -1 and closes unless the ad was tapped.
                    if (SplashTime-- > 0) {
                        handlerCounter.sendEmptyMessageDelayed(-1, 1000);
                        native_splash_close.setText(SplashTime + "S | 跳过");
                    } else {
                        if(!isClick){
                            if (mSplashInterface !=null){
                                mSplashInterface.SplashClose();
                            }
                        }
                    }
                }
            }
        };
        handlerCounter.obtainMessage();
        handlerCounter.sendEmptyMessage(-1);
    }
    //进行Splash重置回收
    public static void Recycling(){
        mNativeSplashLayout = null;
        mSplashInterface = null;
        mActivity = null;
        SplashView = null;
        native_splash_close = null;
        native_splash_tv_top = null;
        native_splash_tv_top_bottom = null;
        native_splash_icon = null;
        native_splash_title = null;
        native_splash_desc = null;
        native_splash_download = null;
        native_splash_background = null;
        native_splash_content = null;
        if (handlerCounter != null) {
            handlerCounter.removeCallbacksAndMessages(null);
        }
        handlerCounter = null;
        isClick = false;
        SplashTime = 0;
    }
    // 获取资源ID
    private static int getLayoutId(String name) {
        // All three lookups need mActivity, so none of them work after Recycling until Init runs
        // again.
        return mActivity.getResources().getIdentifier(name, "layout", mActivity.getPackageName());
    }
    private static int getViewId(String name) {
        int id=0;
        try{
            // getIdentifier returns 0 for an unknown name rather than throwing. Any exception from
            // the lookup itself is logged and ends the process.
            id = mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName());
        }catch (Exception e){
            Log.e("LCAO_Splash"," 获取ID出现了异常，布局中没有该ID " + name);
            System.exit(0);

        }
        return id;
    }
    private static int getDrawableId(String name) {
        return mActivity.getResources().getIdentifier(name, "drawable", mActivity.getPackageName());
    }

}
