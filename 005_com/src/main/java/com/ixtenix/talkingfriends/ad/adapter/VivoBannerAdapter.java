/*
 * Loads Vivo banner ads for the ad framework and draws them in two containers, one for the
 * ordinary Vivo banner and one for a native banner view. setup attaches both containers straight
 * to the activity window's decor view, not to the view returned by getView. setup must run before
 * anything else: it stores the activity, initialises the Vivo SDK with the appId, builds the
 * containers and creates the native banner helper. fetch hands BannerControl a callback whose
 * methods request an ordinary or native banner and report readiness or failure to the base
 * adapter. The activity and both containers are static, so every instance shares them.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bradedex.events.BannerEvents;
import com.ixtenix.ads.adapters.BannerAdapter;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7LoadStatus;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.ad.VivoManager;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAdapter extends BannerAdapter<VivoBannerAdapter.GridParams> {

    private static final String TAG = "LIBADS_" + VivoBannerAdapter.class.getName();
    /**
     * Static, so the last activity passed to setup is used by every instance and by the static
     * setBannerAtBottom.
     */
    private static Activity mActivity;
    private BannerAdParams.Builder vivoBuilder;
    private VivoBannerAd mVivoBanner;

    private static FrameLayout activityLayout;
    /**
     * Built in initLayout and attached to the decor view there; both containers stay null until
     * setup runs.
     */
    private static RelativeLayout OrdinaryLayout;
    private static RelativeLayout NativeLayout;
    private long AdSuccessTime;

    private int ScreenWidth, ScreenHeight;
    private NativeBanner mNativeBanner;

    public VivoBannerAdapter(Context applicationContext, String pid, O7AdType adType) {
        super(applicationContext, pid, adType);
        Log.d(TAG, "construct Vivo Banner adapter");
    }

    @Override
    public View getView() {
        Log.d(TAG, "getView");
        // Returns a fresh empty FrameLayout on each call, so this view never holds the ad; the
        // banner is drawn in the static containers. It uses the static activity, so setup must
        // have run.
        return new FrameLayout(mActivity);
    }

    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        Log.d(TAG, "Setup Vivo Banner AD provider");
        mActivity = activity;


        // The Vivo SDK is initialised with the appId from the grid params before any layout is
        // built or any load happens.
        VivoManager.getInstance().initialize(activity,getChannelId());

        BannerEvents.Init("vivo");
        // initLayout needs mActivity, which is set just above. It also creates mNativeBanner,
        // which FetchNative relies on.
        initLayout();
        BannerControl.Init("Ordinary");
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAG, "Let's show Vivo Banner");
        // Once loaded, the banner view is already in the window, so showing only reports success
        // to the base adapter.
        o7AdShowSuccess();
    }

    @Override
    public void fetch(Activity activity) {
        Log.d(TAG, "Start fetch Vivo Banner " + getPlacementId());
        priorityFetch();
    }

    private void priorityFetch() {
        // The callback links BannerControl to this adapter: FetchOrdinary and FetchNative start a
        // request of each kind, and the success and failure methods report back to the base
        // adapter.
        BannerControl.Fetch(new ControlInterface() {
            @Override
            public void OrdinaryLoadSuccessful() {
                Log.d(TAG, "------普通广告加载成功");
                o7AdReady();
            }

            @Override
            public void NativeLoadSuccessful(View nativeView) {
                // Both containers are cleared first so the native view is the only banner on
                // screen. A null view is still reported as ready.
                removeLayout();
                if (nativeView != null) {
                    NativeLayout.addView(nativeView);
                }
                o7AdReady();
            }

            @Override
            public void FetchOrdinary() {
                Log.d(TAG, "------请求普通广告");
                vivoAdLoad();
            }

            @Override
            public void FetchNative() {
                Log.d(TAG, "------请求原生接口");
                 mNativeBanner.FetchNative();
            }

            @Override
            public void AllAdLoadFailed() {
                Log.d(TAG, "------所有广告都请求失败了");
                // Failure is reported before the containers are emptied, so any ad view left from
                // an earlier load is removed as well.
                o7AdLoadFailed();
                removeLayout();
            }
        });
    }

    private void vivoAdLoad() {
        // Each ordinary load starts from empty containers and destroys the previous VivoBannerAd,
        // so only one banner object exists at a time.
        removeLayout();
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
            mVivoBanner = null;
        }
        vivoBuilder = new BannerAdParams.Builder(getPlacementId());
        //设置adview的刷新间隔（秒）
        vivoBuilder.setRefreshIntervalSeconds(30);
        BannerAdParams bannerAdParams = vivoBuilder.build();
        // On show, the listener reports an ordinary success to BannerControl. On failure it
        // destroys the banner and reports an ordinary failure. Click and close go to the base
        // adapter.
        mVivoBanner = new VivoBannerAd(mActivity, bannerAdParams, new IAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "Start Vivo Banner  " + "广告展示成功");
                AdSuccessTime = System.currentTimeMillis();
                BannerControl.OrdinaryLoadSuccessful();
                BannerEvents.ShowSuccessful();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "Start Vivo Banner  " + "广告加载失败" + vivoAdError);
                AdSuccessTime = 0;
                mVivoBanner.destroy();
                BannerControl.OrdinaryLoadFailed();
                BannerEvents.Request();
            }

            @Override
            public void onAdReady() {
                BannerEvents.Request();
                Log.d(TAG, "Start Vivo Banner  " + "广告已准备ok");
            }

            @Override
            public void onAdClick() {
                o7AdClicked();
            }

            @Override
            public void onAdClosed() {
                o7AdClosed();
                AdSuccessTime = 0;
            }
        });
        // The ad view is added right after the banner is created, before any listener callback; a
        // null view is skipped.
        View adView = mVivoBanner.getAdView();
        if (adView != null) OrdinaryLayout.addView(adView);
    }

    public void ShowBanner(final boolean isShow) {
        // Returns quietly when setup has not built the layouts yet; the visibility change itself
        // is posted to the UI thread.
        if (OrdinaryLayout == null) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    OrdinaryLayout.setVisibility(View.VISIBLE);
                    NativeLayout.setVisibility(View.VISIBLE);
                } else {
                    OrdinaryLayout.setVisibility(View.GONE);
                    NativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Works the opposite way to ShowBanner: true hides both containers and false shows them. It
     * has no null check, so setup must have run before it is called.
     */
    public static void setBannerAtBottom(final boolean isBannerAtBottom){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isBannerAtBottom) {
                    OrdinaryLayout.setVisibility(View.GONE);
                    NativeLayout.setVisibility(View.GONE);
                } else {
                    OrdinaryLayout.setVisibility(View.VISIBLE);
                    NativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void o7AdLoadFailed() {
        Log.d(TAG, "Vivo Banner SDK onAdFailed");
        // Every load failure is reported with the generic OTHER status, whatever the cause.
        super.onAdLoadFailed(O7LoadStatus.OTHER);
    }


    private void o7AdShowSuccess(){
        Log.d(TAG, "Vivo Banner onAdShow");
        super.onAdShowSuccess();
    }


    private void o7AdReady() {
        Log.d(TAG, "Vivo Banner SDK onAdReady");
        super.onAdLoadSuccess();
    }

    private void o7AdClicked() {
        Log.d(TAG, "Vivo Banner SDK onAdClick");
        super.onAdClicked();
        BannerEvents.Click();
    }

    private void o7AdClosed() {
        Log.d(TAG, "Vivo Banner SDK onAdClose");
        super.onAdClosed(false);
    }

    @Override
    public String getPlacementId() {
        // Returns bannerId from the grid params, which vivoAdLoad passes to BannerAdParams.Builder
        // as the banner to request.
        Log.d(TAG, "Vivo Banner SDK getPlacementId():" + getGridParams().bannerId);
        return getGridParams().bannerId;
    }

    public String getChannelId() {
        Log.d(TAG, "Vivo Banner SDK appId():" + getGridParams().appId);
        return getGridParams().appId;
    }


    @Override
    protected VivoBannerAdapter.GridParams newGridParams() {
        return new GridParams();
    }

    private void setWidth() {
        // Only landscape is resized: the containers become 48% of the screen width and are shifted
        // 25% in from the left. On a 1920-pixel-wide screen that gives a width of 921 (1920 × 0.48
        // = 921.6, truncated) at x = 480. In portrait the WRAP_CONTENT size from initLayout stays.
        int currentorientation = mActivity.getResources().getConfiguration().orientation;
        if (currentorientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            ScreenWidth = dm.widthPixels;
            ScreenHeight = dm.heightPixels;
            OrdinaryLayout.getLayoutParams().width = (int) (ScreenWidth * 0.48);
            NativeLayout.getLayoutParams().width = (int) (ScreenWidth * 0.48);
            OrdinaryLayout.setX((int) (ScreenWidth * 0.25));
            NativeLayout.setX((int) (ScreenWidth * 0.25));
        }
    }

    private void initLayout() {
        // Both containers get this same params object, so the width written in setWidth lands on
        // one shared object. setWidth runs before the containers are added to the decor view.
        final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        OrdinaryLayout = new RelativeLayout(mActivity);
        OrdinaryLayout.setLayoutParams(rlp);
        NativeLayout = new RelativeLayout(mActivity);
        NativeLayout.setLayoutParams(rlp);
        setWidth();
        // The decor view is cast to FrameLayout and the containers sit on top of the whole window
        // content. NativeLayout is added last, so it is drawn above OrdinaryLayout.
        activityLayout = (FrameLayout) mActivity.getWindow().getDecorView();
        activityLayout.addView(OrdinaryLayout);
        activityLayout.addView(NativeLayout);
        mNativeBanner = NativeBanner.Init(mActivity);
    }

    private void removeLayout() {
        // Called before each new ad and after total failure. It only detaches views and does not
        // destroy the VivoBannerAd.
        OrdinaryLayout.removeAllViews();
        NativeLayout.removeAllViews();
    }


    /**
     * appId initialises the SDK in setup and bannerId is the banner requested; getParams describes
     * the placement as placement=<bannerId>.
     */
    public static class GridParams extends BaseAdapter.GridParams implements NonObfuscatable {

        public String appId;
        public String bannerId;

        @Override
        protected String getParams() {
            return "placement=" + bannerId;
        }

    }
}
