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

/**
 * Copies the fetched remote config into the "prefs" SharedPreferences and the static fields below,
 * then reloads the grid button image. Updates run on a worker thread. Ready and button callbacks
 * are posted to the UI thread.
 */
public class GridManager {
    /**
     * These statics are shared by all instances and are rewritten on the worker thread by every
     * successful update.
     */
    public static String adJsonString;
    public static String cdnItemsConfigurationJsonString;
    public static String extJsonString;
    public static String interstitialTimeout;
    /**
     * Each list below is synced key by key in updateGridData: stringKeys through
     * putStringFromJson, prefKeys through syncJsonString, and urlKeys through syncJsonBoolean with
     * true.
     */
    public static String[] prefKeys = {"subscriptionEmail", "subscribed", "musicVideoName", "musicVideoTitle", "subscribedPush", "videoGalleryMaxAge", "videoGalleryBadge", "videoGalleryBadgeTimestamp", "rewardedPushRequest", "generatedUdid", "generatedUid", "videoButtonBadge"};
    public static String[] stringKeys = {"promoVideoText", "sendFbFormat", "sendSmsFormat", "renrenPageId", "assetsURLPrefix", "iapFreeOffersCount", "reportingId"};
    public static String[] urlKeys = {"aboutFBUrl", "aboutTWUrl", "promoVideoUrl", "promoVideoClickUrl", "promoVideoImpressionUrl", "fblIAP", "gridHtmlUrl", "musicVideoBuyUrl", "musicVideoFullVersionUrl", "musicVideoUrl", "musicVideoBuyLabel", "reportingUrl", "rateAppUrl", "videoGalleryHtmlUrl", "buttonShopUrl"};
    public final Activity activity;
    public final GridButtonLoader gridButtonLoader;
    public GridListener gridListener;
    public ErrorListener errorListener;
    public ReadyCallback readyCallback;

    public interface ErrorListener {
    }

    public interface GridListener {
    }

    public interface ReadyCallback {
        void onGridDownloaded();
    }

