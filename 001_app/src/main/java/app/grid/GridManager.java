/*
 * Keeps remote-config data mirrored in the "prefs" SharedPreferences and a few static strings, and
 * keeps the grid button image in step with it. The constructor discards stale grid data after an
 * app version change and observes the config fetch state until the activity is destroyed. An Idle
 * state schedules updateGridData on the worker executor, which parses the raw config, stages the
 * keys in one editor, applies it, posts the ReadyCallback to the UI thread and prefetches button
 * images. A Failed state goes to the error listener. Whether the update succeeds or fails, it ends
 * by having GridButtonLoader reload the button image.
 */
package app.grid;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ixtenix.funnetworks.grid.AnalyticsTrackerConfiguration;
import com.ixtenix.funnetworks.grid.UserAcquisitionConfiguration;

import app.analytics.factory.ServiceLocator;
import app.bridge.ErrorListenerBridge;
import app.build.R;
import app.context.lifecycle.PushRegistrar;
import app.executor.AppDispatchers;
import app.felis.bridge.ConfigSync;
import app.remote.config.model.ConfigCountryInfo;
import app.remote.config.model.ConfigEvents;
import app.remote.config.model.FetchState;
import app.session.firstrun.FirstRunSessionEvent;
import app.util.AppUtils;
import app.util2.AppVersionHelper;
import app.util2.DebugLog;
import app.util2.FilterState;

