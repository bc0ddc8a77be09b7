/*
 * Fronts a channel ad SDK. At construction it reads ids from AdSdkConfig, loads a provider class
 * by reflection and files the adapters that provider returns by ad type and grid name. The newer
 * constructor also posts a request whose response fills a provider mapping position ids to channel
 * ad ids. The position-based fetch methods look the position up under key "2" for banners, "3" for
 * interstitials or "1" for rewards, write the found id into a static Constant field and then call
 * every adapter of that type. Listener, setup, show and recycle calls fan out to the registered
 * adapters, and one instance is shared through getInstance.
 */
package com.braletor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.network.Callback;
import com.braletor.ads.network.NetWorkTools;
import com.braletor.ads.network.Request;
import com.braletor.ads.provider.AdIdProvider;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.ads.provider.Provider;
import com.braletor.ads.util.SystemUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *广告接入SDK
 * */
public class AdManager {

    /**
     * Both getInstance overloads fill and return this one field, so whichever runs first picks the
     * constructor, and the arguments of later calls are ignored.
     */
    private static AdManager sAdManager;
    private Context mContext;
    private BaseProvider provider;
    /**
     * Adapters per ad type, keyed by grid name. initRegister creates the BANNER, INTER and REWARD
     * inner maps, so get() for those types returns a map after construction.
     */
    private Map<BradedexAdType, Map<String, BaseAdapter>> providerRegister
            = new HashMap<>();

    /**
     * Only the deprecated constructor sets these flags. With the newer constructor they stay
     * false, so the no-argument fetch methods never fetch.
     */
    private boolean mOpenBannerAd = false;
    private boolean mOpenInterAd = false;
    private boolean mOpenRewardAd = false;
    /**
     * A config switch equal to this value turns its flag on. Any other value, including a missing
     * one, leaves it off because equals on a different or null value is false.
     */
    private static final String OPEN_TYPE_AD = "0";
    /**
     * Holds position-id to channel-id maps under an ad type key. handleResponse fills it, and
     * isOpeningAd and the fetch methods read it.
     */
    private Provider<Map> mMapProvider;

    /**
     * Position id that the deprecated fetch and show methods pass to the adapters.
     */
    private static final String DEFAULT_AD_POSITION_ID = "0";
    public static final String STRING = "/";

