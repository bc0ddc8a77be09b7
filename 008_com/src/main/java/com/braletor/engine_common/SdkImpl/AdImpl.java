/*
 * Wraps one AdManager behind a shared instance from getInstance(), and gates every ad call on an
 * "open_ad" switch read from SdkConfig when the instance is built. A caller first runs initAd,
 * which creates the AdManager and sets up providers for an Activity. After that the caller may
 * attach an IAdListener and fetch, show, hide or recycle banner, interstitial, reward and native
 * ads by position id. These methods log, return at once when ads are off or no manager exists, and
 * otherwise forward their arguments unchanged. The deprecated fetchAd, showAd and closeAd only
 * log.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.AdManager;
import com.braletor.ads.BradedexAdListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

import java.util.Map;

/**
 * 广告
 */
public class AdImpl {

    //激励视频广告
    public static final String REWARD = "reward";
    //插屏广告
    public static final String INTERSTITIAL = "interstitial";
    //横幅广告
    public static final String BANNER = "banner";

    /**
     * Shared instance. After an unlocked null check, it is created on the first call under the
     * class lock, and later calls return it without taking the lock.
     */
    private static AdImpl sAdImpl = null;

    /**
     * Assigned only by the initAd overloads. Every forwarding method checks it for null, so calls
     * made before initAd are dropped with an "ad init is fail" log.
     */
    private AdManager sAdManager;

    //表示开启广告功能的开关
    public final String OPEN_AD_SDK = "0";
    //设置广告功能开关
    private boolean isOpenAd = false;


    public static AdImpl getInstance() {
        if (sAdImpl == null) {
            synchronized (AdImpl.class) {
                if (sAdImpl == null) {
                    sAdImpl = new AdImpl();
                }
            }
        }
        return sAdImpl;
    }

    public AdImpl() {
        // SdkConfig must already hold its keys before the first getInstance() call. For example,
        // "open_ad" "0" enables ads and "1" disables them for the life of the instance.
        isOpenAd = OPEN_AD_SDK.equals(SdkConfig.getInstance().getKey("open_ad"));
        LogUtils.d("AdImpl--isOpenAd : " + isOpenAd);
    }

