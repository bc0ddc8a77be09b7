/*
 * Builds and runs one banner ad: a 50 dp image with a 15 dp close icon in its top-right corner,
 * held in mContainer. Callers fetch the banner with getBannerView after calling initBannerView.
 * The image is fetched through DownloadUtils, and this class receives the result as its
 * DownloadImageListener. After the first layout, the container is checked for visibility to report
 * show success or failure. Taps on the image record raw touch coordinates, then report a click and
 * start either an APK download or WebActivity. Each stage is reported both to the AdListener and
 * to the server through NetManager. A shared instance lives in a static field, cleared when the
 * activity it was last set up with is destroyed.
 */
package com.jk.inventory.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jk.inventory.R;
import com.jk.inventory.activity.WebActivity;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.DownloadImageListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.DownloadUtils;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class BannerView implements DownloadImageListener{
    
    public static BannerView mBannerView;
    /**
     * Returns the shared instance, creating one on the first call or after releaseOnDestroy has
     * cleared the field.
     */
    public static BannerView getInstance(){
        if (null != mBannerView){
            return mBannerView;
        }
        mBannerView = new BannerView();
        return mBannerView;
    }

    public FrameLayout mContainer;
    /**
     * initBannerView casts the given context to Activity, so it must be an activity. runOnUiThread
     * in onDownloadSuccess depends on that.
     */
    public Activity mContext;
    public AdListener mAdListener;
    public ImageView mImageView;
    public AdBase  mAdBase;
    /**
     * Holds the raw screen coordinates of the last press and release on the image, sent with click
     * and load events. Each initBannerView call replaces it with a new object.
     */
    public AdCoordinatesBase coordinatesBase;

    /**
     * Returns null before the first initBannerView call.
     */
    public View getBannerView() {
        return mContainer;
    }

    public View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing notifies the listener and reports a close event without coordinates. It then
            // hides the banner rather than removing it from its parent.
            mAdListener.AdClose();
            NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
            mContainer.setVisibility(View.GONE);
        }
    } ;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdListener.AdClick();
            NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_CLICK);
            // Download ads go to DownloadUtils. Every other adType opens WebActivity, which reads
            // the AdBase from the serializable "adbase" extra set here.
            if (mAdBase.adType == StringUtils.ADTYPT_DOWNLOAD) {
                DownloadUtils.apkDownloadUtils(mContext, mAdBase, AdType.AD_BANNER);
            }else {
                // H5广告
                Intent intent = new Intent();
                intent.putExtra("adbase", mAdBase);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SINGLE_TOP reuses a WebActivity already at the top of the task instead of
                // stacking another. NEW_TASK allows the start from the stored context.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(mContext, WebActivity.class);
                mContext.startActivity(intent);
            }
            // The banner is hidden after any click, whichever branch ran.
            mContainer.setVisibility(View.GONE);
        }
    } ;

    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only press and release are recorded, in raw screen coordinates rather than
            // view-relative ones. Returning false lets the view still handle the tap. The touch
            // listener runs before the click fires on release, so both points are filled before
            // the click event is sent.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    coordinatesBase.DOWN_X = (int) event.getRawX();
                    coordinatesBase.DOWN_Y = (int) event.getRawY();
                    LogUtils.d("banner 按下---DOWN_X:" + coordinatesBase.DOWN_X + "DOWN_Y:" + coordinatesBase.DOWN_Y);
                    break;
                case MotionEvent.ACTION_UP:
                    coordinatesBase.UP_X = (int) event.getRawX();
                    coordinatesBase.UP_Y = (int) event.getRawY();
                    LogUtils.d("banner 抬起---UP_X:" + coordinatesBase.UP_X + "UP_Y:" + coordinatesBase.UP_Y);
                    break;
            }
            return false;
        }
    } ;

    public void initBannerView(Context context, final AdBase adBase, AdListener listener) {
        // When the host changes, including the first call when mContext is still null, a destroy
        // hook is registered on the new activity. This lets the static instance be dropped along
        // with that activity.
        if (mContext != context) {
            releaseOnDestroy((Activity) context);
        }
        mContext = (Activity)context;
        mAdListener = listener;
        mAdBase = adBase;
        coordinatesBase = new AdCoordinatesBase();
        mContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mContainer.setLayoutParams(params);
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param1.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(param1);
        mImageView = new ImageView(context);
        // The image is full width and 50 dp tall; the two outer containers wrap around it.
        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dip2px(context, 50));
        param2.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(param2);
        mImageView.setOnClickListener(clickListener);
        mImageView.setOnTouchListener(onTouchListener);
        ImageView closeImage = new ImageView(context);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(DeviceInfo.dip2px(context, 15), DeviceInfo.dip2px(context, 15));
        mImageView.setLayoutParams(param2);
        params3.gravity = Gravity.RIGHT | Gravity.TOP;
        closeImage.setLayoutParams(params3);
        closeImage.setImageResource(R.drawable.close_icon);
        closeImage.setOnClickListener(closeListener);
        layout.addView(mImageView);
        layout.addView(closeImage);
        mContainer.addView(layout);
        // The result arrives later in onDownloadSuccess, which switches to the UI thread, or in
        // onDownloadFail.
        DownloadUtils.imageDownloadUtils(adBase.adMaterialUrl, this);

        // once laid out, report show success or failure depending on visibility
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the check run only on the first layout pass,
                // so each banner reports show success or failure once.
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                boolean isCover = isCover(mContainer);
                if (isCover == false) {
                    mAdListener.AdShowSuccess();
                    NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, adBase, null, StringUtils.ADEVEN_AD_SHOW);
                }else {
                    mAdListener.AdShowFail();
                    NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, adBase, null, StringUtils.ADEVEN_AD_SHOW_FAIL);
                }
                LogUtils.d("isCover==" + isCover);
            }
        });
    }

    private void releaseOnDestroy(final Activity host) {
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback is told about every activity's destruction, so it ignores all but
                // its own host.
                if (a != host) {
                    return;
                }
                host.getApplication().unregisterActivityLifecycleCallbacks(this);
                // The callback unregisters itself first, so it acts at most once. The static field
                // is cleared only if it still points at this instance and this banner's current
                // host is the destroyed activity.
                if (mBannerView == BannerView.this && mContext == host) {
                    mBannerView = null;
                }
            }
        });
    }

    /**
     * Reports the view as covered when none of it is on screen, or when its visible rectangle is
     * under 60% of its measured width or height. For example, a 1080×150 px banner needs at least
     * 648×90 px visible to count as shown.
     */
    public boolean isCover(View mCurrentView) {
        Rect currentViewRect = new Rect();
        boolean partVisible = mCurrentView.getGlobalVisibleRect(currentViewRect);
        boolean totalViewVisible = currentViewRect.width() >= mCurrentView.getMeasuredWidth() * 0.6
                && currentViewRect.height() >= mCurrentView.getMeasuredHeight() * 0.6;
        boolean isCover = false;
        if ((!partVisible) || (!totalViewVisible)) {
            isCover = true;
        }else{
            isCover = false;
        }
        return  isCover;
    }

    @Override
    public void onDownloadSuccess(final Bitmap bitmap) {
        // The bitmap is set on the UI thread, since views may only be changed there. Load success
        // is reported from that same thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImageView.setImageBitmap(bitmap);
                mAdListener.AdLoadSuccess();
                NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_LOAD_SUCCESS);

            }
        });
    }
    @Override
    public void onDownloadFail() {
        // Unlike success, failure is reported on the calling thread, with code -1001 and a message
        // saying the image failed to load. The image view is left empty.
        mAdListener.AdLoadFail(-1001, "图片加载失败");
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_LOAD_ERROR);
    }
}