    /**
     * 获取广告管理器实例
     * @param context
     * @return
     */
    @Deprecated
    public static AdManager getInstance(Context context) {
        // Checked again inside the lock, so two threads that both saw null here do not each build
        // an instance.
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
     * 获取广告管理器实例
     * @param context
     * @return
     */
    public static AdManager getInstance(Context context
            ,String serverId, int appId, int platformId, AdConfigLoadListener adConfigLoadListener) {
        if (sAdManager == null) {
            synchronized (AdManager.class) {
                if (sAdManager == null) {
                    sAdManager = new AdManager(context, serverId, appId, platformId, adConfigLoadListener);
                }
            }
        }
        return sAdManager;
    }

    @Deprecated
    public AdManager(Context context) {
        mContext = context;
        AdSdkConfig.init(context);

        // The deprecated path takes every channel id from the local config, not from the server
        // request.
        Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get("platform_ad_app_id");
        Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get("platform_ad_key_id");

        Constant.CHANNEL_AD_BANNER_ID = AdSdkConfig.get("platform_ad_banner_id");
        Constant.CHANNEL_AD_INTER_ID = AdSdkConfig.get("platform_ad_inter_id");
        Constant.CHANNEL_AD_REWARD_ID = AdSdkConfig.get("platform_ad_reward_id");

        // For example, open_banner_ad set to "0" turns mOpenBannerAd on, while "1" or no entry
        // leaves it off.
        mOpenBannerAd = OPEN_TYPE_AD.equals(AdSdkConfig.get("open_banner_ad"));
        mOpenInterAd = OPEN_TYPE_AD.equals(AdSdkConfig.get("open_inter_ad"));
        mOpenRewardAd = OPEN_TYPE_AD.equals(AdSdkConfig.get("open_reward_ad"));

        mMapProvider = AdIdProvider.getInstance();

        // Runs after the flags and ids are in place. Adapters are registered only once these
        // values are set.
        initRegister();
    }

    public AdManager(Context context, String serverId, int appId, int platformId
            , AdConfigLoadListener adConfigLoadListener) {
        mContext = context;
        // init must come before any AdSdkConfig.get, including the reflection class name that
        // initRegister reads next.
        AdSdkConfig.init(context);

        Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get("platform_ad_app_id");
        Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get("platform_ad_key_id");

        initRegister();

        // Assigned before obtainAdId because the request callback inserts into this provider.
        mMapProvider = AdIdProvider.getInstance();

        // Asynchronous. Until the listener's onSuccess fires, position lookups in the fetch
        // methods may find no entry for their position.
        obtainAdId(serverId, appId, platformId, adConfigLoadListener);
    }

    /**
     * Creates the three type buckets before registration, because registerAdProviders keeps only
     * adapters whose type already has a bucket.
     */
    private void initRegister() {
        providerRegister.put(BradedexAdType.BANNER, new HashMap<String, BaseAdapter>());
        providerRegister.put(BradedexAdType.INTER, new HashMap<String, BaseAdapter>());
        providerRegister.put(BradedexAdType.REWARD, new HashMap<String, BaseAdapter>());
        registerAdProviders();
    }

    /**
     * 通过反射加载渠道广告提供者并注册其适配器
     */
    public void registerAdProviders() {
        Log.d("LogUtils", "AdManager--registerAdProviders");
        try {
            // The config value is appended to a fixed package prefix. It must be a simple class
            // name in that package, and newInstance needs an accessible no-argument constructor.
            String classname = AdSdkConfig.get("lib_ad_reflex_class_name");
            Class mclass = Class.forName("com.braletor.channel.ad.provider." + classname);

            provider = (BaseProvider) mclass.newInstance();
            provider.setAdType(true, true, true);
            Set<BaseAdapter> results = provider.register(mContext);

            for (Iterator iterator = results.iterator(); iterator.hasNext(); ) {
                BaseAdapter adapter = (BaseAdapter) iterator.next();
                // Adapters whose type has no bucket are dropped. An adapter whose grid name is
                // already in its bucket replaces the earlier one.
                if (providerRegister.containsKey(adapter.getAdType())) {
                    Map<String, BaseAdapter> typeRegister = providerRegister.get(adapter.getAdType());
                    typeRegister.put(adapter.getGridName(), adapter);
                    Log.i("LogUtils", "register adapter:" + adapter);
                }
            }

        } catch (Exception ex) {
            // Any failure here is only printed: a missing class, a wrong type or an error thrown
            // by register. The buckets keep whatever adapters were added before the failure,
            // possibly none, and later calls just loop over fewer adapters.
            ex.printStackTrace();
        }
    }

    /**
     * Sets one listener on every adapter of every type. Adapters added by a later
     * registerAdProviders call do not get it.
     */
    public void setAdListener(BradedexAdListener adListener) {
        for (BradedexAdType adType : providerRegister.keySet()) {
            Map<String, BaseAdapter> typeRegister
                    = providerRegister.get(adType);

            setListener(typeRegister, adListener);
        }
    }

    private void setListener(Map<String, BaseAdapter> typeRegister, BradedexAdListener adListener) {
        Collection<BaseAdapter> adapters = typeRegister.values();
        for (BaseAdapter adapter : adapters) {
            adapter.setAdListener(adListener);
        }
    }

    /**
     * Passes the activity to each registered adapter's setUp.
     */
    public void setUpAdProviders(Activity activity) {
        for (BradedexAdType adType : providerRegister.keySet()) {
            Map<String, BaseAdapter> typeRegister
                    = providerRegister.get(adType);

            setUpAdapter(typeRegister, activity);
        }
    }

    private void setUpAdapter(Map<String, BaseAdapter> typeRegister, Activity activity) {
        Collection<BaseAdapter> adapters = typeRegister.values();
        for (BaseAdapter adapter : adapters) {
            adapter.setUp(activity);
        }
    }

    /**
     * True when the position appears under any of the three type keys used by fetchBanner,
     * fetchInter and fetchReward.
     */
    public boolean isOpeningAd(String adPosition) {
        return mMapProvider.query("2").containsKey(adPosition)
                || mMapProvider.query("3").containsKey(adPosition)
                || mMapProvider.query("1").containsKey(adPosition);
    }

    // ============================================================================ fetch

    /**
     * 加载横幅广告
     */
    @Deprecated
    public void fetchBanner() {
        Log.d("LogUtils","AdManager--fetchBanner");
        // Runs only if the deprecated constructor read "0" for open_banner_ad. The inter and
        // reward variants below follow the same rule with their own switches.
        if (mOpenBannerAd) {
            fetch(BradedexAdType.BANNER, DEFAULT_AD_POSITION_ID);
        }
    }

    /**
     * 加载插屏广告
     */
    @Deprecated
    public void fetchInter() {
        Log.d("LogUtils","AdManager--fetchInter");
        if (mOpenInterAd) {
            fetch(BradedexAdType.INTER, DEFAULT_AD_POSITION_ID);
        }
    }

    /**
     * 加载激励广告
     */
    @Deprecated
    public void fetchReward() {
        Log.d("LogUtils","AdManager--fetchReward");
        if (mOpenRewardAd) {
            fetch(BradedexAdType.REWARD, DEFAULT_AD_POSITION_ID);
        }
    }

    public void fetchBanner(String adPositionId) {
        Log.d("LogUtils","AdManager--fetchBanner");
        BradedexAdType adType = BradedexAdType.BANNER;
        // Example: a response entry "p1" with ad_type "2" and channel_ad "100" makes
        // fetchBanner("p1") set the banner id to "100" and fetch with position "p1".
        Map<String, String> mapBanner = mMapProvider.query("2");
        // Unknown positions are ignored: the id is not changed and no fetch runs.
        if (mapBanner.containsKey(adPositionId))
        {
            // The static id is written before fetch, so the adapters called next run with it in
            // place.
            Constant.CHANNEL_AD_BANNER_ID = mapBanner.get(adPositionId);
            Log.d("LogUtils","AdManager--fetchBanner CHANNEL_AD_BANNER_ID : " + Constant.CHANNEL_AD_BANNER_ID);
            fetch(adType, adPositionId);
        }
    }

    public void fetchInter(String adPositionId) {
        Log.d("LogUtils","AdManager--fetchInter");
        BradedexAdType adType = BradedexAdType.INTER;

        // Same lookup as fetchBanner, under key "3", writing the interstitial id.
        Map<String, String> mapInter = mMapProvider.query("3");
        if (mapInter.containsKey(adPositionId))
        {
            Constant.CHANNEL_AD_INTER_ID = mapInter.get(adPositionId);
            Log.d("LogUtils","AdManager--fetchBanner CHANNEL_AD_INTER_ID : " + Constant.CHANNEL_AD_INTER_ID);
            fetch(adType, adPositionId);
        }

    }

    public void fetchReward(String adPositionId) {
        Log.d("LogUtils","AdManager--fetchReward adPositionId : " + adPositionId);
        BradedexAdType adType = BradedexAdType.REWARD;

        Map<String, String> mapReward = mMapProvider.query("1");
        // 只取第一个激励广告位的广告 id
        Iterator<String> keys = mapReward.keySet().iterator();
        // Unlike banner and inter, the position is not checked. With no reward entries the
        // previous id is kept and the fetch still runs. With several entries, the key the map's
        // iterator yields first wins.
        if (keys.hasNext()) {
            String key = keys.next();
            Constant.CHANNEL_AD_REWARD_ID = mapReward.get(key);
        }
        fetch(adType, adPositionId);
    }

    /**
     * Calls fetch(position) on every adapter of the type. With no adapters registered, nothing
     * happens.
     */
    private void fetch(BradedexAdType adType, String adPositionId) {
        Map<String, BaseAdapter> fetchers = providerRegister.get(adType);
        Collection<BaseAdapter> fetcherCol = fetchers.values();
        for (BaseAdapter fetcher : fetcherCol) {
            fetcher.fetch(adPositionId);
        }
    }

    // ============================================================================ is show banner

    /**
     * 是否显示横幅广告
     *
     * @param enable true 显示 ； false 隐藏
     */
    @Deprecated
    public void isShowBannerAd(boolean enable) {
        Log.d("LogUtils","AdManager--isShowBannerAd");
        // Passes the flag only to adapters in the banner bucket that are BannerAdapter instances.
        // The position-taking overload below does the same.
        Map<String, BaseAdapter> showers = providerRegister.get(BradedexAdType.BANNER);
        Collection<BaseAdapter> showerCol = showers.values();
        for (Iterator iterator = showerCol.iterator(); iterator.hasNext(); ) {
            BaseAdapter adap = (BaseAdapter) iterator.next();
            if (adap instanceof BannerAdapter) {
                BannerAdapter shower = (BannerAdapter) adap;
                shower.showBanner(enable);
            }
        }
    }

    public void isShowBannerAd(String adPositionId, boolean enable) {
        Log.d("LogUtils","AdManager--isShowBannerAd");
        Map<String, BaseAdapter> showers = providerRegister.get(BradedexAdType.BANNER);
        Collection<BaseAdapter> showerCol = showers.values();
        for (Iterator iterator = showerCol.iterator(); iterator.hasNext(); ) {
            BaseAdapter adap = (BaseAdapter) iterator.next();
            if (adap instanceof BannerAdapter) {
                BannerAdapter shower = (BannerAdapter) adap;
                shower.showBanner(enable);
            }
        }
    }

    // ============================================================================ show banner

    @Deprecated
    public void showBanner(Activity activity, int ad_scrren_type) {
        Log.d("LogUtils","AdManager--showBanner");
        // Shows on each BannerAdapter with the screen type and the default position. The
        // width/height overload below passes size specs instead.
        Map<String, BaseAdapter> showers = providerRegister.get(BradedexAdType.BANNER);
        Collection<BaseAdapter> showerCol = showers.values();
        for (Iterator iterator = showerCol.iterator(); iterator.hasNext(); ) {
            BaseAdapter adap = (BaseAdapter) iterator.next();
            if (adap instanceof BannerAdapter) {
                adap.show(activity, ad_scrren_type, DEFAULT_AD_POSITION_ID);
            }
        }
    }

    @Deprecated
    public void showBanner(Activity activity, int wSpec, int hSpec) {
        Log.d("LogUtils","AdManager--showBanner");
        Map<String, BaseAdapter> showers = providerRegister.get(BradedexAdType.BANNER);
        Collection<BaseAdapter> showerCol = showers.values();
        for (Iterator iterator = showerCol.iterator(); iterator.hasNext(); ) {
            BaseAdapter adap = (BaseAdapter) iterator.next();
            if (adap instanceof BannerAdapter) {
                adap.show(activity, wSpec, hSpec, DEFAULT_AD_POSITION_ID);
            }
        }
    }

    // ============================================================================ show inter

    @Deprecated
    public void showInter() {
        Log.d("LogUtils","AdManager--showInter");
        // Routes through show() with the default position, reaching every adapter of the type.
        show(BradedexAdType.INTER, ""+DEFAULT_AD_POSITION_ID);
    }

    @Deprecated
    public void showReward() {
        Log.d("LogUtils","AdManager--showReward");
        show(BradedexAdType.REWARD, ""+DEFAULT_AD_POSITION_ID);
    }

    /**
     * Same as the deprecated form, but with a caller-given position.
     */
    public void showBanner(Activity activity, int ad_scrren_type, String adPositionId) {
        Log.d("LogUtils","AdManager--showBanner");
        Map<String, BaseAdapter> showers = providerRegister.get(BradedexAdType.BANNER);
        Collection<BaseAdapter> showerCol = showers.values();
        for (Iterator iterator = showerCol.iterator(); iterator.hasNext(); ) {
            BaseAdapter adap = (BaseAdapter) iterator.next();
            if (adap instanceof BannerAdapter) {
                adap.show(activity, ad_scrren_type, adPositionId);
            }
        }
    }

    public void showBanner(Activity activity, int wSpec, int hSpec, String adPositionId) {
        Log.d("LogUtils","AdManager--showBanner");
        Map<String, BaseAdapter> showers = providerRegister.get(BradedexAdType.BANNER);
        Collection<BaseAdapter> showerCol = showers.values();
        for (Iterator iterator = showerCol.iterator(); iterator.hasNext(); ) {
            BaseAdapter adap = (BaseAdapter) iterator.next();
            if (adap instanceof BannerAdapter) {
                adap.show(activity, wSpec, hSpec, adPositionId);
            }
        }
    }

    public void showInter(String adPositionId) {
        Log.d("LogUtils","AdManager--showInter");
        show(BradedexAdType.INTER, adPositionId);
    }

    public void showReward(String adPositionId) {
        Log.d("LogUtils","AdManager--showReward");
        show(BradedexAdType.REWARD, adPositionId);
    }



    /**
     * Unlike the banner show methods, there is no instanceof check: every adapter in the bucket
     * gets show(position).
     */
    private void show(BradedexAdType adType, String adPositionId) {
        Map<String, BaseAdapter> showers = providerRegister.get(adType);
        Collection<BaseAdapter> showerCol = showers.values();
        for (Iterator iterator = showerCol.iterator(); iterator.hasNext(); ) {
            BaseAdapter adap = (BaseAdapter) iterator.next();
            adap.show(adPositionId);
        }
    }

    // ============================================================================ recycle

    public void recycle() {
        // Recycles every registered adapter, then clears the id provider. The adapters themselves
        // stay in the registry.
        for (BradedexAdType adType : providerRegister.keySet()) {
            Map<String, BaseAdapter> typeRegister
                    = providerRegister.get(adType);

            recycleAd(typeRegister);
        }
        mMapProvider.clear();
    }

    private void recycleAd(Map<String, BaseAdapter> typeRegister) {
        Collection<BaseAdapter> adapters = typeRegister.values();
        for (BaseAdapter adapter : adapters) {
            adapter.recycle();
        }
    }

    // ============================================================================ obtainAdId

    private void obtainAdId(String serverId, int appId, int platformId, AdConfigLoadListener adConfigLoadListener) {
        Log.d("LogUtils","AdManager--obtainAdId");
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds server_id, app_version and client_event_time in whole seconds. For
            // example, 1234567890123 ms becomes 1234567890.
            jsonObject.put("server_id",serverId);
            jsonObject.put("app_version", SystemUtils.getVersionCode(mContext));
            // 当前时间十位时间戳
            jsonObject.put("client_event_time",System.currentTimeMillis()/1000);
        } catch (JSONException e) {
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were added.
            e.printStackTrace();
        }
        String postBody = jsonObject.toString();
        // The endpoint path ends in appId/platformId, so appId 7 and platformId 2 give .../7/2.
        // The JSON body is sent with Constant.POST.
        Request request = new Request.Builder("https://api.adswitch.example/v1/commonServer/adSwitch/"
                +appId+"/"+platformId)
                .method(Constant.POST)
                .addBody(postBody)
                .build();

        // Enqueued on the NetWorkTools singleton. The callbacks run later, and a null listener is
        // allowed.
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String data) {
                // onSuccess is still reported when handleResponse stores nothing, because its JSON
                // errors are only printed.
                handleResponse(data);
                if (adConfigLoadListener != null)
                    adConfigLoadListener.onSuccess();
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the provider is left unchanged.
                Log.e("LogUtils","AdManager--obtainAdId error : " + msg);
                if (adConfigLoadListener != null)
                    adConfigLoadListener.onFail();
            }
        });
    }

    /**
     * Expects a data object mapping each position id to an object with ad_type and channel_ad.
     * Each entry is stored as insert(ad_type, position, channel_ad), so query(ad_type) later
     * yields position to channel id.
     */
    private void handleResponse(String data) {
        Log.e("LogUtils","AdManager--handleResponse : " + data);
        JSONObject jsonObject1 = null;
        try {
            // Unparsable text leaves jsonObject1 null, and nothing is stored.
            jsonObject1 = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = null;
        if (jsonObject1 != null){
            try {
                // A missing or non-object data member leaves jsonObject2 null, so the provider is
                // unchanged.
                jsonObject2 = jsonObject1.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject2 != null){
                Iterator<?> keys = jsonObject2.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject jsonObject3;
                    // Each entry is handled on its own: one lacking ad_type or channel_ad is
                    // skipped, and the rest are still stored.
                    try {
                        jsonObject3 = jsonObject2.getJSONObject(key);
                        String ad_type = jsonObject3.getString("ad_type");
                        String channel_ad = jsonObject3.getString("channel_ad");
                        mMapProvider.insert(ad_type, key, channel_ad);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    String test = "{\n" +
            "    \"code\":0,\n" +
            "    \"message\":\"success\",\n" +
            "    \"data\":{\n" +
            "        \"tom\":{\n" +
            "            \"ad_type\":\"1\",\n" +
            "            \"channel_ad\":\"5789\"\n" +
            "        }\n" +
            "    }\n" +
            "}";
}
