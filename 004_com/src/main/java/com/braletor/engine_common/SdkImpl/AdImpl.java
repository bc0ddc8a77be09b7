/*
 * Gives the engine a single entry point to the AdManager ad system. Ads are on only when the
 * config key "open_ad" equals "0", and that key is read once when the instance is built. initAd
 * creates the AdManager and sets up its providers. Every later call first returns early if ads are
 * off or no AdManager exists, then delegates. setAdListener wraps the engine's listener so each
 * AdManager callback reaches it with the ad type turned into a string.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.AdManager;
import com.braletor.ads.BradedexAdListener;
import com.braletor.ads.BradedexAdType;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class AdImpl {
    /**
     * Created by getInstance; stays null until the first call.
     */
    private static AdImpl sAdImpl = null;

    private AdManager sAdManager;
    public final String OPEN_AD_SDK = "0";
    /**
     * A missing key gives null, which the equals check never matches, so ads stay off.
     */
    private boolean isOpenAd = false;

    /**
     * String names handed to the engine's listener by handleAdType.
     */
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARD = "reward";

    /**
     * Lazy creation with a second null check inside the lock, so only one instance is built when
     * threads race.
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
     * The constructor is public, so an instance made with new reads the config again and holds its
     * own AdManager, apart from the one getInstance returns.
     */
    public AdImpl() {
        isOpenAd = OPEN_AD_SDK.equals(SdkConfig.getInstance().getKey("open_ad"));
    }

    @Deprecated
    public void initAd(Activity act) {
        LogUtils.d("AdImpl--initAd");
        // The deprecated init builds AdManager with only the context, without server or app ids or
        // a config callback.
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }
        // AdManager receives the application context, while setUpAdProviders receives the activity
        // itself.
        sAdManager = new AdManager(act.getApplicationContext());
        sAdManager.setUpAdProviders(act);
    }

    /**
     * When ads are off it returns without touching the listener, so neither onSuccess nor onFail
     * fires.
     */
    public void initAd(Activity act, String serverId, int appId, int platformId, final IAdConfigLoadListener listener) {
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }

        // Wraps the engine listener so a null one is tolerated; the AdManager always gets a
        // non-null callback.
        AdConfigLoadListener adListen = new AdConfigLoadListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onFail();
                }
            }
        };

        sAdManager = new AdManager(act.getApplicationContext(), serverId, appId, platformId, adListen);
        sAdManager.setUpAdProviders(act);
    }

    /**
     * Must come after initAd: before it, sAdManager is null and the listener is dropped with only
     * a log. A null iAdListener leaves the manager's current listener untouched.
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

        if (iAdListener != null) {
            // Each callback forwards the same arguments, changing only the ad type into the
            // engine's string name.
            sAdManager.setAdListener(new BradedexAdListener() {
                @Override
                public void loadSuccess(BradedexAdType bradedexAdType) {
                    iAdListener.loadSuccess(handleAdType(bradedexAdType));

                }

                @Override
                public void loadFail(BradedexAdType bradedexAdType) {
                    iAdListener.loadFail(handleAdType(bradedexAdType));
                }

                @Override
                public void showSuccess(BradedexAdType bradedexAdType) {
                    iAdListener.showSuccess(handleAdType(bradedexAdType));
                }

                @Override
                public void showFail(BradedexAdType bradedexAdType) {
                    iAdListener.showFail(handleAdType(bradedexAdType));
                }

                @Override
                public void adClosed(BradedexAdType bradedexAdType, boolean isComplete) {
                    iAdListener.adClosed(handleAdType(bradedexAdType), isComplete);
                }

                @Override
                public void adClicked(BradedexAdType bradedexAdType) {
                    iAdListener.adClicked(handleAdType(bradedexAdType));
                }

                @Override
                public void showComplete(BradedexAdType bradedexAdType) {
                    iAdListener.showComplete(handleAdType(bradedexAdType));
                }
            });
        }

    }

    /**
     * Example: INTER becomes "interstitial"; any enum constant not listed leaves the empty string,
     * and a null type makes the switch throw NullPointerException.
     */
    private String handleAdType(BradedexAdType bradedexAdType) {
        String adType = "";
        switch (bradedexAdType) {
            case BANNER:
                adType = BANNER;
                break;
            case INTER:
                adType = INTERSTITIAL;
                break;
            case REWARD:
                adType = REWARD;
                break;
        }
        return adType;
    }

    /**
     * Returns false instead of asking AdManager when ads are off or init did not create a manager.
     */
    public boolean isOpeningAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {

            return false;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return false;
        }

        return sAdManager.isOpeningAd(adPositionId);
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

    /**
     * Deprecated methods without an id call AdManager's no-id overloads; each newer overload
     * passes adId through unchanged, behind the same two guards.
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

    public void fetchBannerAd(String adId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.fetchBanner(adId);
    }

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

    /**
     * isShow is forwarded for the banner with this id.
     */
    public void isShowBannerAd(String adId, boolean isShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.isShowBannerAd(adId, isShow);
    }

    /**
     * Places the banner by a location value, whose meaning AdManager defines.
     */
    @Deprecated
    public void showBannerAd(Activity act, int location) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, location);
    }

    public void showBannerAd(Activity act, int location, String adId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, location, adId);
    }

    /**
     * Places the banner by x and y values handed straight to AdManager.
     */
    @Deprecated
    public void showBannerAd(Activity act, int paramX, int paramY) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, paramX, paramY);
    }

    public void showBannerAd(Activity act, int paramX, int paramY, String adId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showBanner(act, paramX, paramY, adId);
    }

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

    public void fetchInterAd(String adId) {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.fetchInter(adId);
    }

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

    public void showInterAd(String adId) {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showInter(adId);
    }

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

    /**
     * Reward calls pass their id straight to AdManager, which reports load and show results
     * through the listener set in setAdListener.
     */
    public void fetchRewardAd(String adId) {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.fetchReward(adId);
    }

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

    public void showRewardAd(String adId) {
        LogUtils.d("AdImpl--showReward");
        if (!isOpenAd) {

            return;
        }
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        sAdManager.showReward(adId);
    }

    /**
     * Forwards recycle but keeps sAdManager set, so later calls still reach the same manager.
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