import java.net.URL;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridManager {
    /**
     * These are process-wide copies of config sections, set by updateGridData on the worker
     * thread. adJsonString, cdnItemsConfigurationJsonString and extJsonString keep their last
     * value when a later config lacks the section, even though the matching preference is removed
     * then.
     */
    public static String adJsonString;
    public static String cdnItemsConfigurationJsonString;
    public static String extJsonString;
    /**
     * Holds either the "interstitialTimeout" object as JSON text or, failing that, the ad
     * section's adDelayFirstInterstitialCallSec as a decimal string. It is null when neither is
     * usable.
     */
    public static String interstitialTimeout;
    /**
     * Top-level config keys copied in bulk. prefKeys go through syncJsonString, stringKeys through
     * putStringFromJson, and urlKeys through syncJsonBoolean with true as its flag.
     */
    public static String[] prefKeys = {"subscriptionEmail", "subscribed", "musicVideoName", "musicVideoTitle", "subscribedPush", "videoGalleryMaxAge", "videoGalleryBadge", "videoGalleryBadgeTimestamp", "rewardedPushRequest", "generatedUdid", "generatedUid", "videoButtonBadge"};
    public static String[] stringKeys = {"promoVideoText", "sendFbFormat", "sendSmsFormat", "renrenPageId", "assetsURLPrefix", "iapFreeOffersCount", "reportingId"};
    public static String[] urlKeys = {"aboutFBUrl", "aboutTWUrl", "promoVideoUrl", "promoVideoClickUrl", "promoVideoImpressionUrl", "fblIAP", "gridHtmlUrl", "musicVideoBuyUrl", "musicVideoFullVersionUrl", "musicVideoUrl", "musicVideoBuyLabel", "reportingUrl", "rateAppUrl", "videoGalleryHtmlUrl", "buttonShopUrl"};
    public final Activity activity;
    public final GridButtonLoader gridButtonLoader;
    /**
     * Set from outside after construction. The code casts each of these to a bridge type, so it
     * must be that bridge type or the cast fails.
     */
    public GridListener gridListener;
    public ErrorListener errorListener;
    public ReadyCallback readyCallback;

    /**
     * Marker interface with no methods. onGridDataError reaches the tracker by casting it to
     * ErrorListenerBridge.
     */
    public interface ErrorListener {
    }

    /**
     * Marker interface. GridButtonLoader casts it to GridListenerBridge to notify the error
     * listener behind it.
     */
    public interface GridListener {
    }

    /**
     * updateGridData hands this callback to ReadyRunnable on the UI thread, which casts it to
     * ReadyCallbackBridge and calls onReady.
     */
    public interface ReadyCallback {
        void onGridDownloaded();
    }

    /**
     * buttonViewId is the view id of the grid button image.
     */
    public GridManager(Activity activity, int buttonViewId) {
        // The activity must also be a LifecycleOwner, because the observer cleanup below casts it.
        this.activity = activity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("prefs", 0);
        this.gridButtonLoader = new GridButtonLoader(this, activity, sharedPreferences, buttonViewId);
        // Grid data counts as stale when a download exists and was written under a different
        // version code. A missing gridDataVersion counts as version 1.
        int storedVersion = sharedPreferences.getInt("gridDataVersion", 1);
        if (sharedPreferences.getLong("lastGridDownload", 0) != 0 && storedVersion != FilterState.getVersionCode(this.activity)) {
            DebugLog.logDebugArg("GridManager", "Old Grid data version %s detected. Clearing...", Integer.valueOf(storedVersion));
            if (!sharedPreferences.contains("bsb_pid")) {
                PushRegistrar.registerIfNeeded(this.activity, true);
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (sharedPreferences.contains("updateUrl")) {
                edit.remove("updateUrl");
            }
            edit.putBoolean("shown", true);
            // Zeroing lastGridDownload makes getButtonUrl return null until updateGridData
            // succeeds and stores a new time. shown is set to true here, while each fresh news
            // section resets it to false.
            edit.putLong("lastGridDownload", 0);
            edit.putLong("videoGalleryTs", 0);
            edit.apply();
            FilterState.deleteFile(this.activity, "gridData");
            FilterState.deleteFile(this.activity, "jsonResponse");
            FilterState.deleteFile(this.activity, "jsonResponseUnity");
        }
        // observeForever keeps the observer registered, and through it this manager and its
        // activity, until removeObserver is called. LiveData delivers each state on the main
        // thread, which is why the handlers below are UI-thread methods.
        final LiveData<FetchState> stateData = ServiceLocator.getConfig().observeState();
        final Observer<FetchState> stateObserver = this::onConfigEvent;
        stateData.observeForever(stateObserver);
        // The observation is removed when the owning activity is destroyed.
        ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                stateData.removeObserver(stateObserver);
            }
        });
    }

    /**
     * configEvents is optional: null skips the config refresh. Either way, the button image is
     * reloaded on the worker executor from whatever the preferences hold now.
     */
    public void refresh(ConfigEvents configEvents) {
        if (configEvents != null) {
            ServiceLocator.getConfig().refresh(configEvents);
        }
        AppDispatchers.getWorker().execute(new Runnable() {
            public void run() {
                try {
                    GridManager.this.gridButtonLoader.loadButtonImage();
                } catch (Exception e) {
                    DebugLog.logError("GridManager", e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Only Idle and Failed trigger work; any other FetchState is just logged.
     */
    public void onConfigEvent(FetchState fetchState) {
        DebugLog.logInfo("GridManager", "received config event: " + fetchState);
        if (fetchState instanceof FetchState.Idle) {
            scheduleGridUpdate();
        } else if (fetchState instanceof FetchState.Failed) {
            onGridDataError(((FetchState.Failed) fetchState).getException());
        }
    }

    @UiThread
    public final void onGridDataError(Exception exc) {
        // Nothing happens without an error listener. The event text is "Exception: " plus the
        // message, which reads "Exception: null" for an exception without a message.
        if (this.errorListener != null) {
            String message = exc.getMessage();
            ((ErrorListenerBridge) this.errorListener).outer.errorListener.tracker.logEvent("_OnFreshGridDataError", "Exception: " + message);
        }
    }

    @UiThread
    public final void scheduleGridUpdate() {
        // The lambda reads gridButtonLoader, readyCallback and activity when it runs on the
        // worker, not when it is scheduled. A callback set in between is therefore still used.
        AppDispatchers.getWorker().execute(() -> updateGridData(this.gridButtonLoader, this.readyCallback, this.activity));
    }

    @WorkerThread
    public final void updateGridData(GridButtonLoader gridButtonLoader, ReadyCallback readyCallback, Activity activity) {
        // All writes are staged in one editor and applied once near the end. Any exception before
        // that apply drops every staged edit, so a failed update leaves those preferences as they
        // were.
        JSONObject config;
        String uid = ServiceLocator.getEnvironmentInfo().getUid();
        // Collects resized, host-replaced button URLs from the grid section for the prefetch loop
        // that runs after apply.
        LinkedList<String> buttonUrls = new LinkedList<>();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("prefs", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        try {
            // A missing raw config and invalid JSON both leave config null, which later takes the
            // throw branch.
            String rawConfig = ConfigSync.loadRawConfig();
            config = rawConfig != null ? new JSONObject(rawConfig) : null;
        } catch (JSONException e) {
            DebugLog.logWarningWithCause("Invalid json returned from Felis", e);
            config = null;
        }
        AppVersionHelper.saveVersionCode(activity);
        // The value from AppUtils.serverBaseUrl, held as countryCode, is passed to every sync
        // helper below.
        String countryCode = AppUtils.serverBaseUrl();
        try {
            if (config != null) {
                for (String key : stringKeys) {
                    AppUtils.putStringFromJson(edit, countryCode, config, key, activity);
                }
                for (String key : prefKeys) {
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, config, key, activity);
                }
                for (String key : urlKeys) {
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, config, key, true, activity);
                }
                AppVersionHelper.saveVersionCode(activity);
                StoreConfigParser.applyRemoteConfig(activity, sharedPreferences, edit, config, uid, countryCode);
                // The uAC and pC sections are handed to their configuration classes with the
                // application context rather than the activity.
                if (config.has("uAC")) {
                    UserAcquisitionConfiguration.onReceiveNewGrid(config.getJSONObject("uAC"), activity.getApplicationContext());
                }
                // Most sections below follow one rule: a present key is copied and an absent one
                // removes the stored copy, so preferences do not keep values the latest config
                // dropped. pPU, ageScreen, asrEnabled and the uD country code are only ever
                // written, so an old value survives when the key disappears.
                if (config.has("uH")) {
                    edit.putString("uH", config.getString("uH"));
                } else {
                    edit.remove("uH");
                }
                if (config.has("pC")) {
                    JSONObject trackerConfig = config.getJSONObject("pC");
                    AnalyticsTrackerConfiguration.onReceiveNewGrid(trackerConfig, activity.getApplicationContext());
                    // sCCO defaults to true both when pC lacks it and when pC is absent.
                    if (trackerConfig.has("sCCO")) {
                        edit.putBoolean("sCCO", trackerConfig.getBoolean("sCCO"));
                    } else {
                        edit.putBoolean("sCCO", true);
                    }
                    if (trackerConfig.has("pPU")) {
                        edit.putString("pPU", trackerConfig.getString("pPU"));
                    }
                } else {
                    edit.putBoolean("sCCO", true);
                }
                if (config.has("uD")) {
                    JSONObject userData = config.getJSONObject("uD");
                    // The country code inside uD is saved through AppUtils.saveCountryCode rather
                    // than the editor, so it is stored whether or not the update later completes.
                    if (userData.has("cC")) {
                        AppUtils.saveCountryCode(activity, userData.getString("cC"));
                    }
                }
                if (config.has("updateBanner")) {
                    try {
                        config.getJSONObject("updateBanner").toString();
                    } catch (Exception unused) {
                    }
                }
                // interstitialTimeout is settled here first. The ad section's
                // adDelayFirstInterstitialCallSec fills it only when this key is missing or is not
                // an object.
                if (config.has("interstitialTimeout")) {
                    try {
                        interstitialTimeout = config.getJSONObject("interstitialTimeout").toString();
                    } catch (Exception unused2) {
                        interstitialTimeout = null;
                    }
                } else {
                    interstitialTimeout = null;
                }
                // The previous experimentId is saved before the ga block can overwrite or remove
                // it, so this order must stay.
                edit.putString("oldExperimentId", sharedPreferences.getString("experimentId", ""));
                if (config.has("ga")) {
                    JSONObject gaConfig = config.getJSONObject("ga");
                    // With ga present, each of the four keys is synced. Without it, all four are
                    // removed.
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, gaConfig, "sampled", activity);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, gaConfig, "trackAll", activity);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, gaConfig, "experimentId", activity);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, gaConfig, "splitIndex", activity);
                } else {
                    if (sharedPreferences.contains("sampled")) {
                        edit.remove("sampled");
                    }
                    if (sharedPreferences.contains("trackAll")) {
                        edit.remove("trackAll");
                    }
                    if (sharedPreferences.contains("experimentId")) {
                        edit.remove("experimentId");
                    }
                    if (sharedPreferences.contains("splitIndex")) {
                        edit.remove("splitIndex");
                    }
                }
                if (config.has("ad")) {
                    JSONObject adConfig = config.getJSONObject("ad");
                    // The whole ad section is kept as text, both in the static field and in
                    // preferences.
                    adJsonString = adConfig.toString();
                    edit.putString("adJsonString", adJsonString);
                    if (adConfig.has("o7Interstitials")) {
                        edit.putString("o7Interstitials", AppUtils.getJsonArray(adConfig, "o7Interstitials").toString());
                    } else if (sharedPreferences.contains("o7Interstitials")) {
                        edit.remove("o7Interstitials");
                    }
                    // This is a fallback only. For example, adDelayFirstInterstitialCallSec 30
                    // with no interstitialTimeout key gives "30"; a non-integer value leaves it
                    // null.
                    if (interstitialTimeout == null && adConfig.has("adDelayFirstInterstitialCallSec")) {
                        try {
                            interstitialTimeout = "" + adConfig.getInt("adDelayFirstInterstitialCallSec");
                        } catch (Exception unused3) {
                            interstitialTimeout = null;
                        }
                    }
                    if (adConfig.has("rewardedClipsCaps")) {
                        try {
                            adConfig.getJSONObject("rewardedClipsCaps").toString();
                        } catch (Exception unused4) {
                        }
                    }
                } else {
                    if (sharedPreferences.contains("o7Interstitials")) {
                        edit.remove("o7Interstitials");
                    }
                    if (sharedPreferences.contains("adJsonString")) {
                        edit.remove("adJsonString");
                    }
                }
                // Each news section marks the news unseen and stamps newsDownloaded with the
                // current time in milliseconds.
                if (config.has("news")) {
                    JSONObject newsConfig = config.getJSONObject("news");
                    DebugLog.logInfoArg("GridManager", "Got news JSON: %s", newsConfig);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, newsConfig, "fullScreenNewsHtmlUrl", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, newsConfig, "newsId", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, newsConfig, "closeUrl", true, activity);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, newsConfig, "appId", activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, newsConfig, "url", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, newsConfig, "videoUrl", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, newsConfig, "impUrl", true, activity);
                    try {
                        // getString throws when requiredConnectivity is missing, so the catch
                        // stores "none" as the default.
                        edit.putString("requiredConnectivity", newsConfig.getString("requiredConnectivity"));
                    } catch (Exception unused5) {
                        edit.putString("requiredConnectivity", "none");
                    }
                    edit.putBoolean("shown", false);
                    edit.putLong("newsDownloaded", System.currentTimeMillis());
                } else {
                    DebugLog.logWarning("GridManager", "Did not get news JSON!");
                }
                // Removing gridPage makes GridButtonLoader start again from the first button of
                // the new list.
                if (sharedPreferences.contains("gridPage")) {
                    edit.remove("gridPage");
                }
                if (config.has("eAs")) {
                    JSONArray eAsIds = new JSONArray();
                    // Only the id strings of the eAs objects are kept, and entries without a
                    // readable id are skipped. For example, [{"id":"a"},{},{"id":"b"}] is stored
                    // as ["a","b"].
                    JSONArray eAs = AppUtils.getJsonArray(config, "eAs");
                    for (int i = 0; i < eAs.length(); i++) {
                        try {
                            eAsIds.put(eAs.getJSONObject(i).getString("id"));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    edit.putString("eAs", eAsIds.toString());
                } else if (sharedPreferences.contains("eAs")) {
                    edit.remove("eAs");
                }
                if (config.has("grid")) {
                    JSONObject gridConfig = config.getJSONObject("grid");
                    DebugLog.logInfoArg("GridManager", "Got new grid JSON: %s", gridConfig);
                    AppUtils.syncJsonValue(sharedPreferences, edit, countryCode, gridConfig, "fullScreenNewsHtmlUrl", "gridHtmlUrl", true, activity);
                    // Button URLs are stored unchanged under "buttons". The prefetch list gets the
                    // size substitution plus AppUtils.replaceHosts.
                    if (gridConfig.has("buttons")) {
                        JSONArray buttons = AppUtils.getJsonArray(gridConfig, "buttons");
                        edit.putString("buttons", buttons.toString());
                        for (int i2 = 0; i2 < buttons.length(); i2++) {
                            buttonUrls.add(AppUtils.replaceHosts(buttons.getString(i2).replace("60.png", activity.getResources().getInteger(R.integer.grid_button_size) + ".png"), countryCode));
                        }
                    } else if (sharedPreferences.contains("buttons")) {
                        edit.remove("buttons");
                    }
                    // A grid section without a timestamp throws here, which turns the whole call
                    // into a failed update.
                    edit.putLong("gridTs", gridConfig.getLong("timestamp"));
                    // closeAfterClick defaults to true when absent.
                    edit.putBoolean("gridCloseAfterClick", gridConfig.optBoolean("closeAfterClick", true));
                    if (gridConfig.has("bP")) {
                        edit.putString("bP", gridConfig.getString("bP"));
                    } else if (sharedPreferences.contains("bP")) {
                        edit.remove("bP");
                    }
                } else {
                    DebugLog.logWarning("GridManager", "Did not get new grid JSON!");
                    if (sharedPreferences.contains("buttons")) {
                        edit.remove("buttons");
                    }
                }
                if (config.has("iapuPacks")) {
                    String iapuPacks = AppUtils.getJsonArray(config, "iapuPacks").toString();
                    // The hash covers the packs text followed by uid; packs "[]" with uid "u1"
                    // hash the string "[]u1". It is stored next to the packs.
                    String hash = FilterState.hash(iapuPacks + uid);
                    edit.putString("iapuPacks", iapuPacks);
                    edit.putString("iapuPacksH", hash);
                } else if (sharedPreferences.contains("iapuPacks")) {
                    edit.remove("iapuPacks");
                }
                if (config.has("cIsCs")) {
                    cdnItemsConfigurationJsonString = AppUtils.getJsonArray(config, "cIsCs").toString();
                    edit.putString("cdnItemsConfigurationJsonString", cdnItemsConfigurationJsonString);
                } else if (sharedPreferences.contains("cdnItemsConfigurationJsonString")) {
                    edit.remove("cdnItemsConfigurationJsonString");
                }
                if (config.has("ext")) {
                    JSONObject extConfig = config.getJSONObject("ext");
                    // extJsonString holds the whole ext section as text, while the keys below are
                    // also stored one by one.
                    extJsonString = extConfig.toString();
                    edit.putString("extJsonString", extJsonString);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "infoBuyUrl", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "eFN", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "sFN", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "iFN", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "dFN", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "aFN", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "cFN", true, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "yFN", true, activity);
                    if (extConfig.has("sIts")) {
                        edit.putString("sIts", AppUtils.getJsonArray(extConfig, "sIts").toString());
                    } else if (sharedPreferences.contains("sIts")) {
                        edit.remove("sIts");
                    }
                    if (extConfig.has("externalGames")) {
                        edit.putString("externalGames", AppUtils.getJsonArray(extConfig, "externalGames").toString());
                    } else if (sharedPreferences.contains("externalGames")) {
                        edit.remove("externalGames");
                    }
                    if (extConfig.has("packsOnSale")) {
                        edit.putString("packsOnSale", AppUtils.getJsonArray(extConfig, "packsOnSale").toString());
                    } else if (sharedPreferences.contains("packsOnSale")) {
                        edit.remove("packsOnSale");
                    }
                    if (extConfig.has("bundleOffers")) {
                        edit.putString("bundleOffers", AppUtils.getJsonArray(extConfig, "bundleOffers").toString());
                    } else if (sharedPreferences.contains("bundleOffers")) {
                        edit.remove("bundleOffers");
                    }
                    if (extConfig.has("specialOffers")) {
                        edit.putString("specialOffers", AppUtils.getJsonArray(extConfig, "specialOffers").toString());
                    } else if (sharedPreferences.contains("specialOffers")) {
                        edit.remove("specialOffers");
                    }
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "maxRewardedAds", false, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "rewardedAdsTimeFrameInSec", false, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "bMD", false, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "mSFM", false, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "dCI", false, activity);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, extConfig, "lRC", false, activity);
                    if (extConfig.has("cDAv")) {
                        edit.putBoolean("cDAv", extConfig.getBoolean("cDAv"));
                    } else if (sharedPreferences.contains("cDAv")) {
                        edit.remove("cDAv");
                    }
                    if (extConfig.has("cDA")) {
                        edit.putBoolean("cDA", extConfig.getBoolean("cDA"));
                    } else if (sharedPreferences.contains("cDA")) {
                        edit.remove("cDA");
                    }
                    if (extConfig.has("iUE")) {
                        edit.putBoolean("iUE", extConfig.getBoolean("iUE"));
                    } else if (sharedPreferences.contains("iUE")) {
                        edit.remove("iUE");
                    }
                    if (extConfig.has("iD")) {
                        edit.putBoolean("iD", extConfig.getBoolean("iD"));
                    } else if (sharedPreferences.contains("iD")) {
                        edit.remove("iD");
                    }
                    if (extConfig.has("jigtyUrl")) {
                        edit.putString("jigtyUrl", AppUtils.getJsonArray(extConfig, "jigtyUrl").toString());
                    } else if (sharedPreferences.contains("jigtyUrl")) {
                        edit.remove("jigtyUrl");
                    }
                    if (extConfig.has("nPF")) {
                        edit.putString("nPF", extConfig.getString("nPF"));
                    } else if (sharedPreferences.contains("nPF")) {
                        edit.remove("nPF");
                    }
                    if (extConfig.has("nAALE")) {
                        // nAALE is removed whenever ext lacks it, whether or not it was stored.
                        edit.putBoolean("nAALE", extConfig.getBoolean("nAALE"));
                    } else {
                        edit.remove("nAALE");
                    }
                } else if (sharedPreferences.contains("extJsonString")) {
                    edit.remove("extJsonString");
                }
                if (config.has("rewardTargetGames")) {
                    edit.putString("rewardTargetGames", AppUtils.getJsonArray(config, "rewardTargetGames").toString());
                } else if (sharedPreferences.contains("rewardTargetGames")) {
                    edit.remove("rewardTargetGames");
                }
                // The constructor compares against this version code on the next start. A nonzero
                // lastGridDownload is what lets getButtonUrl return a URL.
                edit.putInt("gridDataVersion", FilterState.getVersionCode(activity));
                edit.putLong("lastGridDownload", System.currentTimeMillis());
                if (config.has("ageScreen")) {
                    edit.putBoolean("ageScreen", config.getBoolean("ageScreen"));
                }
                if (config.has("asrEnabled")) {
                    edit.putBoolean("asrEnabled", config.getBoolean("asrEnabled"));
                }
                if (config.has("cR")) {
                    JSONObject crConfig = config.getJSONObject("cR");
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, crConfig, "eE", activity);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, crConfig, "nFTE", activity);
                } else {
                    if (sharedPreferences.contains("eE")) {
                        edit.remove("eE");
                    }
                    if (sharedPreferences.contains("nFTE")) {
                        edit.remove("nFTE");
                    }
                }
                if (sharedPreferences.contains("jsonResponse")) {
                    edit.remove("jsonResponse");
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the ReadyCallback posted next already sees the new values.
                edit.apply();
                if (readyCallback != null) {
                    // The callback is posted before the prefetch loop, so it does not wait for it.
                    activity.runOnUiThread(new ReadyRunnable(readyCallback));
                }
                // Make sure every grid button image is available locally
                for (String buttonUrl : buttonUrls) {
                    // Each URL is checked first as a stored drawable, then as a cached file, and
                    // findCachedFile is called once more when both return null. A malformed URL
                    // throws into the catch and ends the loop after the preferences have already
                    // been applied.
                    if (FilterState.loadDrawable(activity, new URL(buttonUrl)) == null && FilterState.findCachedFile(activity, new URL(buttonUrl)) == null) {
                        FilterState.findCachedFile(activity, new URL(buttonUrl));
                    }
                }
            } else {
                // A null config ends up here, so the failure is logged by the catch below while
                // the finally block still runs.
                throw new Exception("Grid could not be downloaded from GAE");
            }
        } catch (Exception e4) {
            DebugLog.logError("GridManager", e4.getMessage(), e4);
        } finally {
            // This block runs on success and on failure. The first-run event is tracked whenever
            // the country info reports a first install, and the button image is then reloaded on
            // this worker thread from whatever the preferences hold.
            ConfigCountryInfo countryInfo = ConfigSync.loadCountryInfo();
            if (countryInfo != null && countryInfo.isFirstInstall()) {
                ServiceLocator.getAnalytics().trackEvent(new FirstRunSessionEvent());
                DebugLog.log("First install!");
            }
            if (gridButtonLoader != null) {
                gridButtonLoader.loadButtonImage();
            }
        }
    }
}
