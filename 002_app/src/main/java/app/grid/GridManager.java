/*
 * Keeps the grid configuration in the "prefs" SharedPreferences in step with the JSON from
 * FelisCompatability.getGridJson. The constructor wipes stored grid data when it was written under
 * an older data version. It also subscribes to the AnalyticsManager config LiveData, where a
 * Loading event schedules downloadGrid on a worker thread and a Failure is reported through
 * errorListener. downloadGrid copies or removes dozens of keys through one editor, applies it
 * once, tells the listener, pre-caches button images, and finally has the GridButtonLoader show
 * the current button. The static JSON strings hold the latest downloaded values for the whole
 * process.
 */
package app.grid;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.ixtenix.funnetworks.grid.AnalyticsTrackerConfiguration;
import com.ixtenix.funnetworks.grid.UserAcquisitionConfiguration;

import app.build.R;
import app.callbacks.CallbackCleaner;
import app.engine.GridErrorAdapter;
import app.executors.AppDispatchers;
import app.felis.FelisCompatability;
import app.session.firstrun.FirstRunSessionEvent;
import app.remoteconfig.AnalyticsManager;
import app.remoteconfig.model.FetchResult;
import app.remoteconfig.model.GeneralConfig;
import app.remoteconfig.model.RefreshReason;
import app.utils.AppUtils;
import app.version.AppVersion;
import app.version.CoroutineUtils;
import app.version.LogUtil;
import app.version.PrivacyPolicySpan;

