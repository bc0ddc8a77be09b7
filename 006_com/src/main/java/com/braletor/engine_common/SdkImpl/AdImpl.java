/*
 * Puts every ad call from the game behind one on/off switch and a single AdManager. The switch is
 * read once, from the "open_ad" config key, when the shared instance is built; only initAd creates
 * the manager. Each fetch, show, visibility and recycle method logs first. It then returns quietly
 * if the switch is off or no manager exists yet, and otherwise passes its arguments straight to
 * the manager. initAd must therefore run before setAdListener and before any fetch or show call,
 * or those calls are silently dropped.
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

public class AdImpl {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static AdImpl sAdImpl = null;
    /**
     * Stays null until initAd runs with ads switched on; each later initAd call replaces it with a
     * new manager.
     */
    private AdManager sAdManager;
    /**
     * Fixed for the life of the instance, so later changes to the config key have no effect here.
     */
    private boolean isOpenAd = false;
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARD = "reward";

    /**
     * Config value that turns ads on: "0" means on, and any other value means off.
     */
    public final String OPEN_AD_SDK = "0";

    public AdImpl() {
        // Worked case: a config value of "0" gives true and "1" gives false; if getKey returns
        // null, equals yields false, so ads stay off.
        isOpenAd = OPEN_AD_SDK.equals(SdkConfig.getInstance().getKey("open_ad"));
        LogUtils.d("AdImpl--isOpenAd : " + isOpenAd);
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists. The
     * inner test, run under the class lock, stops two threads that both saw null from each
     * building an instance.
     */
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

    /**
     * 初始化广告
     */
    @Deprecated
    public void initAd(final Activity activity) {
        // Older setup path: builds the manager from the application context alone, with no
        // channel, mediator, agent id or load callback, then hands it the activity for provider
        // setup.
        LogUtils.d("AdImpl--initAd");
        // With ads off, this returns before any manager exists, so every later call on this class
        // also returns early.
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        sAdManager = new AdManager(activity.getApplicationContext());
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * When ads are off this returns at once and neither callback on the listener ever fires, so a
     * caller must not wait for onSuccess or onFail. The listener may be null.
     */
    public void initAd(final Activity activity, String afChannel, int adMediator, int agentId, final IAdConfigLoadListener listener) {
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        // Adapts the ads library's load callback to IAdConfigLoadListener, passing the message on
        // unchanged and dropping it when no listener was given.
        AdConfigLoadListener adListener = new AdConfigLoadListener() {
            @Override
            public void onSuccess(String message) {
                if (listener != null) {
                    listener.onSuccess(message);
                }
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    listener.onFail(message);
                }
            }
        };
        // The manager is given the application context; the activity is used only by
        // setUpAdProviders. Any manager from an earlier initAd call is replaced.
        sAdManager = new AdManager(activity.getApplicationContext(), afChannel, adMediator, agentId, adListener);
        sAdManager.setUpAdProviders(activity);
    }

    /**
     * 用于用户添加广告回调的方法
     */
    public void setAdListener(final IAdListener iAdListener) {
        // Takes effect only once initAd has built a manager; a call made earlier is dropped, not
        // queued. The listener goes to the manager that exists at this moment.
        LogUtils.d("AdImpl--setAdListener");
        if (!isOpenAd) {
            return;
        }
        // This null test is repeated in every method below, and it is what makes calls made before
        // initAd harmless no-ops.
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        // A null listener is ignored, and the manager's setAdListener is not called at all.
        if (iAdListener == null) {
            return;
        }
        // Each of the seven callbacks hands the same params map, unchanged, to the IAdListener
        // method of the same name.
        sAdManager.setAdListener(new BradedexAdListener() {

            @Override
            public void loadSuccess(Map<Object, Object> params) {
                iAdListener.loadSuccess(params);
            }

            @Override
            public void loadFail(Map<Object, Object> params) {
                iAdListener.loadFail(params);
            }

            @Override
            public void showSuccess(Map<Object, Object> params) {
                iAdListener.showSuccess(params);
            }

            @Override
            public void showFail(Map<Object, Object> params) {
                iAdListener.showFail(params);
            }

            @Override
            public void adClosed(Map<Object, Object> params) {
                iAdListener.adClosed(params);
            }

            @Override
            public void adClicked(Map<Object, Object> params) {
                iAdListener.adClicked(params);
            }

            @Override
            public void showComplete(Map<Object, Object> params) {
                iAdListener.showComplete(params);
            }
        });
    }

    /**
     * Returns false, not an error, when ads are off or not initialised. A false result therefore
     * can't be told apart from the manager's own answer.
     */
    public boolean isOpeningAd(String adPositionId) {
        LogUtils.d("AdImpl--isOpeningAd");
        if (!isOpenAd) {
            return false;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return false;
        }
        return sAdManager.isOpeningAd(adPositionId);
    }

    /**
     * These three deprecated string-typed calls only log; they never reach the manager.
     */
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

    /**
     * 拉取banner广告的接口
     */
    @Deprecated
    public void fetchBannerAd() {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner();
    }

    public void fetchBannerAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(adPositionId);
    }

    public void fetchBannerAd(String adPositionId, String priceId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(adPositionId, priceId);
    }

    /**
     * Fullest banner fetch: the orientation and banner type ints go to the manager as given, with
     * no range check here.
     */
    public void fetchBannerAd(String adPositionId, String priceId, int screenOrientation, int bannerType) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(adPositionId, priceId, screenOrientation, bannerType);
    }

    /**
     * 控制banner广告是否展示
     */
    @Deprecated
    public void isShowBannerAd(boolean isShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(isShow);
    }

    public void isShowBannerAd(String adPositionId,boolean isShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(adPositionId,isShow);
    }

    /**
     * 展示banner广告的接口（设置展示位）
     */
    @Deprecated
    public void showBannerAd(final Activity activity, int location) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, location);
    }

    /**
     * In the position-id overloads of showBannerAd the id comes last, while the fetch methods take
     * it first.
     */
    public void showBannerAd(final Activity activity, int location,String adPositionId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, location, adPositionId);
    }

    /**
     * 展示banner广告的接口(设置展示範圍)
     */
    @Deprecated
    public void showBannerAd(final Activity activity, int pixX, int pixY) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, pixX, pixY);
    }

    public void showBannerAd(final Activity activity, int pixX, int pixY,String adPositionId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, pixX, pixY,adPositionId);
    }

    /**
     * 拉取插页广告的接口
     */
    @Deprecated
    public void fetchInterAd() {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter();
    }

    public void fetchInterAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(adPositionId);
    }

    public void fetchInterAd(String adPositionId, String priceId) {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(adPositionId, priceId);
    }

    /**
     * 展示插页广告的接口
     */
    @Deprecated
    public void showInterAd() {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter();
    }

    public void showInterAd(String adPositionId) {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter(adPositionId);
    }

    /**
     * 拉取激励广告
     */
    @Deprecated
    public void fetchRewardAd() {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward();
    }

    public void fetchRewardAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(adPositionId);
    }

    public void fetchRewardAd(String adPositionId, String priceId) {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(adPositionId, priceId);
    }

    /**
     * 展示激励广告
     */
    @Deprecated
    public void showRewardAd() {
        LogUtils.d("AdImpl--showReward");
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
     * All three strings go to the manager as given; nothing is checked or parsed here.
     */
    public void fetchNativeAd(String adPositionId, String priceId, String nativeType) {
        LogUtils.d("AdImpl--fetchNativeAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchNativeAd(adPositionId, priceId, nativeType);
    }

    /**
     * rectJson is forwarded as a raw string and is not parsed here.
     */
    public void showNativeAd(final Activity activity, String adPositionId, String priceId, String rectJson) {
        LogUtils.d("AdImpl--showNativeAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showNativeAd(activity, adPositionId, priceId, rectJson);
    }

    public void isShowNativeAd(String adPositionId, boolean isShow) {
        LogUtils.d("AdImpl--isShowNativeAd");
        if (!isOpenAd) {
            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        // The manager's method takes the flag first and the id second, the reverse of this
        // method's order.
        sAdManager.isShowNativeAd(isShow, adPositionId);
    }

    /**
     * sAdManager is not cleared here, so calls made after recycle still reach the same manager
     * object.
     */
    public void recycle() {
        LogUtils.d("AdImpl--recycle");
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
