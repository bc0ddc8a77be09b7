/*
 * Picks and shows ads from up to three ad platforms, driven by remote configuration. init fetches
 * a master switch and platform IDs into AdSettings. On the main thread it then starts the platform
 * SDKs, loads ad groups into the ADModelManager maps, keyed by AdType and group code, and uploads
 * a device profile. Each show or play method looks up a group in those maps and picks one entry.
 * The pick is either the first entry or a weighted rotation whose counter and index live in fields
 * here. The pick is recorded in AdSettings and AdConfig and dispatched by platform number 1, 2 or
 * 5.
 */
package com.game.officialad.e;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.game.officialad.c.AdConfig;
import com.game.officialad.c.AdSettings;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.callback.ADInitCallback;
import com.game.officialad.callback.GCDataCallbackInterface;
import com.game.officialad.f.DeviceIdHelper;
import com.game.officialad.json.JsonUtils;
import com.game.officialad.model.ADModel;
import com.game.officialad.model.ADModelManager;
import com.game.officialad.model.GCInitModel;
import com.game.officialad.model.GetADInfo;
import com.game.officialad.model.UploadDevice;
import com.game.officialad.utils.AndroidIdUtil;
import com.game.officialad.utils.GCAdLogUtil;
import com.game.officialad.utils.NetworkUtil;
import com.game.officialad.utils.PackageInfoUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose public counters, indexes and lists carry rotation state between calls; nothing
 * here guards them with locks, and every show call reads and rewrites them.
 */
public class AdDisplayManager {
    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    public static AdDisplayManager instance;
    /**
     * Number of consecutive splash picks of the entry at splashIndex, compared with that entry's
     * proportion to decide when to move on.
     */
    public int splashShowCount = 0;//开屏
    /**
     * Position in the current splash group of the entry being served; kept per ad kind, not per
     * group code, so groups with different codes share it.
     */
    public int splashIndex = 0;
    /**
     * Cleared and refilled from the group's entries on every splash call; only the count and index
     * survive between calls.
     */
    public List<Integer> splashProportions = new ArrayList<>();
    /**
     * Rotation state for showRewardVideoAd over rewardVideoMap.
     */
    public int rewardShowCount = 0;//激励
    public int rewardIndex = 0;
    public List<Integer> rewardProportions = new ArrayList<>();
    /**
     * Separate rotation state for playRewardVideo, so it advances independently of
     * showRewardVideoAd even though both read the same rewardVideoMap group.
     */
    public int rewardPlayCount = 0;//激励
    public int rewardPlayIndex = 0;
    public List<Integer> rewardPlayProportions = new ArrayList<>();
    /**
     * Rotation state for showFullScreenVideoAd over fullScreenVideoMap.
     */
    public int fullScreenCount = 0;//全屏
    public int fullScreenIndex = 0;
    public List<Integer> fullScreenProportions = new ArrayList<>();
    /**
     * Separate rotation state for playFullScreenVideo over the same fullScreenVideoMap groups.
     */
    public int fullScreenPlayCount = 0;//全屏
    public int fullScreenPlayIndex = 0;
    public List<Integer> fullScreenPlayProportions = new ArrayList<>();
    /**
     * Rotation state for showInterstitialAd over interstitialMap.
     */
    public int interstitialCount = 0;//插屏
    public int interstitialIndex = 0;
    public List<Integer> interstitialProportions = new ArrayList<>();
    /**
     * Rotation state for showBannerAd over bannerMap.
     */
    public int bannerCount = 0;//banner
    public int bannerIndex = 0;
    public List<Integer> bannerProportions = new ArrayList<>();
    /**
     * Rotation state for showFeedAd over feedMap.
     */
    public int feedCount = 0;//feed
    public int feedIndex = 0;
    public List<Integer> feedProportions = new ArrayList<>();
    /**
     * Assigned a fresh iterator and advanced once only when AdSettings count is 1, so each of
     * these yields the group's first entry.
     */
    public Iterator<ADModel> splashIterator;
    public Iterator<ADModel> rewardIterator;
    public Iterator<ADModel> rewardPlayIterator;
    public Iterator<ADModel> fullScreenIterator;
    public Iterator<ADModel> fullScreenPlayIterator;
    public Iterator<ADModel> interstitialIterator;
    public Iterator<ADModel> bannerIterator;
    public Iterator<ADModel> feedIterator;