    @Deprecated
    public void initAd(Activity activity) {
        LogUtils.d("AdImpl--initAd");
        //此功能广告关闭
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        // This deprecated form builds the manager from the application context alone, with no
        // server, app or platform ids, then hands the Activity to setUpAdProviders.
        sAdManager = new AdManager(activity.getApplicationContext());
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * Passes serverId, appId and platformId to the AdManager and relays its config load result.
     * When ads are off it returns before building anything, so listener never hears onSuccess or
     * onFail.
     */
    public void initAd(Activity activity, String serverId, int appId, int platformId, final IAdConfigLoadListener listener) {
        LogUtils.d("AdImpl--initAd");
        //此功能广告关闭
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        // Bridges the library callback to the caller's interface. listener may be null, so each
        // callback checks it instead of initAd rejecting null up front.
        AdConfigLoadListener inListener = new AdConfigLoadListener() {
            @Override
            public void onSuccess(String s) {
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }

            @Override
            public void onFail(String s) {
                if (listener != null) {
                    listener.onFail(s);
                }
            }
        };
        // A second initAd call replaces sAdManager, so every later call goes to the newest
        // manager.
        sAdManager = new AdManager(activity.getApplicationContext(), serverId, appId, platformId, inListener);
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * Must follow initAd. With ads off, no manager, or a null listener, it returns without
     * registering anything.
     */
    public void setAdListener(final IAdListener iAdListener) {
        LogUtils.d("AdImpl--setAdListener");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        if (iAdListener == null) {
            return;
        }
        // Adapter that maps seven events one to one, passing each map to the IAdListener method of
        // the same name without copying or inspecting it.
        sAdManager.setAdListener(new BradedexAdListener() {
            @Override
            public void loadSuccess(Map<Object, Object> stringObjectMap) {
                iAdListener.loadSuccess(stringObjectMap);
            }

            @Override
            public void loadFail(Map<Object, Object> stringObjectMap) {
                iAdListener.loadFail(stringObjectMap);
            }

            @Override
            public void showSuccess(Map<Object, Object> stringObjectMap) {
                iAdListener.showSuccess(stringObjectMap);
            }

            @Override
            public void showFail(Map<Object, Object> stringObjectMap) {
                iAdListener.showFail(stringObjectMap);
            }

            @Override
            public void adClosed(Map<Object, Object> stringObjectMap) {
                iAdListener.adClosed(stringObjectMap);
            }

            @Override
            public void adClicked(Map<Object, Object> stringObjectMap) {
                iAdListener.adClicked(stringObjectMap);
            }

            @Override
            public void showComplete(Map<Object, Object> stringObjectMap) {
                iAdListener.showComplete(stringObjectMap);
            }
        });
    }

    /**
     * Returns false without asking the manager when ads are off or initAd has not run. So false
     * can mean disabled or not set up, not only that the position is closed.
     */
    public boolean isOpeningAd(String adPositionId) {
        boolean isOpen = false;
        LogUtils.d("AdImpl--isOpeningAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return false;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return false;
        }

        isOpen = sAdManager.isOpeningAd(adPositionId);
        return isOpen;
    }

    @Deprecated
    public void fetchAd(String adType) {
        LogUtils.d("AdImpl--fetchAd");
    }

    @Deprecated
    public void showAd(String adType) {
        LogUtils.d("AdImpl--showAd");
    }

    @Deprecated
    public void closeAd(String adType) {
        LogUtils.d("AdImpl--closeAd");
    }

    @Deprecated
    public void fetchBannerAd() {
        LogUtils.d("AdImpl--fetchBanner");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner();
    }

    /**
     * Position-based banner fetch. The overloads below add an explicit ad id, then a width and
     * height, all passed through as given.
     */
    public void fetchBannerAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchBanner");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        //初始化banner
        sAdManager.fetchBanner(adPositionId);
    }

    public void fetchBannerAd(String adPositionId, String adId) {
        LogUtils.d("AdImpl--fetchBanner");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(adPositionId, adId);
    }

    public void fetchBannerAd(String adPositionId, String adId, int bannerWidth, int bannerHeight) {
        LogUtils.d("AdImpl--fetchBanner");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        //初始化banner
        sAdManager.fetchBanner(adPositionId, adId,bannerWidth,bannerHeight);
    }

    @Deprecated
    public void isShowBannerAd(boolean bShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.isShowBannerAd(bShow);
    }

    /**
     * Hides or shows the banner for one position. The deprecated form above takes no position id.
     */
    public void isShowBannerAd(String adPositionId, boolean bShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(adPositionId,bShow);
    }

    @Deprecated
    public void showBannerAd(Activity act, int bannerLocation) {
        LogUtils.d("AdImpl--showBannerAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, bannerLocation);
    }

    /**
     * Places a banner by the integer bannerLocation, which is passed through without being
     * checked. The x/y overloads below place it by coordinates instead.
     */
    public void showBannerAd(Activity act, int bannerLocation, String adPositionId) {
        LogUtils.d("AdImpl--showBannerAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, bannerLocation, adPositionId);
    }

    @Deprecated
    public void showBannerAd(Activity act, int x, int y) {

        LogUtils.d("AdImpl--showBannerAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, x, y);
    }

    public void showBannerAd(Activity act, int x, int y, String adPositionId) {

        LogUtils.d("AdImpl--showBannerAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, x, y, adPositionId);
    }

    @Deprecated
    public void fetchInterAd() {

        LogUtils.d("AdImpl--fetchInter");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.fetchInter();

    }

    /**
     * Interstitial fetch for one position. The next overload also names the ad id to load.
     */
    public void fetchInterAd(String adPositionId) {

        LogUtils.d("AdImpl--fetchInter");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.fetchInter(adPositionId);

    }

    public void fetchInterAd(String adPositionId, String adId) {

        LogUtils.d("AdImpl--fetchInter");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(adPositionId, adId);

    }

    @Deprecated
    public void showInterAd() {
        LogUtils.d("AdImpl--showInterAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter();
    }

    /**
     * Shows the interstitial for a position. Whether one was fetched first is left to the manager.
     */
    public void showInterAd(String adPositionId) {
        LogUtils.d("AdImpl--showInterAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter(adPositionId);
    }

    @Deprecated
    public void fetchRewardAd() {
        LogUtils.d("AdImpl--fetchReward");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward();
    }

    /**
     * Reward fetch and show follow the same pattern as interstitials: a position id, optionally an
     * ad id, then showRewardAd with the same position id.
     */
    public void fetchRewardAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchReward");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(adPositionId);
    }

    public void fetchRewardAd(String adPositionId, String adId) {
        LogUtils.d("AdImpl--fetchReward");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(adPositionId, adId);
    }

    @Deprecated
    public void showRewardAd() {
        LogUtils.d("AdImpl--showReward");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward();
    }

    public void showRewardAd(String adPositionId) {
        LogUtils.d("AdImpl--showReward");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward(adPositionId);
    }


    /**
     * Native ads have no deprecated form. adSubType is passed on both fetch and show, and
     * showNativeAd also forwards locationParams as a plain string.
     */
    public void fetchNativeAd(String adPositionId, String adId, String adSubType) {
        LogUtils.d("AdImpl--fetchNativeAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchNativeAd(adPositionId, adId, adSubType);
    }

    public void showNativeAd(Activity act, String adPositionId, String adSubType, String locationParams) {
        LogUtils.d("AdImpl--showNativeAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showNativeAd(act, adPositionId, adSubType, locationParams);
    }

    public void isShowNativeAd(String adPositionId, boolean bShow) {
        LogUtils.d("AdImpl--isShowNativeAd");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        // The manager takes bShow before the position id, the reverse of this method's parameter
        // order.
        sAdManager.isShowNativeAd(bShow, adPositionId);
    }

    /**
     * Hands cleanup to the manager. sAdManager stays assigned afterwards, and only a new initAd
     * call replaces it.
     */
    public void recycle() {
        LogUtils.d("AdImpl--recycle");
        //此功能广告关闭
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.recycle();
    }

}
