package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;

public abstract class BannerAdapter extends BaseAdapter{
    private final String TAG = Constant.TAG + "_" + BannerAdapter.class.getName();
    /**
     * This flag is static and shared by every banner adapter. It is set once a banner view has been
     * added; a view is added again whenever it is not already in the showing activity's layout.
     */
    protected static boolean isShowBanner = false;

    public BannerAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    public abstract void showBanner(boolean status);

    public abstract View getView();

    @Override
    public void realShow(Activity activity, int location, String adPositionId) {
        Log.i(TAG, "show--location");
        //广告并添加到自己的布局view中
        final View view = getView();
        // 得到他们activity的layout 进行位置调整
        FrameLayout activityFrameLayout = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLandcape(activity, lp);
        // The location must be 1..9 to pick a real gravity. 0 yields -1, and anything above 9 or
        // below 0 throws.
        lp.gravity = Constant.LOCATION[location];
        lp.setMargins(0, 0, 0, 0);
        isShowBanner = true;
        if (view != null && view.getParent() != activityFrameLayout) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            activityFrameLayout.addView(view, lp);
        } else {
            showBanner(isShowBanner);
        }
    }

    @Override
    public void realShow(final Activity activity, int px, int py, String adPositionId) {
        Log.i(TAG, "show--XY");
        //广告并自己处理
        final View view = getView();
        // The pixel position is set on the view itself, not through gravity or margins.
        view.setY(py);
        view.setX(px);
        //加载到自己的activity中
        FrameLayout activityFrameLayout = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLandcape(activity, lp);
        // This uses the same guard as the location overload, so the view is added only when it is
        // not already in this activity's layout.
        isShowBanner = true;
        if (view.getParent() != activityFrameLayout) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            activityFrameLayout.addView(view, lp);
        } else {
            showBanner(isShowBanner);
        }
    }


    //横屏时广告大小设置
    private void setLandcape(Activity activity,FrameLayout.LayoutParams lp){
        // In landscape the banner gets half the screen in each dimension, for example 1920x1080
        // gives 960x540. Portrait keeps WRAP_CONTENT.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            lp.width = (int) (width * 0.5);
            lp.height = (int) (height * 0.5);
        }
    }

    /**
     * Puts the banner's place on screen (x, y, width, height in px) into the result map as
     * ad_view_config, which the game receives with adShowSuccess.
     */
    protected void getViewConfig(View view, java.util.Map<Object, Object> resultMap) {
        if (view == null || resultMap == null) {
            return;
        }
        org.json.JSONObject config = new org.json.JSONObject();
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            config.put("x", location[0]);
            config.put("y", location[1]);
            config.put("width", view.getWidth());
            config.put("height", view.getHeight());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(Constant.AD_VIEW_DATA, config.toString());
    }
}