    /**
     * Tracks the platform-two SDK init; starts true so that with no AppID1 configured the ad-group
     * fetch alone can complete init.
     */
    public boolean initCompleted = true;
    /**
     * Set once the ad-group response has been parsed without an exception; together with
     * initCompleted it decides when the init callback fires.
     */
    public boolean initSucceeded = false;

    /**
     * The method itself is synchronized, so the inner lock and second null check run while the
     * class lock is already held.
     */
    public static synchronized AdDisplayManager getInstance() {
        if (instance == null) {
            synchronized (AdDisplayManager.class) {
                if (instance == null) {
                    instance = new AdDisplayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Two network steps, each gated on the previous: the config request, then (if enabled) SDK
     * setup, the group fetch and the device upload. The callback hears success only after both the
     * group fetch and the platform-two init report back.
     */
    public void init(final Context context, final ADInitCallback callback) {
        // The medium code from AdSettings identifies this app to the config request; a transport
        // failure goes straight to onFailed below.
        GCInitModel.getInstance().sendRequest(AdSettings.getInstance().getMediumCode(), new GCDataCallbackInterface() {
            @Override
            public void onSuccess(String s) {
                // If the response is not valid JSON, none of the setters run, and the isLoaded()
                // check below sees whatever value AdSettings already held.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    AdSettings.getInstance().setExtra(jsonObject);
                    // "Enabled" becomes the master switch that every show and play method checks
                    // first; optBoolean yields false when the key is absent.
                    AdSettings.getInstance().setLoaded(jsonObject.optBoolean("Enabled"));
                    AdSettings.getInstance().setExtraData(jsonObject.optString("AppID"));
                    AdSettings.getInstance().setAdUnitId(jsonObject.optString("AppID1"));
                    AdSettings.getInstance().setSessionId(jsonObject.optString("AppID4"));
                    // optInt returns 0 for missing keys, so an absent IsPricePriority leaves count
                    // at 0 and the show methods use weighted rotation instead of first-entry mode.
                    AdSettings.getInstance().setTimeoutMillis(jsonObject.optInt("Interval"));
                    AdSettings.getInstance().setRetryCount(jsonObject.optInt("IsTotal"));
                    AdSettings.getInstance().setCount(jsonObject.optInt("IsPricePriority", 0));
                    GCAdLogUtil.log(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // With the switch off, no SDK is started, no groups are fetched and no device data
                // is sent.
                if (AdSettings.getInstance().isLoaded()) {
                    // The posted Runnable runs SDK init and the follow-up requests on the main
                    // thread, whatever thread delivered the config response.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the platform-two SDK takes part in the completion handshake;
                            // initCompleted drops to false until its callback reports.
                            if (AdSettings.getInstance().getAdUnitId() != null && AdSettings.getInstance().getAdUnitId().length() > 0) {
                                initCompleted = false;
                                // The platform-two ID comes from the config's AppID1 value.
                                AdManager.getInstance().initSdk(context, AdSettings.getInstance().getAdUnitId(), new ADInitCallback() {
                                    @Override
                                    public void onAdSuccess() {
                                        // Whichever of the two steps finishes second fires
                                        // onAdSuccess. Example: groups parse first, so
                                        // initSucceeded becomes true but initCompleted is false
                                        // and nothing fires; this callback then sets initCompleted
                                        // and sees initSucceeded, so it fires.
                                        initCompleted = true;
                                        if (initSucceeded) {
                                            callback.onAdSuccess();
                                        }
                                    }

                                    @Override
                                    public void onAdError(String errorMsg) {
                                        // A platform-two init error is handled like success: it
                                        // marks the step done, and onAdSuccess still fires if the
                                        // groups are already loaded.
                                        initCompleted = true;
                                        if (initSucceeded) {
                                            callback.onAdSuccess();
                                        }
                                    }
                                });
                            }
                            // Platforms one and five are started without callbacks and do not
                            // delay the init callback.
                            if (AdSettings.getInstance().getExtraData() != null && AdSettings.getInstance().getExtraData().length() > 0) {
                                AdPlatformOne.getInstance().initSdk(context, AdSettings.getInstance().getExtraData());
                            }
                            if (AdSettings.getInstance().getSessionId() != null && AdSettings.getInstance().getSessionId().length() > 0) {
                                AdPlatformFive.getInstance().initSdk(context, AdSettings.getInstance().getSessionId());
                            }
                            // Request body for the ad-group fetch; IsLoadResult carries back the
                            // whole config object stored by setExtra.
                            JSONObject jsonData = new JSONObject();
                            try {
                                jsonData.put("MediumCode", AdSettings.getInstance().getMediumCode());
                                jsonData.put("IsLoadResult", AdSettings.getInstance().getExtra());
                                jsonData.put("UserCode", DeviceIdHelper.getDeviceId());
                                jsonData.put("Serial_no", AndroidIdUtil.getSerialNo());
                                jsonData.put("PositionType", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The response is expected to be a JSON array whose items hold an
                            // AdType number and a Data object that maps group codes to arrays of
                            // entries.
                            GetADInfo.getInstance().sendRequest(jsonData, new GCDataCallbackInterface() {
                                @Override
                                public void onSuccess(String s) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(s);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject adJson = jsonArray.getJSONObject(i);
                                            System.out.println("adJson:"+adJson);
                                            // A missing AdType gives -1, which matches no branch
                                            // below, so that item's groups are parsed and then
                                            // discarded.
                                            int type = adJson.optInt("AdType", -1);
                                            // A missing "Data" object throws. The catch below then
                                            // reports onAdError, and initSucceeded stays false.
                                            Iterator<String> keys = adJson.getJSONObject("Data").keys();
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                // A new list for each group code; map put replaces
                                                // any list already stored under that code, so a
                                                // repeated init overwrites groups rather than
                                                // appending.
                                                List<ADModel> adModels = new ArrayList<>();
                                                JSONArray array = adJson.getJSONObject("Data").getJSONArray(key);
                                                for (int j = 0; j < array.length(); j++) {
                                                    // The whole entry's JSON text is lowercased before
                                                    // JsonUtils maps it to ADModel, so every key and
                                                    // every string value, position codes included,
                                                    // reaches ADModel in lower case.
                                                    adModels.add(JsonUtils.fromJson(array.getJSONObject(j).toString().toLowerCase(), ADModel.class));
                                                }
                                                // AdType picks the target map: 0 banner, 1 splash, 2
                                                // interstitial, 3 reward video, 4 feed, 5 full
                                                // screen.
                                                if (type == 0) {//banner
                                                    ADModelManager.getInstance().bannerMap.put(key, adModels);
                                                }else if (type == 1){//开屏
                                                    ADModelManager.getInstance().splashMap.put(key, adModels);
                                                }else if (type == 2){//插屏
                                                    ADModelManager.getInstance().interstitialMap.put(key, adModels);
                                                }else if (type == 3){//激励
                                                    ADModelManager.getInstance().rewardVideoMap.put(key, adModels);
                                                }else if (type == 4){//feed
                                                    ADModelManager.getInstance().feedMap.put(key, adModels);
                                                }else if (type == 5){//全屏
                                                    ADModelManager.getInstance().fullScreenVideoMap.put(key, adModels);
                                                }
                                            }
                                        }
                                        // Reached only if every item parsed; on an exception,
                                        // groups stored by earlier items stay in the maps while
                                        // initSucceeded stays false.
                                        initSucceeded = true;
                                        // If the platform-two init is still running, firing
                                        // onAdSuccess is left to its callback.
                                        if (initCompleted) {
                                            callback.onAdSuccess();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any exception while parsing, including a malformed array
                                        // or entry, ends init with this error.
                                        callback.onAdError("获取广告信息失败");
                                    }
                                }

                                @Override
                                public void onFailed(String s) {
                                    // Transport failure of the group fetch reports the same error
                                    // text as a parse failure.
                                    callback.onAdError("获取广告信息失败");
                                }
                            });

                            // Device profile built right after the group fetch is issued; it does
                            // not wait for that fetch's result.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("DeviceID", DeviceIdHelper.getDeviceId());
                                jsonObject.put("serial_no", AndroidIdUtil.getSerialNo());
                                jsonObject.put("IPAddress", NetworkUtil.getIpAddress(true));
                                jsonObject.put("MediumCode", AdSettings.getInstance().getMediumCode());
                                jsonObject.put("UserCode", DeviceIdHelper.getDeviceId());
                                jsonObject.put("PackageName", PackageInfoUtil.getPackageName());
                                jsonObject.put("SDK_version", "V5.0.125.125.000025x");
                                jsonObject.put("version", AndroidIdUtil.getOsVersion());
                                jsonObject.put("sdk_int", AndroidIdUtil.getSdkInt());
                                jsonObject.put("phone_model", AndroidIdUtil.getPhoneModel());
                                jsonObject.put("phone_brand", Build.BRAND);
                                jsonObject.put("phone_product", Build.PRODUCT);
                                jsonObject.put("hardware", Build.HARDWARE);
                                jsonObject.put("manufacturer", Build.MANUFACTURER);
                                jsonObject.put("cpu_abi", Build.CPU_ABI);
                                jsonObject.put("cup_abi2", Build.CPU_ABI2);
                                jsonObject.put("board", Build.BOARD);
                                jsonObject.put("bootloader", Build.BOOTLOADER);
                                jsonObject.put("os_version", AndroidIdUtil.getOsVersion());
                                jsonObject.put("os_name", Build.VERSION.CODENAME);
                                jsonObject.put("os_arch", System.getProperty("os.arch"));
                                jsonObject.put("java_version", System.getProperty("java.version"));
                                jsonObject.put("java_vendor", System.getProperty("java.vendor"));
                                jsonObject.put("net", NetworkUtil.getNetworkInfo().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Both callbacks are empty, so the upload's outcome affects neither
                            // init state nor the caller's callback.
                            UploadDevice.getInstance().sendRequest(jsonObject, new GCDataCallbackInterface() {
                                @Override
                                public void onSuccess(String s) {

                                }

                                @Override
                                public void onFailed(String s) {

                                }
                            });
                        }
                    });
                } else {
                    // Config loaded but switched off: the caller gets an error and init goes no
                    // further.
                    callback.onAdError("广告未开启");
                }
            }

            @Override
            public void onFailed(String s) {
                // The config request's own failure message is passed to the caller unchanged.
                callback.onAdError(s);
            }
        });
    }

    /**
     * @param activity        SDK启动Activity实例
     * @param code            广告位Code
     * @param callback        广告回调
     */
    public void showSplashAd(Activity activity, String code, ADCallback callback) {
        // Each show method follows the same order: check the remote switch, resolve the group,
        // pick an entry, record it in AdSettings, report the show, then hand off by platform
        // number.
        if (!AdSettings.getInstance().isLoaded()) {
            // Switch off gives error code 0; it returns before any rotation counter moves.
            callback.onAdError(0, "广告关闭");
            return;
        }
        // "GroupIndex" is the group key used whenever code is null or empty.
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> splashMap = ADModelManager.getInstance().splashMap;
        List<ADModel> adModels = splashMap.get(groupName);
        // A group code with no stored list reports onAdCompleted rather than an error, and leaves
        // the rotation state untouched.
        if (adModels == null) {
            callback.onAdCompleted();
            return;
        }
        ADModel adModel;
        // Count mode 1 builds a new iterator on each call and takes one entry, so it always serves
        // the first entry; an empty list makes next throw NoSuchElementException.
        if (AdSettings.getInstance().getCount() == 1) {
            splashIterator = adModels.iterator();
            adModel = splashIterator.next();
        } else {
            // Weighted rotation serves each entry proportion times in a row, then the next.
            // Example with proportions [2,1]: calls give count 1 entry 0, count 2 entry 0, count 3
            // > 2 so entry 1, count 2 > 1 so entry 0 again, giving the pattern 0,0,1,0,0,1.
            splashShowCount++;
            splashProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel splashModel = adModels.get(i);
                splashProportions.add(splashModel.getProportion());
            }
            // An index carried over from a larger group restarts at the first entry, and an empty
            // group throws here.
            if (splashIndex >= splashProportions.size()) {
                splashIndex = 0;
            }
            // The test runs once per call, so at most one step forward happens. Example with
            // [2,0]: entry 1 is still served once, because its count is reset to 1 before the
            // check can skip it, so a weight of 0 acts like 1.
            if (splashShowCount > splashProportions.get(splashIndex)) {
                splashShowCount = 1;
                splashIndex++;
                if (splashIndex >= splashProportions.size()) {
                    splashIndex = 0;
                }
            }
            // The index is in range here because both bounds checks above wrap it back to 0.
            adModel = adModels.get(splashIndex);
        }
        // These AdSettings values are overwritten on every call and describe the latest pick, even
        // if the platform show fails or never starts.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // The show is counted before the Isload check, so entries that end in onAdLoadFail are
        // counted too.
        TotalUploader.getInstance().uploadTotal(0, null);

        GCAdLogUtil.log("showSplashAD adModelcode:" + adModel.getPositioncode());

        // Isload must equal 1 to dispatch; any platform number other than 1, 2 or 5 returns with
        // the callback never called.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                // The position code reaches the platform through the static AdConfig field, not as
                // an argument; only the position type is passed.
                AdConfig.platformOneSplashCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().showSplashAd(activity, adModel.getPositiontype(), callback);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoSplashCode = adModel.getPositioncode();
                AdManager.getInstance().showSplashAd(activity, adModel.getPositiontype(), callback);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveSplashCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().showSplashAd(activity, adModel.getPositiontype(), callback);
            }
        } else {
            callback.onAdLoadFail(1, "服务端广告加载失败");
        }
    }

    /**
     * Same steps as the splash method, over rewardVideoMap, with rewardShowCount and rewardIndex
     * as its rotation state.
     */
    public void showRewardVideoAd(Activity activity, String code, ADCallback callback) {
        if (!AdSettings.getInstance().isLoaded()) {
            callback.onAdError(0, "广告关闭");
            return;
        }
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> rewardVideoMap = ADModelManager.getInstance().rewardVideoMap;
        List<ADModel> adModels = rewardVideoMap.get(groupName);
        // An unknown group reports onAdCompleted and leaves the reward counters unchanged.
        if (adModels == null) {
            callback.onAdCompleted();
            return;
        }
        ADModel adModel;
        // First-entry mode when AdSettings count is 1; an empty group throws here.
        if (AdSettings.getInstance().getCount() == 1) {
            rewardIterator = adModels.iterator();
            adModel = rewardIterator.next();
        } else {
            // Weighted rotation: with [1,3] the picks run 0,1,1,1,0,1,1,1 across calls.
            rewardShowCount++;
            rewardProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel rewardModel = adModels.get(i);
                rewardProportions.add(rewardModel.getProportion());
            }
            // Wraps an index carried over from a longer group; an empty group throws at the get
            // below.
            if (rewardIndex >= rewardProportions.size()) {
                rewardIndex = 0;
            }
            if (rewardShowCount > rewardProportions.get(rewardIndex)) {
                rewardShowCount = 1;
                rewardIndex++;
                if (rewardIndex >= rewardProportions.size()) {
                    rewardIndex = 0;
                }
            }
            adModel = adModels.get(rewardIndex);
        }
        // The pick is recorded in AdSettings before the Isload check.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // Counts the request even when the entry's Isload is not 1.
        TotalUploader.getInstance().uploadTotal(0, null);

        GCAdLogUtil.log("showRewardVideoAd adModelcode:" + adModel.getPositioncode());

        // Platform 2 is routed to AdManager.loadInterstitial and platform 5 to
        // AdPlatformFive.showFullScreenAd, each with the reward code set just before.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                AdConfig.platformOneRewardCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().showRewardVideoAd(activity, callback);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoRewardCode = adModel.getPositioncode();
                AdManager.getInstance().loadInterstitial(activity, adModel.getPositiontype(), callback);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveRewardCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().showFullScreenAd(activity, callback);
            }
        } else {
            callback.onAdLoadFail(1, "服务端广告加载失败");
        }
    }

    /**
     * Silent counterpart of showRewardVideoAd: no callback, no uploadTotal and no log, with its
     * own rewardPlay rotation state over the same groups.
     */
    public void playRewardVideo(Activity activity, String code) {
        // A switched-off config returns without any effect.
        if (!AdSettings.getInstance().isLoaded()) {
            return;
        }
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> rewardVideoMap = ADModelManager.getInstance().rewardVideoMap;
        List<ADModel> adModels = rewardVideoMap.get(groupName);
        // An unknown group returns quietly, with no counter change.
        if (adModels == null) {
            return;
        }
        ADModel adModel;
        // First-entry mode when count is 1; an empty group throws NoSuchElementException.
        if (AdSettings.getInstance().getCount() == 1) {
            rewardPlayIterator = adModels.iterator();
            adModel = rewardPlayIterator.next();
        } else {
            // Advances independently of showRewardVideoAd, so the two may pick different entries
            // from one group.
            rewardPlayCount++;
            rewardPlayProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel rewardModel = adModels.get(i);
                rewardPlayProportions.add(rewardModel.getProportion());
            }
            if (rewardPlayIndex >= rewardPlayProportions.size()) {
                rewardPlayIndex = 0;
            }
            if (rewardPlayCount > rewardPlayProportions.get(rewardPlayIndex)) {
                rewardPlayCount = 1;
                rewardPlayIndex++;
                if (rewardPlayIndex >= rewardPlayProportions.size()) {
                    rewardPlayIndex = 0;
                }
            }
            adModel = adModels.get(rewardPlayIndex);
        }
        // These calls still overwrite the AdSettings pick shared with the show methods.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // With Isload not 1 the method records the pick and then does nothing more; platform calls
        // here take only the activity.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                AdConfig.platformOneRewardCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().preloadRewardVideo(activity);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoRewardCode = adModel.getPositioncode();
                AdManager.getInstance().showInterstitial(activity);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveRewardCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().preloadFullScreenAd(activity);
            }
        }
    }

    /**
     * Same steps over fullScreenVideoMap, with fullScreenCount and fullScreenIndex as rotation
     * state.
     */
    public void showFullScreenVideoAd(Activity activity, String code, ADCallback callback) {
        if (!AdSettings.getInstance().isLoaded()) {
            callback.onAdError(0, "广告关闭");
            return;
        }
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> fullScreenVideoMap = ADModelManager.getInstance().fullScreenVideoMap;
        List<ADModel> adModels = fullScreenVideoMap.get(groupName);
        // An unknown group reports onAdCompleted without touching the full-screen counters.
        if (adModels == null) {
            callback.onAdCompleted();
            return;
        }
        ADModel adModel;
        // First-entry mode when count is 1.
        if (AdSettings.getInstance().getCount() == 1) {
            fullScreenIterator = adModels.iterator();
            adModel = fullScreenIterator.next();
        } else {
            // Weighted rotation over the group's proportions, as in the splash method.
            fullScreenCount++;
            fullScreenProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel fullScreenModel = adModels.get(i);
                fullScreenProportions.add(fullScreenModel.getProportion());
            }
            // Index from a longer group wraps to 0; an empty group throws at the lookup below.
            if (fullScreenIndex >= fullScreenProportions.size()) {
                fullScreenIndex = 0;
            }
            if (fullScreenCount > fullScreenProportions.get(fullScreenIndex)) {
                fullScreenCount = 1;
                fullScreenIndex++;
                if (fullScreenIndex >= fullScreenProportions.size()) {
                    fullScreenIndex = 0;
                }
            }
            adModel = adModels.get(fullScreenIndex);
        }
        // The pick is stored in AdSettings before dispatch or load failure.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // The request is counted before Isload is checked.
        TotalUploader.getInstance().uploadTotal(0, null);

        GCAdLogUtil.log("showFullScreenVideoAd adModelcode:" + adModel.getPositioncode());

        // Prints the chosen platform, code and type to standard output in addition to the
        // GCAdLogUtil line.
        System.out.println("adModel.getAdplatform():" + adModel.getAdplatform());
        System.out.println("adModel.getPositioncode():" + adModel.getPositioncode());
        System.out.println("adModel.getPositiontype():" + adModel.getPositiontype());

        // Platform numbers outside 1, 2 and 5 leave the callback uncalled.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                AdConfig.platformOneFullScreenCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().showFullScreenVideoAd(activity, adModel.getPositiontype(), callback);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoFullScreenCode = adModel.getPositioncode();
                AdManager.getInstance().loadDrawAd(activity, adModel.getPositiontype(), callback);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveFullScreenCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().showRewardAd(activity, adModel.getPositiontype(), callback);
            }
        } else {
            callback.onAdLoadFail(1, "服务端广告加载失败");
        }
    }

    /**
     * Silent full-screen variant with its own fullScreenPlay rotation, reading the same groups as
     * showFullScreenVideoAd.
     */
    public void playFullScreenVideo(Activity activity, String code) {
        if (!AdSettings.getInstance().isLoaded()) {
            return;
        }
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> fullScreenVideoMap = ADModelManager.getInstance().fullScreenVideoMap;
        List<ADModel> adModels = fullScreenVideoMap.get(groupName);
        // An unknown group returns quietly.
        if (adModels == null) {
            return;
        }
        ADModel adModel;
        // First-entry mode when count is 1; an empty group throws.
        if (AdSettings.getInstance().getCount() == 1) {
            fullScreenPlayIterator = adModels.iterator();
            adModel = fullScreenPlayIterator.next();
        } else {
            // Advances separately from fullScreenCount, so the show and play rotations drift
            // apart.
            fullScreenPlayCount++;
            fullScreenPlayProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel fullScreenModel = adModels.get(i);
                fullScreenPlayProportions.add(fullScreenModel.getProportion());
            }
            if (fullScreenPlayIndex >= fullScreenPlayProportions.size()) {
                fullScreenPlayIndex = 0;
            }
            if (fullScreenPlayCount > fullScreenPlayProportions.get(fullScreenPlayIndex)) {
                fullScreenPlayCount = 1;
                fullScreenPlayIndex++;
                if (fullScreenPlayIndex >= fullScreenPlayProportions.size()) {
                    fullScreenPlayIndex = 0;
                }
            }
            adModel = adModels.get(fullScreenPlayIndex);
        }
        // Overwrites the shared AdSettings pick just as the show methods do.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // Platform calls here take only the activity; with Isload not 1 nothing is dispatched.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                AdConfig.platformOneFullScreenCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().preloadFullScreenVideo(activity);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoFullScreenCode = adModel.getPositioncode();
                AdManager.getInstance().showBanner(activity);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveFullScreenCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().preloadInterstitialAd(activity);
            }
        }
    }


    /**
     * Same steps over interstitialMap, with interstitialCount and interstitialIndex as rotation
     * state.
     */
    public void showInterstitialAd(Activity activity, String code, ADCallback callback) {
        if (!AdSettings.getInstance().isLoaded()) {
            callback.onAdError(0, "广告关闭");
            return;
        }
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> interstitialMap = ADModelManager.getInstance().interstitialMap;
        List<ADModel> adModels = interstitialMap.get(groupName);
        // An unknown group reports onAdCompleted and leaves the interstitial counters unchanged.
        if (adModels == null) {
            callback.onAdCompleted();
            return;
        }
        ADModel adModel;
        // First-entry mode when count is 1.
        if (AdSettings.getInstance().getCount() == 1) {
            interstitialIterator = adModels.iterator();
            adModel = interstitialIterator.next();
        } else {
            // Weighted rotation: with [3] the single entry is served every time, as the index
            // always wraps to 0.
            interstitialCount++;
            interstitialProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel interstitialModel = adModels.get(i);
                interstitialProportions.add(interstitialModel.getProportion());
            }
            // Wraps an index carried over from a longer group; an empty group throws at the get
            // below.
            if (interstitialIndex >= interstitialProportions.size()) {
                interstitialIndex = 0;
            }
            if (interstitialCount > interstitialProportions.get(interstitialIndex)) {
                interstitialCount = 1;
                interstitialIndex++;
                if (interstitialIndex >= interstitialProportions.size()) {
                    interstitialIndex = 0;
                }
            }
            adModel = adModels.get(interstitialIndex);
        }
        // The pick is stored in AdSettings before dispatch.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // Counted before the Isload check.
        TotalUploader.getInstance().uploadTotal(0, null);

        GCAdLogUtil.log("showInterstitialAd adModelcode:" + adModel.getPositioncode());

        // Isload 1 dispatches by platform; otherwise onAdLoadFail with code 1.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                AdConfig.platformOneInterstitialCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().showInterstitialAd(activity, adModel.getPositiontype(), callback);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoInterstitialCode = adModel.getPositioncode();
                AdManager.getInstance().showRewardAd(activity, adModel.getPositiontype(), callback);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveInterstitialCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().showInterstitialAd(activity, adModel.getPositiontype(), callback);
            }
        } else {
            callback.onAdLoadFail(1, "服务端广告加载失败");
        }
    }

    /**
     * @param activity        SDK启动Activity实例
     * @param code            广告位Code
     * @param adViewContainer 广告展示ViewGroup实例
     * @param callback        广告回调
     */
    public void showBannerAd(Activity activity, String code, ViewGroup adViewContainer, ADCallback callback) {
        // Banner path also forwards the container and the entry's Isshowclose value to whichever
        // platform is picked.
        if (!AdSettings.getInstance().isLoaded()) {
            callback.onAdError(0, "广告关闭");
            return;
        }
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> bannerMap = ADModelManager.getInstance().bannerMap;
        List<ADModel> adModels = bannerMap.get(groupName);
        // An unknown group reports onAdCompleted; the container is left untouched.
        if (adModels == null) {
            callback.onAdCompleted();
            return;
        }
        ADModel adModel;
        // First-entry mode when count is 1.
        if (AdSettings.getInstance().getCount() == 1) {
            bannerIterator = adModels.iterator();
            adModel = bannerIterator.next();
        } else {
            // Weighted rotation state shared by all banner group codes.
            bannerCount++;
            bannerProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel bannerModel = adModels.get(i);
                bannerProportions.add(bannerModel.getProportion());
            }
            // Wraps an index carried over from a longer group; an empty group throws at the lookup
            // below.
            if (bannerIndex >= bannerProportions.size()) {
                bannerIndex = 0;
            }
            if (bannerCount > bannerProportions.get(bannerIndex)) {
                bannerCount = 1;
                bannerIndex++;
                if (bannerIndex >= bannerProportions.size()) {
                    bannerIndex = 0;
                }
            }
            adModel = adModels.get(bannerIndex);
        }
        // The pick is stored in AdSettings before dispatch.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // Counted before the Isload check.
        TotalUploader.getInstance().uploadTotal(0, null);

        GCAdLogUtil.log("showBannerAd adModelcode:" + adModel.getPositioncode());

        // Platforms 1, 2 and 5 each receive the container and Isshowclose; other numbers leave the
        // callback uncalled.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                AdConfig.platformOneBannerCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().showBannerAd(activity, adModel.getPositiontype(), adViewContainer, adModel.getIsshowclose(), callback);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoBannerCode = adModel.getPositioncode();
                AdManager.getInstance().loadBannerAd(activity, adModel.getPositiontype(), adViewContainer, adModel.getIsshowclose(), callback);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveBannerCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().showBannerAd(activity, adModel.getPositiontype(), adViewContainer, adModel.getIsshowclose(), callback);
            }
        } else {
            callback.onAdLoadFail(1, "服务端广告加载失败");
        }
    }


    /**
     * Feed path passes the container plus the caller's width and height unchanged to the chosen
     * platform.
     */
    public void showFeedAd(Activity activity, String code, ViewGroup adViewContainer, int width, int height, ADCallback callback) {
        if (!AdSettings.getInstance().isLoaded()) {
            callback.onAdError(0, "广告关闭");
            return;
        }
        String groupName = "GroupIndex";
        if (code != null && !code.isEmpty()) {
            groupName = code;
        }
        Map<String, List<ADModel>> feedMap = ADModelManager.getInstance().feedMap;
        List<ADModel> adModels = feedMap.get(groupName);
        // An unknown group reports onAdCompleted; nothing is added to the container.
        if (adModels == null) {
            callback.onAdCompleted();
            return;
        }
        ADModel adModel;
        // First-entry mode when count is 1.
        if (AdSettings.getInstance().getCount() == 1) {
            feedIterator = adModels.iterator();
            adModel = feedIterator.next();
        } else {
            // Weighted rotation, with one feed counter and index shared across every group code.
            feedCount++;
            feedProportions.clear();
            for (int i = 0; i < adModels.size(); i++) {
                ADModel feedModel = adModels.get(i);
                feedProportions.add(feedModel.getProportion());
            }
            // Wraps an index carried over from a longer group; an empty group throws at the lookup
            // below.
            if (feedIndex >= feedProportions.size()) {
                feedIndex = 0;
            }
            if (feedCount > feedProportions.get(feedIndex)) {
                feedCount = 1;
                feedIndex++;
                if (feedIndex >= feedProportions.size()) {
                    feedIndex = 0;
                }
            }
            adModel = adModels.get(feedIndex);
        }
        // The pick is stored in AdSettings before dispatch.
        AdSettings.getInstance().setAdPlatform(adModel.getAdplatform());
        AdSettings.getInstance().setPositionType(adModel.getPositiontype());
        AdSettings.getInstance().setPositionCode(adModel.getPositioncode());

        // Counted before the Isload check.
        TotalUploader.getInstance().uploadTotal(0, null);

        GCAdLogUtil.log("showFeedAd adModelcode:" + adModel.getPositioncode());

        // Isload 1 dispatches with the caller's sizes; otherwise onAdLoadFail with code 1.
        if (adModel.getIsload() == 1) {
            if (adModel.getAdplatform() == 1) {
                AdConfig.platformOneFeedCode = adModel.getPositioncode();
                AdPlatformOne.getInstance().showFeedAd(activity, adModel.getPositiontype(), adViewContainer, width, height, callback);
            } else if (adModel.getAdplatform() == 2) {
                AdConfig.platformTwoFeedCode = adModel.getPositioncode();
                AdManager.getInstance().loadExpressAd(activity, adModel.getPositiontype(), adViewContainer, width, height, callback);
            } else if (adModel.getAdplatform() == 5) {
                AdConfig.platformFiveFeedCode = adModel.getPositioncode();
                AdPlatformFive.getInstance().showFeedAd(activity, adModel.getPositiontype(), adViewContainer, width, height, callback);
            }
        } else {
            callback.onAdLoadFail(1, "服务端广告加载失败");
        }
    }
}
