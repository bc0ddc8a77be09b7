/*
 * Keeps, for each of the four ad types, a map of adapters that registerAdProviders fills once from
 * a provider class loaded by name from AdSdkConfig. Every public fetch, show or recycle call picks
 * the map for its type and forwards to each adapter in it, so an empty map makes the call a silent
 * no-op. Before a fetch, the platform ad id for the slot is written into a static Constant field.
 * That id is either looked up by position id in the map returned by AdIdProvider or passed in by
 * the caller. The non-deprecated constructor also asks HttpHandler for the ad ids from the server
 * and reports the outcome to the given AdConfigLoadListener.
 */
package com.braletor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.adapter.NativeAdapter;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.network.HttpHandler;
import com.braletor.ads.provider.AdIdProvider;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.ads.provider.Provider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sends fetch, show and recycle calls to the ad adapters registered for each BradedexAdType, keyed by
 * each adapter's grid name. One process-wide instance is kept in sAdManager.
 */
public class AdManager {

    /**
     * Whatever context reached the first getInstance call; it is passed to AdSdkConfig.init and to
     * provider.register, and lives as long as the singleton.
     */
    private Context mContext;
    /**
     * Must stay volatile for the double-checked locking in both getInstance overloads, so another
     * thread never sees a partly built instance.
     */
    private static volatile AdManager sAdManager;
    /**
     * initRegister puts all four types in before any adapter is added, so
     * providerRegister.get(type) in fetch and show returns a map, possibly empty, rather than
     * null.
     */
    private Map<BradedexAdType, Map<String, BaseAdapter>> providerRegister = new HashMap<>();

    /**
     * A config flag equal to "0" means the ad type is on; any other value, or a missing key,
     * leaves it off.
     */
    private static final String OPEN_TYPE_AD = "0";
    /**
     * Position id handed to adapters by the deprecated overloads that take no position id.
     */
    private static final String DEFAULT_AD_POSITION_ID = "0";
    /**
     * 是否开启 banner
     */
    private boolean mOpenBannerAd = false;
    /**
     * 是否开启 插页
     */
    private boolean mOpenInterAd = false;
    /**
     * 是否开启 视频
     */
    private boolean mOpenRewardAd = false;

    /**
     * Both stay -1 when the deprecated constructor created the instance.
     */
    private int appId = -1;
    private int platformId = -1;
    /**
     * Created reflectively in registerAdProviders; stays null if loading the class fails.
     */
    private BaseProvider provider;
    /**
     * Set by both constructors. Query keys as used below: "1" reward, "2" banner,
     * "3" inter, each mapping a position id to a platform ad id.
     */
    private Provider<Map> mMapProvider;