    /**
     * buttonViewId is the view id of the grid button image.
     */
    public GridManager(Activity activity, int buttonViewId) {
        this.activity = activity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("prefs", 0);
        this.gridButtonLoader = new GridButtonLoader(this, activity, sharedPreferences, buttonViewId);
        int storedVersion = sharedPreferences.getInt("gridDataVersion", 1);
        // Stale data is cleared only after at least one download and only when the stored version
        // differs from the app's version code. For example, stored 41 and app 42 clears it. A
        // missing value counts as 1.
        if (sharedPreferences.getLong("lastGridDownload", 0) != 0 && storedVersion != FilterState.getVersionCode(this.activity)) {
            DebugLog.logDebugArg("GridManager", "Old Grid data version %s detected. Clearing...", Integer.valueOf(storedVersion));
            // Push registration is forced only while bsb_pid is not yet stored.
            if (!sharedPreferences.contains("bsb_pid")) {
                PushRegistrar.registerIfNeeded(this.activity, true);
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (sharedPreferences.contains("updateUrl")) {
                edit.remove("updateUrl");
            }
            // updateGridData sets this back to false when news arrives.
            edit.putBoolean("shown", true);
            // While this is 0, getButtonUrl returns null until the next successful update writes a
            // timestamp.
            edit.putLong("lastGridDownload", 0);
            edit.putLong("videoGalleryTs", 0);
            edit.apply();
            FilterState.deleteFile(this.activity, "gridData");
            FilterState.deleteFile(this.activity, "jsonResponse");
            FilterState.deleteFile(this.activity, "jsonResponseUnity");
        }
        // observeForever has no lifecycle owner, so this manager receives every fetch state change
        // for as long as the observation stays registered.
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
     * A null configEvents skips the refetch and only reloads the button image.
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
     * Idle triggers a full update and Failed reports the error. Any other state is only logged.
     */
    public void onConfigEvent(FetchState fetchState) {
        DebugLog.logInfo("GridManager", "received config event: " + fetchState);
        if (fetchState instanceof FetchState.Idle) {
            scheduleGridUpdate();
        } else if (fetchState instanceof FetchState.Failed) {
            onGridDataError(((FetchState.Failed) fetchState).getException());
        }
    }

    /**
     * Does nothing without an errorListener, which must be an ErrorListenerBridge. A null message
     * is logged as "Exception: null".
     */
    @UiThread
    public final void onGridDataError(Exception exc) {
        if (this.errorListener != null) {
            String message = exc.getMessage();
            ((ErrorListenerBridge) this.errorListener).outer.errorListener.tracker.logEvent("_OnFreshGridDataError", "Exception: " + message);
        }
    }

    @UiThread
    public final void scheduleGridUpdate() {
        // readyCallback is read when the task is queued, so a callback set afterwards is not used
        // by this run.
        AppDispatchers.getWorker().execute(() -> updateGridData(this.gridButtonLoader, this.readyCallback, this.activity));
    }

    @WorkerThread
    public final void updateGridData(GridButtonLoader gridButtonLoader2, ReadyCallback readyCallback2, Activity activity2) {
        JSONObject jSONObject;
        String uid = ServiceLocator.getEnvironmentInfo().getUid();
        LinkedList linkedList = new LinkedList();
        SharedPreferences sharedPreferences = activity2.getSharedPreferences("prefs", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        try {
            String rawConfig = ConfigSync.loadRawConfig();
            // A missing or invalid config reaches the throw below. The finally block still runs.
            jSONObject = rawConfig != null ? new JSONObject(rawConfig) : null;
        } catch (JSONException e) {
            DebugLog.logWarningWithCause("Invalid json returned from Felis", e);
            jSONObject = null;
        }
        AppVersionHelper.saveVersionCode(activity2);
        String countryCode = AppUtils.serverBaseUrl();
        try {
            if (jSONObject != null) {
                for (String str2 : stringKeys) {
                    AppUtils.putStringFromJson(edit, countryCode, jSONObject, str2, activity2);
                }
                for (String str3 : prefKeys) {
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject, str3, activity2);
                }
                for (String str4 : urlKeys) {
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject, str4, true, activity2);
                }
                AppVersionHelper.saveVersionCode(activity2);
                StoreConfigParser.applyRemoteConfig(activity2, sharedPreferences, edit, jSONObject, uid, countryCode);
                if (jSONObject.has("uAC")) {
                    UserAcquisitionConfiguration.onReceiveNewGrid(jSONObject.getJSONObject("uAC"), activity2.getApplicationContext());
                }
                // uH mirrors the config: it is stored when present and removed when absent.
                if (jSONObject.has("uH")) {
                    edit.putString("uH", jSONObject.getString("uH"));
                } else {
                    edit.remove("uH");
                }
                if (jSONObject.has("pC")) {
                    JSONObject jSONObject3 = jSONObject.getJSONObject("pC");
                    AnalyticsTrackerConfiguration.onReceiveNewGrid(jSONObject3, activity2.getApplicationContext());
                    // sCCO defaults to true, both when pC lacks it and when pC itself is absent.
                    if (jSONObject3.has("sCCO")) {
                        edit.putBoolean("sCCO", jSONObject3.getBoolean("sCCO"));
                    } else {
                        edit.putBoolean("sCCO", true);
                    }
                    // A missing pPU keeps the previously stored value.
                    if (jSONObject3.has("pPU")) {
                        edit.putString("pPU", jSONObject3.getString("pPU"));
                    }
                } else {
                    edit.putBoolean("sCCO", true);
                }
                if (jSONObject.has("uD")) {
                    JSONObject jSONObject4 = jSONObject.getJSONObject("uD");
                    if (jSONObject4.has("cC")) {
                        AppUtils.saveCountryCode(activity2, jSONObject4.getString("cC"));
                    }
                }
                if (jSONObject.has("updateBanner")) {
                    try {
                        jSONObject.getJSONObject("updateBanner").toString();
                    } catch (Exception unused) {
                    }
                }
                // The top-level interstitialTimeout is reset on every update, so an earlier value
                // never survives. A value that is not an object also leaves it null.
                if (jSONObject.has("interstitialTimeout")) {
                    try {
                        interstitialTimeout = jSONObject.getJSONObject("interstitialTimeout").toString();
                    } catch (Exception unused2) {
                        interstitialTimeout = null;
                    }
                } else {
                    interstitialTimeout = null;
                }
                // Reads the pre-update experimentId. Pending edits are not visible in
                // sharedPreferences, so this still sees the old value even though the ga block
                // below rewrites it.
                edit.putString("oldExperimentId", sharedPreferences.getString("experimentId", ""));
                if (jSONObject.has("ga")) {
                    JSONObject jSONObject5 = jSONObject.getJSONObject("ga");
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject5, "sampled", activity2);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject5, "trackAll", activity2);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject5, "experimentId", activity2);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject5, "splitIndex", activity2);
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
                if (jSONObject.has("ad")) {
                    JSONObject jSONObject6 = jSONObject.getJSONObject("ad");
                    adJsonString = jSONObject6.toString();
                    edit.putString("adJsonString", adJsonString);
                    if (jSONObject6.has("o7Interstitials")) {
                        edit.putString("o7Interstitials", AppUtils.getJsonArray(jSONObject6, "o7Interstitials").toString());
                    } else if (sharedPreferences.contains("o7Interstitials")) {
                        edit.remove("o7Interstitials");
                    }
                    // This depends on the block above: ad.adDelayFirstInterstitialCallSec is used
                    // only when no top-level interstitialTimeout was found. For example, a value
                    // of 5 gives "5".
                    if (interstitialTimeout == null && jSONObject6.has("adDelayFirstInterstitialCallSec")) {
                        try {
                            interstitialTimeout = "" + jSONObject6.getInt("adDelayFirstInterstitialCallSec");
                        } catch (Exception unused3) {
                            interstitialTimeout = null;
                        }
                    }
                    if (jSONObject6.has("rewardedClipsCaps")) {
                        try {
                            jSONObject6.getJSONObject("rewardedClipsCaps").toString();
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
                if (jSONObject.has("news")) {
                    JSONObject jSONObject7 = jSONObject.getJSONObject("news");
                    DebugLog.logInfoArg("GridManager", "Got news JSON: %s", jSONObject7);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject7, "fullScreenNewsHtmlUrl", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject7, "newsId", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject7, "closeUrl", true, activity2);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject7, "appId", activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject7, "url", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject7, "videoUrl", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject7, "impUrl", true, activity2);
                    // A missing requiredConnectivity is stored as "none".
                    try {
                        edit.putString("requiredConnectivity", jSONObject7.getString("requiredConnectivity"));
                    } catch (Exception unused5) {
                        edit.putString("requiredConnectivity", "none");
                    }
                    edit.putBoolean("shown", false);
                    edit.putLong("newsDownloaded", System.currentTimeMillis());
                } else {
                    DebugLog.logWarning("GridManager", "Did not get news JSON!");
                }
                // Removing gridPage makes getButtonUrl start again at the first button after every
                // update.
                if (sharedPreferences.contains("gridPage")) {
                    edit.remove("gridPage");
                }
                // Only the id of each entry is kept, and entries without one are skipped. For
                // example, [{"id":"a"},{"x":1}] stores ["a"].
                if (jSONObject.has("eAs")) {
                    JSONArray jSONArray = new JSONArray();
                    JSONArray jsonArray = AppUtils.getJsonArray(jSONObject, "eAs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            jSONArray.put(jsonArray.getJSONObject(i).getString("id"));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    edit.putString("eAs", jSONArray.toString());
                } else if (sharedPreferences.contains("eAs")) {
                    edit.remove("eAs");
                }
                if (jSONObject.has("grid")) {
                    JSONObject jSONObject8 = jSONObject.getJSONObject("grid");
                    DebugLog.logInfoArg("GridManager", "Got new grid JSON: %s", jSONObject8);
                    AppUtils.syncJsonValue(sharedPreferences, edit, countryCode, jSONObject8, "fullScreenNewsHtmlUrl", "gridHtmlUrl", true, activity2);
                    if (jSONObject8.has("buttons")) {
                        // The list is stored unchanged; getButtonUrl later applies only the size
                        // rewrite. The prefetch list gets both the size rewrite and
                        // replaceKnownHost.
                        JSONArray jsonArray2 = AppUtils.getJsonArray(jSONObject8, "buttons");
                        edit.putString("buttons", jsonArray2.toString());
                        for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                            linkedList.add(AppUtils.replaceHosts(jsonArray2.getString(i2).replace("60.png", activity2.getResources().getInteger(R.integer.grid_button_size) + ".png"), countryCode));
                        }
                    } else if (sharedPreferences.contains("buttons")) {
                        edit.remove("buttons");
                    }
                    // getLong throws when timestamp is missing, which drops the whole update.
                    edit.putLong("gridTs", jSONObject8.getLong("timestamp"));
                    // closeAfterClick defaults to true.
                    edit.putBoolean("gridCloseAfterClick", jSONObject8.optBoolean("closeAfterClick", true));
                    if (jSONObject8.has("bP")) {
                        edit.putString("bP", jSONObject8.getString("bP"));
                    } else if (sharedPreferences.contains("bP")) {
                        edit.remove("bP");
                    }
                } else {
                    DebugLog.logWarning("GridManager", "Did not get new grid JSON!");
                    if (sharedPreferences.contains("buttons")) {
                        edit.remove("buttons");
                    }
                }
                if (jSONObject.has("iapuPacks")) {
                    String jSONArray2 = AppUtils.getJsonArray(jSONObject, "iapuPacks").toString();
                    // The hash covers the packs text followed by the uid, tying the stored packs
                    // to this uid.
                    String hash = FilterState.hash(jSONArray2 + uid);
                    edit.putString("iapuPacks", jSONArray2);
                    edit.putString("iapuPacksH", hash);
                } else if (sharedPreferences.contains("iapuPacks")) {
                    edit.remove("iapuPacks");
                }
                if (jSONObject.has("cIsCs")) {
                    cdnItemsConfigurationJsonString = AppUtils.getJsonArray(jSONObject, "cIsCs").toString();
                    edit.putString("cdnItemsConfigurationJsonString", cdnItemsConfigurationJsonString);
                } else if (sharedPreferences.contains("cdnItemsConfigurationJsonString")) {
                    edit.remove("cdnItemsConfigurationJsonString");
                }
                // Without ext, only extJsonString is removed. Keys synced from inside ext keep
                // their earlier values.
                if (jSONObject.has("ext")) {
                    JSONObject jSONObject9 = jSONObject.getJSONObject("ext");
                    extJsonString = jSONObject9.toString();
                    edit.putString("extJsonString", extJsonString);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "infoBuyUrl", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "eFN", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "sFN", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "iFN", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "dFN", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "aFN", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "cFN", true, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "yFN", true, activity2);
                    if (jSONObject9.has("sIts")) {
                        edit.putString("sIts", AppUtils.getJsonArray(jSONObject9, "sIts").toString());
                    } else if (sharedPreferences.contains("sIts")) {
                        edit.remove("sIts");
                    }
                    if (jSONObject9.has("externalGames")) {
                        edit.putString("externalGames", AppUtils.getJsonArray(jSONObject9, "externalGames").toString());
                    } else if (sharedPreferences.contains("externalGames")) {
                        edit.remove("externalGames");
                    }
                    if (jSONObject9.has("packsOnSale")) {
                        edit.putString("packsOnSale", AppUtils.getJsonArray(jSONObject9, "packsOnSale").toString());
                    } else if (sharedPreferences.contains("packsOnSale")) {
                        edit.remove("packsOnSale");
                    }
                    if (jSONObject9.has("bundleOffers")) {
                        edit.putString("bundleOffers", AppUtils.getJsonArray(jSONObject9, "bundleOffers").toString());
                    } else if (sharedPreferences.contains("bundleOffers")) {
                        edit.remove("bundleOffers");
                    }
                    if (jSONObject9.has("specialOffers")) {
                        edit.putString("specialOffers", AppUtils.getJsonArray(jSONObject9, "specialOffers").toString());
                    } else if (sharedPreferences.contains("specialOffers")) {
                        edit.remove("specialOffers");
                    }
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "maxRewardedAds", false, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "rewardedAdsTimeFrameInSec", false, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "bMD", false, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "mSFM", false, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "dCI", false, activity2);
                    AppUtils.syncJsonBoolean(sharedPreferences, edit, countryCode, jSONObject9, "lRC", false, activity2);
                    if (jSONObject9.has("cDAv")) {
                        edit.putBoolean("cDAv", jSONObject9.getBoolean("cDAv"));
                    } else if (sharedPreferences.contains("cDAv")) {
                        edit.remove("cDAv");
                    }
                    if (jSONObject9.has("cDA")) {
                        edit.putBoolean("cDA", jSONObject9.getBoolean("cDA"));
                    } else if (sharedPreferences.contains("cDA")) {
                        edit.remove("cDA");
                    }
                    if (jSONObject9.has("iUE")) {
                        edit.putBoolean("iUE", jSONObject9.getBoolean("iUE"));
                    } else if (sharedPreferences.contains("iUE")) {
                        edit.remove("iUE");
                    }
                    if (jSONObject9.has("iD")) {
                        edit.putBoolean("iD", jSONObject9.getBoolean("iD"));
                    } else if (sharedPreferences.contains("iD")) {
                        edit.remove("iD");
                    }
                    if (jSONObject9.has("jigtyUrl")) {
                        edit.putString("jigtyUrl", AppUtils.getJsonArray(jSONObject9, "jigtyUrl").toString());
                    } else if (sharedPreferences.contains("jigtyUrl")) {
                        edit.remove("jigtyUrl");
                    }
                    if (jSONObject9.has("nPF")) {
                        edit.putString("nPF", jSONObject9.getString("nPF"));
                    } else if (sharedPreferences.contains("nPF")) {
                        edit.remove("nPF");
                    }
                    // Unlike its neighbours, nAALE is removed without checking whether it exists.
                    if (jSONObject9.has("nAALE")) {
                        edit.putBoolean("nAALE", jSONObject9.getBoolean("nAALE"));
                    } else {
                        edit.remove("nAALE");
                    }
                } else if (sharedPreferences.contains("extJsonString")) {
                    edit.remove("extJsonString");
                }
                if (jSONObject.has("rewardTargetGames")) {
                    edit.putString("rewardTargetGames", AppUtils.getJsonArray(jSONObject, "rewardTargetGames").toString());
                } else if (sharedPreferences.contains("rewardTargetGames")) {
                    edit.remove("rewardTargetGames");
                }
                // Writing the current version code stops the constructor from clearing this data
                // until the app version changes. A nonzero lastGridDownload lets getButtonUrl
                // return a URL.
                edit.putInt("gridDataVersion", FilterState.getVersionCode(activity2));
                edit.putLong("lastGridDownload", System.currentTimeMillis());
                if (jSONObject.has("ageScreen")) {
                    edit.putBoolean("ageScreen", jSONObject.getBoolean("ageScreen"));
                }
                if (jSONObject.has("asrEnabled")) {
                    edit.putBoolean("asrEnabled", jSONObject.getBoolean("asrEnabled"));
                }
                if (jSONObject.has("cR")) {
                    JSONObject jSONObject10 = jSONObject.getJSONObject("cR");
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject10, "eE", activity2);
                    AppUtils.syncJsonString(sharedPreferences, edit, countryCode, jSONObject10, "nFTE", activity2);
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
                // apply updates the in-memory prefs at once and writes to disk in the background,
                // so the ready callback and loadButtonImage already see the new values.
                edit.apply();
                // Posted after the prefs are applied and before the button images are fetched, so
                // the ready callback does not wait on downloads.
                if (readyCallback2 != null) {
                    activity2.runOnUiThread(new ReadyRunnable(readyCallback2));
                }
                // Make sure every grid button image is available locally
                for (String str5 : (LinkedList<String>) linkedList) {
                    // A malformed URL throws here and jumps to the catch, which skips the
                    // remaining buttons. The prefs are already applied by then.
                    if (FilterState.loadDrawable(activity2, new URL(str5)) == null && FilterState.findCachedFile(activity2, new URL(str5)) == null) {
                        FilterState.findCachedFile(activity2, new URL(str5));
                    }
                }
            } else {
                throw new Exception("Grid could not be downloaded from GAE");
            }
        } catch (Exception e4) {
            DebugLog.logError("GridManager", e4.getMessage(), e4);
        } finally {
            // Runs on both success and failure: the first-install event is tracked and the button
            // image is reloaded either way.
            ConfigCountryInfo countryInfo = ConfigSync.loadCountryInfo();
            if (countryInfo != null && countryInfo.isFirstInstall()) {
                ServiceLocator.getAnalytics().trackEvent(new FirstRunSessionEvent());
                DebugLog.log("First install!");
            }
            if (gridButtonLoader2 != null) {
                // Called on this worker thread; it posts its own UI update.
                gridButtonLoader2.loadButtonImage();
            }
        }
    }
}