import java.net.URL;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridManager {
    /**
     * Set by each successful downloadGrid and shared by every instance; the latest download wins.
     */
    public static String adJson = null;
    public static String cdnItemsConfigJson = null;
    public static String extJson = null;
    /**
     * Null when neither interstitialTimeout nor ad.adDelayFirstInterstitialCallSec could be read
     * in the latest download.
     */
    public static String interstitialTimeoutSec = null;
    /**
     * Each of the three key lists goes through a different AppUtils helper in downloadGrid:
     * stringKeys through putStringFromJson, persistentKeys through syncJsonString, and urlKeys
     * through syncJsonStringWithFlag with true. Moving a key between lists changes which helper
     * handles it.
     */
    public static String[] stringKeys = {"promoVideoText", "sendFbFormat", "sendSmsFormat", "renrenPageId", "assetsURLPrefix", "iapFreeOffersCount", "reportingId"};
    public static String[] persistentKeys = {"subscriptionEmail", "subscribed", "musicVideoName", "musicVideoTitle", "subscribedPush", "videoGalleryMaxAge", "videoGalleryBadge", "videoGalleryBadgeTimestamp", "rewardedPushRequest", "generatedUdid", "generatedUid", "videoButtonBadge"};
    public static String[] urlKeys = {"aboutFBUrl", "aboutTWUrl", "promoVideoUrl", "promoVideoClickUrl", "promoVideoImpressionUrl", "fblIAP", "gridHtmlUrl", "musicVideoBuyUrl", "musicVideoFullVersionUrl", "musicVideoUrl", "musicVideoBuyLabel", "reportingUrl", "rateAppUrl", "videoGalleryHtmlUrl", "buttonShopUrl"};
    public final Activity activity;
    public final GridButtonLoader buttonLoader;
    /**
     * Set by the caller after construction and may stay null. A non-null callback must be a
     * GridCallbackAdapter, errorListener a GridErrorAdapter, and listener a GridReadyCallback,
     * because each is cast to that type when used.
     */
    public GridCallback callback;
    public ErrorListener errorListener;
    public GridListener listener;

    /**
     * The three listener interfaces declare no methods; their users cast them to concrete types to
     * call anything.
     */
    public interface ErrorListener {
    }

    public interface GridCallback {
    }

    public interface GridListener {
    }

    /**
     * activity must also be a LifecycleOwner, since it is cast to one below to remove the config
     * observer on destroy.
     */
    public GridManager(Activity activity, int imageViewId) {
        this.activity = activity;
        SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
        this.buttonLoader = new GridButtonLoader(this, activity, prefs, imageViewId);
        // Defaults to 1 when no version was ever stored. Data is cleared only if a grid was
        // downloaded before and the stored version differs from the current one, for example
        // stored 1 against current 2.
        final int oldVersion = prefs.getInt("gridDataVersion", 1);
        if (prefs.getLong("lastGridDownload", 0) != 0 && oldVersion != PrivacyPolicySpan.getDataVersion(activity)) {
            LogUtil.debugFormat("GridManager", "Old Grid data version %s detected. Clearing...", oldVersion);
            if (!prefs.contains("bsb_pid")) {
                CallbackCleaner.clear(activity, true);
            }
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.contains("updateUrl")) {
                editor.remove("updateUrl");
            }
            editor.putBoolean("shown", true);
            // With lastGridDownload back at 0, nextButtonUrl returns null until the next
            // successful download stores a new timestamp.
            editor.putLong("lastGridDownload", 0L);
            editor.putLong("videoGalleryTs", 0L);
            editor.apply();
            PrivacyPolicySpan.deleteCachedFile(activity, "gridData");
            PrivacyPolicySpan.deleteCachedFile(activity, "jsonResponse");
            PrivacyPolicySpan.deleteCachedFile(activity, "jsonResponseUnity");
        }
        // The observer is held in a local so the exact same reference can be removed in onDestroy.
        // observeForever is not bound to a lifecycle, so without that removal it would keep this
        // manager and its activity referenced.
        Observer<FetchResult> observer = this::onConfigEvent;
        AnalyticsManager.getInstance().getConfigLiveData().observeForever(observer);
        // The observation is removed when the owning activity is destroyed.
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                AnalyticsManager.getInstance().getConfigLiveData().removeObserver(observer);
            }
        });
    }

    /**
     * Blocking network and disk work, so it must run off the UI thread. Every change goes into one
     * editor that is applied only after all reads succeed. A missing JSON, or any exception before
     * the apply, leaves the stored prefs unchanged, but the finally block still runs.
     */
    @WorkerThread
    public final void downloadGrid(GridButtonLoader buttonLoader, GridListener listener, Activity activity) {
        String udid = AnalyticsManager.getUser().getUid();
        LinkedList<String> buttonUrls = new LinkedList<>();
        SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        JSONObject json;
        try {
            // A null result and unparsable JSON both end as a null json, which makes the download
            // fail at the check below.
            String gridJson = FelisCompatability.getGridJson();
            if (gridJson != null) {
                json = new JSONObject(gridJson);
            } else {
                json = null;
            }
        } catch (JSONException e) {
            LogUtil.error("Invalid json returned from Felis", e);
            json = null;
        }
        AppVersion.saveVersionCode(activity);
        String sessionId = AppUtils.getSessionId();
        try {
            if (json == null) {
                throw new Exception("Grid could not be downloaded from GAE");
            }
            for (String key : stringKeys) {
                AppUtils.putStringFromJson(editor, sessionId, json, key, activity);
            }
            for (String key2 : persistentKeys) {
                AppUtils.syncJsonString(prefs, editor, sessionId, json, key2, activity);
            }
            for (String key3 : urlKeys) {
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, json, key3, true, activity);
            }
            AppVersion.saveVersionCode(activity);
            // Runs before the remaining sections, with the same editor, so its edits are applied
            // together with the rest.
            CurrentActivityHolder.saveGridState(activity, prefs, editor, json, udid, sessionId);
            if (json.has("uAC")) {
                UserAcquisitionConfiguration.onReceiveNewGrid(json.getJSONObject("uAC"), activity.getApplicationContext());
            }
            // Like most keys below, this is copied when present in the JSON and removed when
            // absent, so prefs reflect only the latest grid.
            if (json.has("uH")) {
                editor.putString("uH", json.getString("uH"));
            } else {
                editor.remove("uH");
            }
            if (json.has("pC")) {
                JSONObject pC = json.getJSONObject("pC");
                AnalyticsTrackerConfiguration.onReceiveNewGrid(pC, activity.getApplicationContext());
                // sCCO is stored as true whenever pC or its sCCO is missing. pPU, by contrast, is
                // left untouched when missing, so an earlier value stays.
                if (pC.has("sCCO")) {
                    editor.putBoolean("sCCO", pC.getBoolean("sCCO"));
                } else {
                    editor.putBoolean("sCCO", true);
                }
                if (pC.has("pPU")) {
                    editor.putString("pPU", pC.getString("pPU"));
                }
            } else {
                editor.putBoolean("sCCO", true);
            }
            if (json.has("uD")) {
                JSONObject uD = json.getJSONObject("uD");
                if (uD.has("cC")) {
                    AppUtils.setGridCountryCode(activity, uD.getString("cC"));
                }
            }
            if (json.has("updateBanner")) {
                try {
                    json.getJSONObject("updateBanner").toString();
                } catch (Exception e2) {
                }
            }
            // An explicit interstitialTimeout takes precedence. The ad section's
            // adDelayFirstInterstitialCallSec is used only when this leaves the value null.
            // Example: {"interstitialTimeout":30} gives "30"; without it, an ad value of 15 gives
            // "15".
            if (json.has("interstitialTimeout")) {
                try {
                    interstitialTimeoutSec = json.get("interstitialTimeout").toString();
                } catch (Exception e3) {
                    interstitialTimeoutSec = null;
                }
            } else {
                interstitialTimeoutSec = null;
            }
            // Reads from prefs, which still hold the last applied experimentId, before the ga
            // block can stage a new one; the default is "" when none was stored.
            editor.putString("oldExperimentId", prefs.getString("experimentId", ""));
            if (json.has("ga")) {
                JSONObject ga = json.getJSONObject("ga");
                AppUtils.syncJsonString(prefs, editor, sessionId, ga, "sampled", activity);
                AppUtils.syncJsonString(prefs, editor, sessionId, ga, "trackAll", activity);
                AppUtils.syncJsonString(prefs, editor, sessionId, ga, "experimentId", activity);
                AppUtils.syncJsonString(prefs, editor, sessionId, ga, "splitIndex", activity);
            } else {
                if (prefs.contains("sampled")) {
                    editor.remove("sampled");
                }
                if (prefs.contains("trackAll")) {
                    editor.remove("trackAll");
                }
                if (prefs.contains("experimentId")) {
                    editor.remove("experimentId");
                }
                if (prefs.contains("splitIndex")) {
                    editor.remove("splitIndex");
                }
            }
            if (json.has("ad")) {
                JSONObject adObject = json.getJSONObject("ad");
                adJson = adObject.toString();
                editor.putString("adJsonString", adJson);
                // The o7Interstitials value is stored as its own JSON array string, next to the
                // full ad object string.
                if (adObject.has("o7Interstitials")) {
                    editor.putString("o7Interstitials", CoroutineUtils.getJsonArray(adObject, "o7Interstitials").toString());
                } else if (prefs.contains("o7Interstitials")) {
                    editor.remove("o7Interstitials");
                }
                if (interstitialTimeoutSec == null && adObject.has("adDelayFirstInterstitialCallSec")) {
                    try {
                        interstitialTimeoutSec = "" + adObject.getInt("adDelayFirstInterstitialCallSec");
                    } catch (Exception e4) {
                        interstitialTimeoutSec = null;
                    }
                }
                if (adObject.has("rewardedClipsCaps")) {
                    try {
                        adObject.getJSONObject("rewardedClipsCaps").toString();
                    } catch (Exception e5) {
                    }
                }
            } else {
                if (prefs.contains("o7Interstitials")) {
                    editor.remove("o7Interstitials");
                }
                if (prefs.contains("adJsonString")) {
                    editor.remove("adJsonString");
                }
            }
            // Each news download stages shown as false and records the time in newsDownloaded.
            // requiredConnectivity falls back to "none" when the news object lacks it.
            if (json.has("news")) {
                JSONObject news = json.getJSONObject("news");
                LogUtil.infoFormat("GridManager", "Got news JSON: %s", news);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, news, "fullScreenNewsHtmlUrl", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, news, "newsId", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, news, "closeUrl", true, activity);
                AppUtils.syncJsonString(prefs, editor, sessionId, news, "appId", activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, news, "url", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, news, "videoUrl", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, news, "impUrl", true, activity);
                try {
                    editor.putString("requiredConnectivity", news.getString("requiredConnectivity"));
                } catch (Exception e6) {
                    editor.putString("requiredConnectivity", "none");
                }
                editor.putBoolean("shown", false);
                editor.putLong("newsDownloaded", System.currentTimeMillis());
            } else {
                LogUtil.warn("GridManager", "Did not get news JSON!");
            }
            // Resetting gridPage makes nextButtonUrl start again from the first button of the new
            // list.
            if (prefs.contains("gridPage")) {
                editor.remove("gridPage");
            }
            // Only the "id" string of each entry is kept, and entries without one are skipped.
            // Example: [{"id":"a"},{"x":1},{"id":"b"}] is stored as ["a","b"].
            if (json.has("eAs")) {
                JSONArray newArray = new JSONArray();
                JSONArray array = CoroutineUtils.getJsonArray(json, "eAs");
                for (int i = 0; i < array.length(); i++) {
                    try {
                        newArray.put(array.getJSONObject(i).getString("id"));
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
                editor.putString("eAs", newArray.toString());
            } else if (prefs.contains("eAs")) {
                editor.remove("eAs");
            }
            // grid.timestamp is read with getLong, so a grid without it throws and fails the whole
            // download before anything is applied.
            if (json.has("grid")) {
                JSONObject grid = json.getJSONObject("grid");
                LogUtil.infoFormat("GridManager", "Got new grid JSON: %s", grid);
                AppUtils.syncJsonStringOrRemove(prefs, editor, sessionId, grid, "fullScreenNewsHtmlUrl", "gridHtmlUrl", true, activity);
                // The raw array is stored for nextButtonUrl, while buttonUrls collects the
                // size-adjusted, host-replaced URLs that are pre-cached after apply.
                if (grid.has("buttons")) {
                    JSONArray buttons = CoroutineUtils.getJsonArray(grid, "buttons");
                    editor.putString("buttons", buttons.toString());
                    for (int i2 = 0; i2 < buttons.length(); i2++) {
                        String thisURL = buttons.getString(i2).replace("60.png", activity.getResources().getInteger(R.integer.grid_button_size) + ".png");
                        buttonUrls.add(AppUtils.replaceHostInUrl(thisURL, sessionId));
                    }
                } else if (prefs.contains("buttons")) {
                    editor.remove("buttons");
                }
                editor.putLong("gridTs", grid.getLong("timestamp"));
                // closeAfterClick defaults to true when absent.
                editor.putBoolean("gridCloseAfterClick", grid.optBoolean("closeAfterClick", true));
                if (grid.has("bP")) {
                    editor.putString("bP", grid.getString("bP"));
                } else if (prefs.contains("bP")) {
                    editor.remove("bP");
                }
            } else {
                // Without a grid section the buttons are removed, so nextButtonUrl returns null
                // until a later download supplies them.
                LogUtil.warn("GridManager", "Did not get new grid JSON!");
                if (prefs.contains("buttons")) {
                    editor.remove("buttons");
                }
            }
            if (json.has("iapuPacks")) {
                String iapuPacksJsonString = CoroutineUtils.getJsonArray(json, "iapuPacks").toString();
                // The hash covers the array's JSON text followed by the user id, so the same packs
                // give a different iapuPacksH for another user.
                String iapuPacksHash = PrivacyPolicySpan.computeHash(iapuPacksJsonString + udid);
                editor.putString("iapuPacks", iapuPacksJsonString);
                editor.putString("iapuPacksH", iapuPacksHash);
            } else if (prefs.contains("iapuPacks")) {
                editor.remove("iapuPacks");
            }
            if (json.has("cIsCs")) {
                cdnItemsConfigJson = CoroutineUtils.getJsonArray(json, "cIsCs").toString();
                editor.putString("cdnItemsConfigurationJsonString", cdnItemsConfigJson);
            } else if (prefs.contains("cdnItemsConfigurationJsonString")) {
                editor.remove("cdnItemsConfigurationJsonString");
            }
            // When ext is absent, only extJsonString is removed; the keys copied from inside ext
            // keep their earlier values.
            if (json.has("ext")) {
                JSONObject extObject = json.getJSONObject("ext");
                extJson = extObject.toString();
                editor.putString("extJsonString", extJson);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "infoBuyUrl", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "eFN", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "sFN", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "iFN", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "dFN", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "aFN", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "cFN", true, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "yFN", true, activity);
                if (extObject.has("sIts")) {
                    editor.putString("sIts", CoroutineUtils.getJsonArray(extObject, "sIts").toString());
                } else if (prefs.contains("sIts")) {
                    editor.remove("sIts");
                }
                if (extObject.has("externalGames")) {
                    editor.putString("externalGames", CoroutineUtils.getJsonArray(extObject, "externalGames").toString());
                } else if (prefs.contains("externalGames")) {
                    editor.remove("externalGames");
                }
                if (extObject.has("packsOnSale")) {
                    editor.putString("packsOnSale", CoroutineUtils.getJsonArray(extObject, "packsOnSale").toString());
                } else if (prefs.contains("packsOnSale")) {
                    editor.remove("packsOnSale");
                }
                if (extObject.has("bundleOffers")) {
                    editor.putString("bundleOffers", CoroutineUtils.getJsonArray(extObject, "bundleOffers").toString());
                } else if (prefs.contains("bundleOffers")) {
                    editor.remove("bundleOffers");
                }
                if (extObject.has("specialOffers")) {
                    editor.putString("specialOffers", CoroutineUtils.getJsonArray(extObject, "specialOffers").toString());
                } else if (prefs.contains("specialOffers")) {
                    editor.remove("specialOffers");
                }
                // These keys pass false as the flag, unlike the keys above, which pass true.
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "maxRewardedAds", false, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "rewardedAdsTimeFrameInSec", false, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "bMD", false, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "mSFM", false, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "dCI", false, activity);
                AppUtils.syncJsonStringWithFlag(prefs, editor, sessionId, extObject, "lRC", false, activity);
                if (extObject.has("cDAv")) {
                    editor.putBoolean("cDAv", extObject.getBoolean("cDAv"));
                } else if (prefs.contains("cDAv")) {
                    editor.remove("cDAv");
                }
                if (extObject.has("cDA")) {
                    editor.putBoolean("cDA", extObject.getBoolean("cDA"));
                } else if (prefs.contains("cDA")) {
                    editor.remove("cDA");
                }
                if (extObject.has("iUE")) {
                    editor.putBoolean("iUE", extObject.getBoolean("iUE"));
                } else if (prefs.contains("iUE")) {
                    editor.remove("iUE");
                }
                if (extObject.has("iD")) {
                    editor.putBoolean("iD", extObject.getBoolean("iD"));
                } else if (prefs.contains("iD")) {
                    editor.remove("iD");
                }
                if (extObject.has("jigtyUrl")) {
                    editor.putString("jigtyUrl", CoroutineUtils.getJsonArray(extObject, "jigtyUrl").toString());
                } else if (prefs.contains("jigtyUrl")) {
                    editor.remove("jigtyUrl");
                }
                if (extObject.has("nPF")) {
                    editor.putString("nPF", extObject.getString("nPF"));
                } else {
                    if (prefs.contains("nPF")) {
                        editor.remove("nPF");
                    }
                }
                if (extObject.has("nAALE")) {
                    editor.putBoolean("nAALE", extObject.getBoolean("nAALE"));
                } else {
                    // Removed without a contains check; removing an absent key from an editor has
                    // no effect.
                    editor.remove("nAALE");
                }
            } else if (prefs.contains("extJsonString")) {
                editor.remove("extJsonString");
            }
            if (json.has("rewardTargetGames")) {
                editor.putString("rewardTargetGames", CoroutineUtils.getJsonArray(json, "rewardTargetGames").toString());
            } else if (prefs.contains("rewardTargetGames")) {
                editor.remove("rewardTargetGames");
            }
            // The current data version and download time are only staged here and take effect at
            // apply. After that, the constructor stops clearing data and nextButtonUrl starts
            // returning URLs.
            editor.putInt("gridDataVersion", PrivacyPolicySpan.getDataVersion(activity));
            editor.putLong("lastGridDownload", System.currentTimeMillis());
            if (json.has("ageScreen")) {
                editor.putBoolean("ageScreen", json.getBoolean("ageScreen"));
            }
            if (json.has("asrEnabled")) {
                editor.putBoolean("asrEnabled", json.getBoolean("asrEnabled"));
            }
            if (json.has("cR")) {
                JSONObject cR = json.getJSONObject("cR");
                AppUtils.syncJsonString(prefs, editor, sessionId, cR, "eE", activity);
                AppUtils.syncJsonString(prefs, editor, sessionId, cR, "nFTE", activity);
            } else {
                if (prefs.contains("eE")) {
                    editor.remove("eE");
                }
                if (prefs.contains("nFTE")) {
                    editor.remove("nFTE");
                }
            }
            if (prefs.contains("jsonResponse")) {
                editor.remove("jsonResponse");
            }
            // apply updates the in-memory prefs at once and writes to disk in the background. The
            // listener and loadButtonImage below therefore already read the new values.
            editor.apply();
            // The listener is notified only after a successful apply, and always on the UI thread.
            if (listener != null) {
                activity.runOnUiThread(new CallbackRunnable(listener));
            }
            // Pre-cache button images that are not stored yet; a failed download is tried once more
            for (String thisUrl : buttonUrls) {
                // A malformed URL throws here and ends the loop, but the prefs are already applied
                // by then.
                if (PrivacyPolicySpan.loadCachedDrawable(activity, new URL(thisUrl)) == null && PrivacyPolicySpan.cacheImage(activity, new URL(thisUrl)) == null) {
                    PrivacyPolicySpan.cacheImage(activity, new URL(thisUrl));
                }
            }
        } catch (Exception e) {
            LogUtil.error("GridManager", e.getMessage(), e);
        } finally {
            // Runs after success and after failure alike. The first-run event is tracked whenever
            // the general config reports a first install, and then the button image is loaded on
            // this worker thread.
            GeneralConfig generalConfig = FelisCompatability.getGeneralConfig();
            if (generalConfig != null && generalConfig.isFirstInstall()) {
                AnalyticsManager.getTracker().track(new FirstRunSessionEvent());
                LogUtil.log("First install!");
            }
            if (buttonLoader != null) {
                buttonLoader.loadButtonImage();
            }
        }
    }

    /**
     * With a null reason, this only reloads the button image from the stored data. Otherwise it
     * first asks AnalyticsManager to refresh. The image load always runs on a worker, and its
     * errors are logged.
     */
    public void refreshGrid(RefreshReason reason) {
        if (reason != null) {
            AnalyticsManager.getInstance().refresh(reason);
        }
        AppDispatchers.getWorker().execute(() -> {
            try {
                this.buttonLoader.loadButtonImage();
            } catch (Exception e) {
                LogUtil.error("GridManager", e.getMessage(), e);
            }
        });
    }

    /**
     * Only Loading and Failure are handled: Loading starts a grid download, Failure reports the
     * error, and any other result is only logged.
     */
    public void onConfigEvent(FetchResult event) {
        LogUtil.debug("GridManager", "received config event: " + event);
        if (event instanceof FetchResult.Loading) {
            scheduleGridDownload();
        } else if (event instanceof FetchResult.Failure) {
            onConfigError(((FetchResult.Failure) event).exception);
        }
    }

    @UiThread
    public final void onConfigError(Exception exception) {
        ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            // A null message is still reported, as the text "Exception: null".
            String message = exception.getMessage();
            ((GridErrorAdapter) errorListener).owner().manager.tracker.trackEvent("_OnFreshGridDataError", "Exception: " + message);
        }
    }

    @UiThread
    public final void scheduleGridDownload() {
        // The lambda reads buttonLoader, listener and activity when it runs on the worker thread,
        // so a listener set after scheduling is still used.
        AppDispatchers.getWorker().execute(() -> downloadGrid(this.buttonLoader, this.listener, this.activity));
    }
}