    /**
     * Reads per-type ids and open flags from config, unlike the other constructor; the order is
     * init, Constant ids, flags, then adapter registration.
     */
    @Deprecated
    public AdManager(Context context) {
        // Reads the per-type ids and open flags from local config. mMapProvider is set but not
        // loaded from the server here.
        mContext = context;
        // Must run before any AdSdkConfig.get, including the one made inside registerAdProviders
        // through initRegister.
        AdSdkConfig.init(mContext);

        // Overwrites the shared Constant statics, so every adapter sees this instance's configured
        // ids.
        Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_APP_ID);
        Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_KEY_ID);
        Constant.CHANNEL_AD_BANNER_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_BANNER_ID);
        Constant.CHANNEL_AD_INTER_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_INTER_ID);
        Constant.CHANNEL_AD_REWARD_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_REWARD_ID);

        // "0".equals(...) is false for a null result, so a key absent from config keeps the type
        // closed rather than throwing.
        mOpenBannerAd = OPEN_TYPE_AD.equals(AdSdkConfig.get(Constant.OPEN_BANNER_AD));
        mOpenInterAd = OPEN_TYPE_AD.equals(AdSdkConfig.get(Constant.OPEN_INTER_AD));
        mOpenRewardAd = OPEN_TYPE_AD.equals(AdSdkConfig.get(Constant.OPEN_REWARD_AD));

        // Builds the four per-type maps and loads the adapters; without it every later fetch or
        // show finds no adapters.
        initRegister();

        mMapProvider = AdIdProvider.getInstance();
    }

    /**
     * Does not read the per-type ids or open flags, so on an instance built here the deprecated
     * no-argument fetchBanner, fetchInter and fetchReward never fetch, because their flags stay
     * false.
     */
    public AdManager(Context context, String serverId, int appId, int platformId, AdConfigLoadListener configLoadListener) {
        mContext = context;
        AdSdkConfig.init(mContext);

        this.appId = appId;
        this.platformId = platformId;

        Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_APP_ID);
        Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get(Constant.KEY_PLATFORM_AD_KEY_ID);

        initRegister();

        mMapProvider = AdIdProvider.getInstance();
        // Issued last, after adapters are registered; the request's outcome goes to
        // configLoadListener.
        HttpHandler.getInstance(context).obtainAdId(serverId, appId, platformId, configLoadListener);
    }

    /**
     * Both getInstance overloads share sAdManager, so whichever runs first picks the constructor,
     * and the arguments of every later call are ignored.
     */
    @Deprecated
    public static AdManager getInstance(Context context) {
        // Unlocked first check keeps the common path lock-free; the second check inside the lock
        // stops two threads from each building an instance.
        if (sAdManager == null) {
            synchronized (AdManager.class) {
                if (sAdManager == null) {
                    sAdManager = new AdManager(context);
                }
            }
        }
        return sAdManager;
    }

    /**
     * 单例模式使用
     */
    public static AdManager getInstance(Context context, String serverId, int appId, int platformId, AdConfigLoadListener configLoadListener) {
        // Same double-checked locking as the deprecated overload; serverId, appId, platformId and
        // the listener only matter on the call that creates the instance.
        if (sAdManager == null) {
            synchronized (AdManager.class) {
                if (sAdManager == null) {
                    sAdManager = new AdManager(context, serverId, appId, platformId, configLoadListener);
                }
            }
        }
        return sAdManager;
    }

    /**
     * Called from both constructors; the empty maps must exist before registerAdProviders, which
     * only adds adapters whose type is already a key.
     */
    private void initRegister() {
        providerRegister.put(BradedexAdType.BANNER, new HashMap<String, BaseAdapter>());
        providerRegister.put(BradedexAdType.INTER, new HashMap<String, BaseAdapter>());
        providerRegister.put(BradedexAdType.REWARD, new HashMap<String, BaseAdapter>());
        providerRegister.put(BradedexAdType.NATIVE, new HashMap<String, BaseAdapter>());
        registerAdProviders();
    }


    /**
     * Any failure, such as an unknown class name, a class that is not a BaseProvider, or an
     * instantiation error, is caught and printed, leaving the maps empty so that later ad calls do
     * nothing. Calling this again creates fresh adapters, so setAdListener and setUpAdProviders
     * must be repeated for them.
     */
    public void registerAdProviders() {
        Log.d(Constant.TAG, "AdManager--registerAdProviders");
        try {
            // The class name is CLASS_PACKAGE plus the configured value. For example, "Foo" loads
            // com.braletor.channel.ad.provider.Foo.
            String reflex = AdSdkConfig.get(Constant.LIB_AD_REFLEX_CLASS_NAME);
            Class<?> cls = Class.forName(Constant.CLASS_PACKAGE + reflex);
            provider = (BaseProvider) cls.newInstance();
            // All three flags are passed as true whatever the open flags read from config say.
            provider.setAdType(true, true, true);
            Set<BaseAdapter> baseAdapters = provider.register(mContext);
            for (BaseAdapter adapter : baseAdapters) {
                // Adapters whose type is not one of the four keys are dropped without a log line.
                if (providerRegister.containsKey(adapter.getAdType())) {
                    Map<String, BaseAdapter> baseAdapterMap = providerRegister.get(adapter.getAdType());
                    // Keyed by grid name, so a second adapter of the same type with the same grid
                    // name replaces the first.
                    baseAdapterMap.put(adapter.getGridName(), adapter);
                    Log.i(Constant.TAG, "register adapter:" + adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the same listener to every registered adapter of every type; adapters added by a later
     * registerAdProviders call do not get it.
     */
    public void setAdListener(BradedexAdListener adListener) {
        for (BradedexAdType key : providerRegister.keySet()) {
            setListener(providerRegister.get(key), adListener);
        }
    }

    private void setListener(Map<String, BaseAdapter> register, BradedexAdListener adListener) {
        for (BaseAdapter adapter : register.values()) {
            adapter.setAdListener(adListener);
        }
    }

    /**
     * Gives each registered adapter the activity; adapters registered after this call are not set
     * up.
     */
    public void setUpAdProviders(Activity activity) {
        for (BradedexAdType key : providerRegister.keySet()) {
            setUpAdapter(providerRegister.get(key), activity);
        }
    }

    private void setUpAdapter(Map<String, BaseAdapter> register, Activity activity) {
        for (BaseAdapter adapter : register.values()) {
            adapter.setUp(activity);
        }
    }

    /**
     * True when the position id is a key in any of the banner ("2"), inter ("3") or reward ("1")
     * id maps. For example, if only the inter map holds "5", isOpeningAd("5") is true, while "6"
     * found in no map gives false.
     */
    public boolean isOpeningAd(String adPositionId) {
        Log.d(Constant.TAG, "AdManager--isOpeningAd");
        return mMapProvider.query("2").containsKey(adPositionId) || mMapProvider.query("3").containsKey(adPositionId) || mMapProvider.query("1").containsKey(adPositionId);
    }

    /**
     * 加载广告
     */
    @Deprecated
    public void fetchBanner() {
        Log.d(Constant.TAG, "AdManager--fetchBanner");
        // Fetches under position "0" using whatever CHANNEL_AD_BANNER_ID currently holds, which is
        // the config value unless a later fetch overwrote it.
        if (mOpenBannerAd) {
            fetch(BradedexAdType.BANNER, DEFAULT_AD_POSITION_ID);
        }
    }

    @Deprecated
    public void fetchInter() {
        Log.d(Constant.TAG, "AdManager--fetchInter");
        if (mOpenInterAd) {
            fetch(BradedexAdType.INTER, DEFAULT_AD_POSITION_ID);
        }
    }

    @Deprecated
    public void fetchReward() {
        Log.d(Constant.TAG, "AdManager--fetchReward");
        if (mOpenRewardAd) {
            fetch(BradedexAdType.REWARD, DEFAULT_AD_POSITION_ID);
        }
    }

    /**
     * Looks up the position in the banner map ("2"); a hit stores its platform id in Constant and
     * fetches, and a miss does nothing and sends no callback.
     */
    public void fetchBanner(String adPositionId) {
        Log.d(Constant.TAG, "AdManager--fetchBanner only adPositionId : " + adPositionId);
        BradedexAdType bannerAdType = BradedexAdType.BANNER;
        Map<String, String> banner = mMapProvider.query("2");
        if (banner.containsKey(adPositionId)) {
            Constant.CHANNEL_AD_BANNER_ID = banner.get(adPositionId);
            fetch(bannerAdType, adPositionId);
        }
    }

    /**
     * Same lookup as fetchBanner(String) but in the inter map ("3").
     */
    public void fetchInter(String adPositionId) {
        Log.d(Constant.TAG, "AdManager--fetchInter only adPositionId : " + adPositionId);
        BradedexAdType interAdType = BradedexAdType.INTER;
        Map<String, String> inter = mMapProvider.query("3");
        if (inter.containsKey(adPositionId)) {
            Constant.CHANNEL_AD_INTER_ID = inter.get(adPositionId);
            fetch(interAdType, adPositionId);
        }
    }

    public void fetchReward(String adPositionId) {
        Log.d(Constant.TAG, "AdManager--fetchReward only adPositionId : " + adPositionId);
        BradedexAdType interAdType = BradedexAdType.REWARD;
        Map<String, String> reward = mMapProvider.query("1");
        // adPositionId must not be null. For "tom", if the reward map is empty the loop never
        // runs, so CHANNEL_AD_REWARD_ID keeps its previous value and the fetch still happens.
        if (adPositionId.equals("tom")) {
            // "tom" uses the first configured reward id
            for (String key : reward.keySet()) {
                Constant.CHANNEL_AD_REWARD_ID = reward.get(key);
                break;
            }
            fetch(interAdType, adPositionId);
        } else if (reward.containsKey(adPositionId)) {
            Constant.CHANNEL_AD_REWARD_ID = reward.get(adPositionId);
            fetch(interAdType, adPositionId);
        }
    }


    /**
     * 加载广告
     */
    public void fetchBanner(String adPositionId, String bannerId) {
        Log.d(Constant.TAG, "AdManager--fetchBanner adPositionId : " + adPositionId);
        BradedexAdType bannerType = BradedexAdType.BANNER;
        Constant.CHANNEL_AD_BANNER_ID = bannerId;
        fetch(bannerType, adPositionId);
    }

    /**
     * dw and dh are passed unchanged to each banner adapter's fetch; their meaning is defined by
     * the adapter.
     */
    public void fetchBanner(String adPositionId, String bannerId, int dw, int dh) {
        Log.d(Constant.TAG, "AdManager--fetchBanner adPositionId : " + adPositionId);
        BradedexAdType bannerType = BradedexAdType.BANNER;
        Constant.CHANNEL_AD_BANNER_ID = bannerId;
        fetch(bannerType, adPositionId, dw, dh);
    }

    public void fetchInter(String adPositionId, String interId) {
        Log.d(Constant.TAG, "AdManager--fetchInter adPositionId : " + adPositionId);
        BradedexAdType interAdType = BradedexAdType.INTER;
        Constant.CHANNEL_AD_INTER_ID = interId;
        fetch(interAdType, adPositionId);
    }

    public void fetchReward(String adPositionId, String rewardId) {
        Log.d(Constant.TAG, "AdManager--fetchReward adPositionId : " + adPositionId);
        BradedexAdType rewardAdType = BradedexAdType.REWARD;
        Constant.CHANNEL_AD_REWARD_ID = rewardId;
        fetch(rewardAdType, adPositionId);
    }

    /**
     * Calls fetch on every adapter of the type in map order; an empty map means no fetch and no
     * listener callback.
     */
    private void fetch(BradedexAdType adType, String position) {
        Map<String, BaseAdapter> register = providerRegister.get(adType);
        for (BaseAdapter adapter : register.values()) {
            adapter.fetch(position);
        }
    }

    /**
     * Same fan-out as fetch(adType, position), but passing the two size values on to each adapter.
     */
    private void fetch(BradedexAdType adType, String position, int dw, int dh) {
        Map<String, BaseAdapter> register = providerRegister.get(adType);
        for (BaseAdapter adapter : register.values()) {
            adapter.fetch(position, dw, dh);
        }
    }

    /**
     * Only adapters that are BannerAdapter instances receive showBanner; other adapters in the
     * banner map are skipped.
     */
    @Deprecated
    public void isShowBannerAd(boolean isShow) {
        Log.d(Constant.TAG, "AdManager--isShowBannerAd");
        Map<String, BaseAdapter> register = providerRegister.get(BradedexAdType.BANNER);
        for (BaseAdapter adapter : register.values()) {
            if (adapter instanceof BannerAdapter) {
                BannerAdapter bannerAdapter = (BannerAdapter) adapter;
                bannerAdapter.showBanner(isShow);
            }
        }
    }

    /**
     * Sends showBanner(isShow) to each BannerAdapter in the banner map.
     */
    public void isShowBannerAd(String adPositionId, boolean isShow) {
        Log.d(Constant.TAG, "AdManager--isShowBannerAd");
        Map<String, BaseAdapter> register = providerRegister.get(BradedexAdType.BANNER);
        for (BaseAdapter adapter : register.values()) {
            if (adapter instanceof BannerAdapter) {
                BannerAdapter bannerAdapter = (BannerAdapter) adapter;
                bannerAdapter.showBanner(isShow);
            }
        }
    }

    /**
     * location is passed unchanged to each BannerAdapter together with position "0".
     */
    @Deprecated
    public void showBanner(Activity activity, int location) {
        Log.d(Constant.TAG, "AdManager--showBanner");
        Map<String, BaseAdapter> register = providerRegister.get(BradedexAdType.BANNER);
        for (BaseAdapter adapter : register.values()) {
            if (adapter instanceof BannerAdapter) {
                adapter.show(activity, location, DEFAULT_AD_POSITION_ID);
            }
        }
    }

    /**
     * Pixel coordinates px and py are passed unchanged to each BannerAdapter with position "0".
     */
    @Deprecated
    public void showBanner(Activity activity, int px, int py) {
        Log.d(Constant.TAG, "AdManager--showBanner");
        Map<String, BaseAdapter> register = providerRegister.get(BradedexAdType.BANNER);
        for (BaseAdapter adapter : register.values()) {
            if (adapter instanceof BannerAdapter) {
                adapter.show(activity, px, py, DEFAULT_AD_POSITION_ID);
            }
        }
    }

    @Deprecated
    public void showInter() {
        Log.d(Constant.TAG, "AdManager--showInter");
        // Uses the default position "0", as the deprecated fetchInter does.
        show(BradedexAdType.INTER, DEFAULT_AD_POSITION_ID);
    }

    @Deprecated
    public void showReward() {
        Log.d(Constant.TAG, "AdManager--showReward");
        show(BradedexAdType.REWARD, DEFAULT_AD_POSITION_ID);
    }

    /**
     * Forwards location and the caller's position id only to adapters that are BannerAdapter
     * instances.
     */
    public void showBanner(Activity activity, int location, String adPositionId) {
        Log.d(Constant.TAG, "AdManager--showBanner adPositionId : " + adPositionId);
        Map<String, BaseAdapter> register = providerRegister.get(BradedexAdType.BANNER);
        for (BaseAdapter adapter : register.values()) {
            if (adapter instanceof BannerAdapter) {
                adapter.show(activity, location, adPositionId);
            }
        }
    }

    /**
     * Forwards px, py and the position id to each BannerAdapter in the banner map.
     */
    public void showBanner(Activity activity, int px, int py, String adPositionId) {
        Log.d(Constant.TAG, "AdManager--showBanner adPositionId:" + adPositionId);
        Map<String, BaseAdapter> register = providerRegister.get(BradedexAdType.BANNER);
        for (BaseAdapter adapter : register.values()) {
            if (adapter instanceof BannerAdapter) {
                adapter.show(activity, px, py, adPositionId);
            }
        }
    }

    public void showInter(String adPositionId) {
        Log.d(Constant.TAG, "AdManager--showInter");
        show(BradedexAdType.INTER, adPositionId);
    }

    public void showReward(String adPositionId) {
        Log.d(Constant.TAG, "AdManager--showReward adPositionId:" + adPositionId);
        show(BradedexAdType.REWARD, adPositionId);
    }

    /**
     * No id lookup happens on show; only the position id is passed on, to every adapter of the
     * type.
     */
    private void show(BradedexAdType adType, String adPositionId) {
        Map<String, BaseAdapter> register = providerRegister.get(adType);
        for (BaseAdapter adapter : register.values()) {
            adapter.show(adPositionId);
        }
    }

    /**
     * 销毁实例
     */
    public void recycle() {
        // Releases every adapter first, then clears the id map.
        for (BradedexAdType type : providerRegister.keySet()) {
            // Every adapter of every type gets recycle; the adapters themselves stay in
            // providerRegister.
            recycleAd(providerRegister.get(type));
        }
        // Runs after the adapters are released, so none of them is recycled while the ids are
        // still being cleared.
        mMapProvider.clear();
    }

    private void recycleAd(Map<String, BaseAdapter> adapters) {
        for (BaseAdapter adapter : adapters.values()) {
            adapter.recycle();
        }
    }

    /**
     * Native ads: priceId is the channel's ad id for the position, nativeType the sub type.
     */
    public void fetchNativeAd(String adPositionId, String priceId, String nativeType) {
        // The native id is written before the fan-out so that each adapter's fetch runs after it
        // is set.
        Log.d(Constant.TAG, "AdManager--fetchNativeAd adPositionId : " + adPositionId);
        Constant.CHANNEL_AD_NATIVE_ID = priceId;
        // Every native adapter receives fetch with the position id and nativeType, including
        // adapters that are not NativeAdapter instances.
        for (BaseAdapter adapter : providerRegister.get(BradedexAdType.NATIVE).values()) {
            adapter.fetch(adPositionId, nativeType);
        }
    }

    /**
     * Only NativeAdapter instances are shown; subType and rectJson are passed through unparsed.
     */
    public void showNativeAd(Activity activity, String adPositionId, String subType, String rectJson) {
        Log.d(Constant.TAG, "AdManager--showNativeAd adPositionId : " + adPositionId);
        for (BaseAdapter adapter : providerRegister.get(BradedexAdType.NATIVE).values()) {
            if (adapter instanceof NativeAdapter) {
                ((NativeAdapter) adapter).show(activity, adPositionId, subType, rectJson);
            }
        }
    }

    /**
     * Toggles showNativeView on each NativeAdapter; the position id only appears in the log call
     * above, which logs isShow.
     */
    public void isShowNativeAd(boolean isShow, String adPositionId) {
        Log.d(Constant.TAG, "AdManager--isShowNativeAd " + isShow);
        for (BaseAdapter adapter : providerRegister.get(BradedexAdType.NATIVE).values()) {
            if (adapter instanceof NativeAdapter) {
                ((NativeAdapter) adapter).showNativeView(isShow);
            }
        }
    }
}
