/*
 * Downloads the remote configuration, called the grid here, from an ordered list of backend hosts
 * and copies its fields into shared preferences, files and static fields, which the static getters
 * then read. A GridManager instance runs setupGrid on its own single-thread pool. That loops over
 * the static downloadGridData until a call does not assign a new UID, or until five calls have
 * been made, and then rechecks the age-gate state. downloadGridData builds a POST body, picks the
 * host list from stored state and locale, and tries each host twice. It then mirrors the response
 * keys into preferences, so absent keys mostly clear old values, and posts callbacks to the UI
 * thread. Host lists, cached JSON strings, the event tracker and the server timestamp are static
 * and shared across instances, and setBigQueryTracker must be called before any download because
 * event logging dereferences the tracker.
 */
package com.ixtenix.funnetworks.grid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.GridRefreshReason;
import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.agegate.AgeGateState;
import com.ixtenix.funnetworks.agegate.GenderGateState;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.push.DisabledNotifications;
import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.CountryManager;
import com.ixtenix.funnetworks.util.DebugUtils;
import com.ixtenix.funnetworks.util.InvalidResponseCodeException;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.funnetworks.util.Util;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold the activity, the callbacks and a per-instance fetch thread, while nearly all
 * parsing and reading helpers are static and take a Context, so other code can read grid values
 * without holding a manager.
 */
public class GridManager {

    /**
     * This class only stores this callback and hands it out through getOnGridReadyCallback; none
     * of its own methods invokes it.
     */
    public interface OnGridReadyCallback {
        void onGridReady();
    }

    /**
     * Fired on the UI thread once downloadGridDataAsynch leaves its download loop, whether or not
     * a grid arrived and even after an exception inside the loop.
     */
    public interface OnVideoGalleryReadyCallback {
        void onVideoGalleryReady();
    }

    /**
     * loadingStarted runs on the fetch thread as soon as a request begins, after the UID check
     * passed. onGridDownloaded runs on the UI thread only after a response that did not assign a
     * new UID, and receives the response's firstInstall flag, which is false when absent.
     */
    public interface OnGridDownloadedCallback {
        void loadingStarted();
        void onGridDownloaded(boolean isFirstInstall);
    }

    /**
     * Receives the exception message on the UI thread when no response arrived or when any step of
     * storing the response threw; the message itself may be null.
     */
    public interface OnGridErrorCallback {
        void onGridError(String errorMessage);
    }

    /**
     * Receives the stored adProviderPriority JSON array text, which is null until a grid has
     * supplied one. downloadComplete is false for the call setupGrid makes before fetching and
     * true for the call made after a fetch that did not assign a new UID.
     */
    public interface AdProvidersCallback {
        void setupAdProviders(String adProviderPriority, boolean downloadComplete);
    }

    /**
     * Same contract as AdProvidersCallback, but fed from the stored videoAdProviders text. Within
     * this class it is called only after the fetch, with downloadComplete true.
     */
    public interface VideoAdProvidersCallback {
        void setupVideoAdProviders(String videoProviders, boolean downloadComplete);
    }

    /**
     * These are 86,400,000 ms and 64,800,000 ms. The show interval decides when
     * showFreeGridAtStartup returns true.
     */
    public static final long GRID_CHECK_INTERVAL_MILLIS = 1_000 * 60 * 60 * 24; // 24 hours
    public static final long GRID_SHOW_INTERVAL_MILLIS  = 1_000 * 60 * 60 * 18; // 18 hours
    /**
     * Not final, so it can be changed at run time; as set here it is 60,000 ms.
     */
    public static long gridCheckIntervalMillisDebug     = 1_000 * 60;           // 1 minute

    public static final String TAG_GRID = "Grid";
    public static final String TAG = GridManager.class.getSimpleName();

    /**
     * Event group used by logPromoNewsBqEvent for every download-lifecycle event, such as
     * data-download-start, data-download-ok, the error events and uid-change.
     */
    public static final String BQ_EVENT_GID_PROMO_NEWS = "promo-news";

    /**
     * The JSON_ names are field names read from the grid response. For most of them the value is
     * stored in preferences under the same name.
     */
    public static final String JSON_AGE_SCREEN = "ageScreen";
    public static final String JSON_AGE_SCREEN_RECORDING = "asrEnabled";
    public static final String JSON_AGE_OPT_IN = "adsAgeGateOptIn";
    public static final String JSON_APPBASE_URL_OVERRIDE_PREF = "appbaseUrlOverride";
    public static final String JSON_MESSENGERBASE_URL_OVERRIDE_PREF = "messengerbaseUrlOverride";
    public static final String JSON_EVENTS_URL_OVERRIDE_PREF = "eventsUrlOverride";
    public static final String JSON_INFO_SHOP_URL = "infoShopUrl";
    public static final String JSON_INFO_WEBSITE_URL = "infoWebsiteUrl";
    public static final String JSON_PUZZLE_BASE_URL = "postcardsBaseUrl";
    public static final String JSON_REPORTING_ID = "reportingId";

    public static final String JSON_NEW_LIST = "newList";
    public static final String JSON_TOP_LIST = "topList";
    public static final String JSON_ACTIVE_EVENT_GROUPS = "activeEventGroups";
    public static final String JSON_IMAGE_SHARING_LIST = "androidImageShare";
    public static final String JSON_VIDEO_SHARING_LIST = "androidVideoShare";
    public static final String JSON_VIDEO_SENDING_LIST = "androidVideoSend";
    public static final String JSON_LINK_SHARING_LIST = "androidLinkShare";
    public static final String JSON_INVITE_SHARING_LIST = "androidInviteShare";

    private static final String JSON_USE_APP_CIRCLE = "useAppCircle";
    private static final String IAPU_PACKS = "iapuPacks";

    public static final String JSON_REWARDED_PUSH_REQUEST = "rewardedPushRequest";
    public static final String JSON_WHEEL_REWARD_NORMAL = "wheelRewardNormal";
    public static final String JSON_WHEEL_REWARD_PUSH = "wheelRewardPush";
    public static final String JSON_VIDEO_LIST = "videoLists";

    public static final String JSON_TOILET_PAPER_TEXTURE_LINK = "tissueBackgroundUrl";

    /**
     * Used directly as a preference key; the dot does not reach into a storeInventory object when
     * reading.
     */
    public static final String JSON_ADDON_SHOW_CATEGORIES = "storeInventory.showCategories";
    public static final String JSON_ADDON_WITHDRAWN_LIST = "addonWithdrawnList";
    public static final String JSON_ADDON_ADDITIONAL_BACKGROUNDS = "additionalBackgrounds";
    /**
     * Used as the file name given to Util.storeData for the add-on list, whose hash is written to
     * the grid.addOnListH file and checked by isGridIntegrityOK.
     */
    public static final String JSON_ADDON_LIST = "grid.addOnList";
    public static final String JSON_ADDON_CATEGORY_LIST = "grid.addOnCategoryList";
    public static final String JSON_ADDON_LIMIT = "addonLimit";
    public static final String JSON_ADDON_DLBASEURL = "dlBaseUrl";
    public static final String PUZZLES_PACKS = "puzzlesPacks";
    public static final String PUZZLES_BUNDLE_PACKS = "bundleSpecialOffers";

    /**
     * Name of the main preferences file that holds almost every value this class writes and reads.
     */
    @Deprecated               public static final String PREFS = "prefs";
    public static final String PREFS_PUZZLE = "prefs_puzzle";
    public static final String JSON_BALANCE_AND_STOCK = "balanceAndStock";
    public static final String JSON_DISPLAY_OBSTRUCTIONS_INFO = "dOI";

    public static final String JSON_DISABLE_NOTIFICATIONS = "dNs";
    public static final String JSON_DEVICE_INFO = "dI";
    public static final String JSON_GA_sRGA = "sRGA";

    public static final String JSON_SONGS_STORES = "songsStores";
    /**
     * Preference key for the time the video lists file was last written.
     */
    public static final String PREFS_VIDEO_LIST_TIMESTAMP = "prefs_vgTs";
    public static final String PREFS_WHEEL = "prefs_wheel";

    /**
     * Preference key of the server timestamp; it matches the "gts" literal written in
     * downloadGridData and is read back by getGts.
     */
    public static final String PREFS_JSON_GTS = "gts";

    /**
     * File names for the two copies of the raw response. periodicAdListDownloadMaybe maps the
     * first one and uses its modification time as the age of the grid.
     */
    public static final String FILE_JSON_RESPONSE = "jsonResponse";
    public static final String FILE_JSON_RESPONSE_UNITY = "jsonResponseUnity";

    public static final String SWAMPATTACK_BASE_MULTIPLAYER_DIFFICULTY = "bMD";
    public static final String SWAMPATTACK_MIN_STEP_FOR_MULTIPLAYER = "mSFM";
    public static final String SWAMPATTACK_DOWNLOAD_CONTENT_INDEX = "dCI";
    public static final String SWAMPATTACK_REWARDED_ADS_TIME_FRAME_IN_SEC = "rewardedAdsTimeFrameInSec";
    public static final String SWAMPATTACK_MAX_REWARDED_ADS = "maxRewardedAds";
    public static final String SWAMPATTACK_IAPENABLED = "iD";
    public static final String SWAMPATTACK_UPSELL = "iUE";
    public static final String SWAMPATTACK_CDN_DOWNLOAD_ALL = "cDA";
    public static final String SWAMPATTACK_SPECIAL_OFFERS = "specialOffers";
    public static final String CLIMBER_PRICES = "climberPrices";
    public static final String GROOVERACER_PACKS_ON_SALE = "packsOnSale";
    public static final String GROOVERACER_BUNDLE = "bundleOffers";
    public static final String REWARD_TARGET_GAMES = "rewardTargetGames";
    public static final String SHARING_PROMO_TEXT = "sharingPromoText";
    public static final String PREFS_VIDEO_GALLERY_BADGE_TIMESTAMP = "videoGalleryBadgeTimestamp";
    public static final String PREFS_VIDEO_GALLERY_BADGE_SHOWN_TIMESTAMP = "videoGalleryBadgeShownTimestamp";
    public static final String PREFS_VIDEO_GALLERY_BADGE = "videoGalleryBadge";
    public static final String PREFS_VIDEO_GALLERY_REDIRECT_URL = "videoGalleryRedirectUrl";
    /**
     * Listed in gridPutStringContainsRemoveParamsApps2, so it is copied with host rewriting and
     * cleared when a response lacks it.
     */
    public static final String PREFS_VIDEO_GALLERY_REDIRECT_URL_CHILD_UNSAFE = "vGRUCS";
    public static final String SWAMPATTACK_ABTESTGROUP = "lRC";
    public static final String SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE = "cDAv";

    public static final String COUNTRY_CODE_OVERRIDE = "sCCO";
    public static final String COUNTRY_CODE_USER_OVERRIDE = "ccUserOverride";
    public static final String IS_PAYING_USER = "iPU";

    public static final String EXTERNAL_GAMES = "externalGames";
    public static final String JSON_PROMO_VIDEOS = "promoVideos";
    public static final String SEND_ERROR_REPORT_ENABLED = "eE";
    public static final String SEND_ANR_REPORT_ENABLED = "aNRE";
    public static final String SEND_NON_FATAL_REPORT_ENABLED = "nFTE";
    public static final String ERROR_REPORT = "cR";
    public static final String FB_USER_DATA = "uD";
    public static final String FB_USER_DATA_AGE_RANGE = "aR";
    public static final String FB_USER_DATA_GENDER = "g";
    public static final String FB_USER_DATA_AGE_GATE_YEAR_OF_BIRTH = "aGBY";
    public static final String FB_USER_DATA_AGE_GATE_GENDER = "aGG";
    public static final String FB_USER_DATA_SUBSCRIPTION_BUNDLE_ENABLED = "sB";
    public static final String UDID_HASH = "uH";
    public static final String PRIVACY_POLICY_URL = "pPU";
    public static final String GRID_PUSH_NOTIFICATION_STATE = "gPS";
    public static final String JIGTY_URL = "jigtyUrl";
    public static final String CANCEL_SUBSCRIPTION_KEY = "sTC";
    public static final String NATIVE_AD_LABEL = "nAALE";

    public static final String PUZZLES_DOWNLOAD_BASE_URL = "puzzlesDownloadBaseUrl";

    /**
     * Preferences file holding the age range and gender. These are read into the POST body and
     * refreshed from the response only while the age gate is passed.
     */
    public static final String PREFS_FB = "FB_SHARED_PREFS_01";

    public static final String USER_COUNTRY_CODE = "cC";

    /**
     * Path appended to a base URL when a response gives no events URL; downloadGridData writes the
     * same path as a literal.
     */
    public static final String eventsFallback = "/rest/data/1/events";
    /**
     * Current app version code, set by the constructor. It is compared with the stored code to
     * tell an app update apart from an ordinary restart, and it is stored again after each
     * success.
     */
    public static int vc;
    /**
     * Created per instance; downloadGridDataAsynch uses it to reconcile the age-gate state with
     * new grid data after each download loop.
     */
    private final AgeGateInfo mAgeGateInfo;

    protected AdProvidersCallback adProvidersCallback;
    protected VideoAdProvidersCallback videoAdProvidersCallback;

    /**
     * Created with this manager. gridCheck delegates to its checkGrid, and downloadGridData calls
     * its downloadFinished through a run-once wrapper and its showGridButton when no new UID was
     * assigned.
     */
    public final GridSetup gridSetup;

    protected final Activity activity;
    protected final int gridButtonId;

    private OnGridReadyCallback onGridReadyCallback;
    private OnVideoGalleryReadyCallback onVideoGalleryReadyCallback;
    private OnGridDownloadedCallback onGridDownloadedCallback;
    private OnGridErrorCallback onGridErrorCallback;

    /**
     * True when the default locale's language starts with "zh". It selects hplCN instead of hplROW
     * as the default host list.
     */
    private static boolean china;

    /**
     * Copied with putString: stored when present, with the previous value kept when absent.
     */
    protected static String[] gridPutStringParams = new String[] {
        "promoVideoText",
        "sendFbFormat",
        "sendSmsFormat",
        "renrenPageId",
        "assetsURLPrefix",
        "iapFreeOffersCount",
        "reportingId"
    };

    /**
     * Like gridPutStringParams, but each value first passes through FunNetworks.replaceApps2Maybe
     * with the chosen host.
     */
    protected static String[] gridPutStringParamsApps = new String[] {
        "pnp"
    };

    /**
     * Copied with putStringContainsRemove: stored when present and removed from preferences when
     * absent, so they mirror the latest response.
     */
    protected static String[] gridPutStringContainsRemoveParams = new String[] {
        "subscriptionEmail",
        "subscribed",
        "musicVideoName",
        "musicVideoTitle",
        "subscribedPush",
        "videoGalleryMaxAge",
        "videoGalleryBadge",
        "videoGalleryBadgeTimestamp",
        "rewardedPushRequest",
        "generatedUdid",
        "generatedUid",
        "videoButtonBadge"
    };

    /**
     * Ordered host list that downloadGridData tries. It is rebuilt on each download from the
     * defaults, the stored comma list or the response's sDL block.
     */
    private static ArrayList<String> hpl;
    /**
     * Region default lists filled by the constructor. hpl receives copies of them, never the lists
     * themselves, so edits to hpl leave these defaults intact.
     */
    private static ArrayList<String> hplCN;
    private static ArrayList<String> hplROW;
    /**
     * Comma-joined form of hpl, persisted through FunNetworks.setHplList and split again on the
     * next start.
     */
    private static String hplList;

    /**
     * Copied with host rewriting and removed from preferences when a response lacks them.
     */
    protected static String[] gridPutStringContainsRemoveParamsApps2 = new String[] {
        "aboutFBUrl",
        "aboutTWUrl",
        "promoVideoUrl",
        "promoVideoClickUrl",
        "promoVideoImpressionUrl",
        "fblIAP",
        "gridHtmlUrl",
        "musicVideoBuyUrl",
        "musicVideoFullVersionUrl",
        "musicVideoUrl",
        "musicVideoBuyLabel",
        "reportingUrl",
        "rateAppUrl",
        "videoGalleryHtmlUrl",
        "buttonShopUrl",
        "videoGalleryRedirectUrl",
        PREFS_VIDEO_GALLERY_REDIRECT_URL_CHILD_UNSAFE
    };

    /**
     * Must be set through setBigQueryTracker before any download. logPromoNewsBqEvent throws when
     * it is null, and other paths call it directly.
     */
    private static BigQueryTracker bqTracker = null;
    /**
     * Cache of the server timestamp; null means unknown (see setGts).
     */
    private static Long gts = null;
    /**
     * Reset at the start of each download and set once a response arrives. setCustomPostJSON
     * persists the custom body only while it is true.
     */
    private static boolean gridSuccess;

    /**
     * Volatile because isDownloading() may be read from other threads. Set true when a request
     * starts and cleared when it ends, whether it succeeded or failed.
     */
    private static volatile boolean isDownloading = false;
    /**
     * Last parsed sDL block; it persists between downloads.
     */
    private static JSONObject SDLjson;
    /**
     * Base of every POST body. downloadGridData copies it through its string form before adding
     * fields, so fields added per request stay out of this shared object.
     */
    private static JSONObject customPostJSON = new JSONObject();
    /**
     * Caches of stored JSON strings that load lazily. Once one is non-null, its getter stops
     * reading preferences, and only a later download replaces the value.
     */
    private static String adJsonString = null;
    private static String extJsonString = null;
    private static String iapuPacksJsonString = null;
    private static String cdnItemsConfigurationJsonString = null;
    /**
     * These three live only in memory for the current process and are not written to preferences.
     */
    private static String updateBanner = null;
    private static String interstitialTimeout = null;
    private static String rewardedClipsCaps = null;
    private static long mStartupTime = 0;
    /**
     * Holds the promo id being resolved while getPromoSharingText falls back to the default promo,
     * and is set back to "default" after that nested call.
     */
    public static String oldId = "default";

    /**
     * Returns the ad block text from memory, or loads it once from PREFS. It is null until a grid
     * with an ad block has been stored.
     */
    public static String getAdJsonString(Context ctx) {
        if (adJsonString == null) {
            adJsonString = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("adJsonString", null);
        }
        return adJsonString;
    }

    /**
     * Same lazy load for the ext block text.
     */
    public static String getExtJsonString(Context ctx) {
        if (extJsonString == null) {
            extJsonString = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("extJsonString", null);
        }
        return extJsonString;
    }

    /**
     * Same lazy load for the packs array; isGridIntegrityOK checks the stored copy against the
     * iapuPacksH hash.
     */
    public static String getIapuPacks(Context ctx) {
        if (iapuPacksJsonString == null) {
            iapuPacksJsonString = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(IAPU_PACKS, null);
        }
        return iapuPacksJsonString;
    }

    /**
     * Same lazy load for the cIsCs array text.
     */
    public static String getCdnItemsConfigurationJsonString(Context ctx) {
        if (cdnItemsConfigurationJsonString == null) {
            cdnItemsConfigurationJsonString = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cdnItemsConfigurationJsonString", null);
        }
        return cdnItemsConfigurationJsonString;
    }

    /**
     * Set only in memory by the latest download of this process, so it is null after a restart
     * until a response arrives again.
     */
    public static String getUpdateBanner() {
        return updateBanner;
    }

    public static class PeriodicAdResponse implements NonObfuscatable {
        public List<String> adProviderPriority = new ArrayList<>();
        public List<String> fullPageAdProviders = new ArrayList<>();
    }

    /**
     * Minimal view of the stored response that periodicAdListDownloadMaybe maps from the
     * FILE_JSON_RESPONSE file with Util.JSONToObj. Only the ad refresh settings are declared.
     */
    public static class JSONResponse implements NonObfuscatable {
        public Ad ad = new Ad();
        public static class Ad implements NonObfuscatable {
            public String adListDownloadUrl;
            /**
             * Minutes between ad-list refreshes. The field initializer gives 60, and a negative
             * value turns the periodic refresh off.
             */
            public float adProvidersRefreshInMinutes = 60f;
        }
    }

    /**
     * One worker per manager, so setupGrid calls on the same instance run one after another and
     * never overlap.
     */
    private ExecutorService gridFetchPool = Executors.newFixedThreadPool(1);
	/**
	 * One static worker shared by every caller of periodicAdListDownloadMaybe, so periodic fetches
	 * are serialized across the app.
	 */
	private static ExecutorService periodicAdListFetchPool = Executors.newFixedThreadPool(1);

    /**
     * Must run before downloadGridData, which reads the static host lists created here. Each new
     * instance replaces those lists with fresh defaults.
     */
    public GridManager(Activity activity, int gridButtonId, long startupTime) {
        this.activity = activity;
        this.gridButtonId = gridButtonId;
        mStartupTime = startupTime;

        gridSetup = new GridSetup(this);

        // Enables remote WebView debugging only on API 19 and later, where the method exists, and
        // only in debuggable builds.
        if (Build.VERSION.SDK_INT >= 19 && ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mAgeGateInfo = new AgeGateInfo(activity);

        hpl = new ArrayList<>();
        hplCN = new ArrayList<>();
        hplROW = new ArrayList<>();

        // Order matters: downloadGridData tries hosts from index 0 upward, each host twice.
        hplCN.add(0, "https://apps2-hk.backend.example");
        hplCN.add(1, "https://apps2.backend.example");
        hplCN.add(2, "https://apps.backend.example");

        hplROW.add(0, "https://apps.backend.example");
        hplROW.add(1, "https://apps2.backend.example");

        // Cached for comparison with the version code stored after the last successful fetch.
        vc = Util.getVersionCode(activity);
        china = Locale.getDefault().getLanguage().startsWith("zh");
    }

    /**
     * Convenience method for <code>gridCheck(GridRefreshReason.NONE)</code>.
     */
    public void gridCheck() {
        // Sends no pid; GridSetup decides whether a download is due.
        gridSetup.checkGrid(null, GridRefreshReason.NONE);
    }

    public void gridCheck(GridRefreshReason reason) {
        gridSetup.checkGrid(null, reason);
    }

    public boolean isAgeGateEnabled() {
        return mAgeGateInfo.canPassAge();
    }

    public AgeGateInfo getAgeGateInfo() {
        return mAgeGateInfo;
    }

    /**
     * Returns this so setters can be chained. It should be set before setupGrid, because the fetch
     * reads the field when it runs.
     */
    public GridManager setAdProvidersCallback(AdProvidersCallback c) {
        adProvidersCallback = c;
        return this;
    }

    public GridManager setVideoAdProvidersCallback(VideoAdProvidersCallback c) {
        videoAdProvidersCallback = c;
        return this;
    }

    /**
     * Static so that downloadGridData can call it without an instance; it does nothing when
     * callback is null.
     */
    public static void setupAdProviders(AdProvidersCallback callback, Context context, boolean gridCompleted) {
        if (callback==null) {
            return;
        }
        callback.setupAdProviders(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("adProviderPriority", null), gridCompleted);
    }

    public static void setupVideoAdProviders(VideoAdProvidersCallback callback, Context context, boolean gridCompleted) {
        if (callback==null) {
            return;
        }
        callback.setupVideoAdProviders(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("videoAdProviders", null), gridCompleted);
    }

    /**
     * Reports the stored ad providers at once with downloadComplete false, then queues the fetch
     * on this instance's worker. Exceptions thrown while scheduling are logged and not rethrown.
     */
    public void setupGrid(final String pid, final GridRefreshReason refreshReason) {
        try {
            setupAdProviders(adProvidersCallback, activity, false);
            gridFetchPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Wraps gridSetup.downloadFinished so it fires only once. downloadGridData
                    // calls it on success and the finally below calls it again, and the counter
                    // makes every call after the first return early.
                    Runnable finishedRunnable = new Runnable() {
                        private int run;
                        @Override
                        public void run() {
                            if (run++ != 0) { return; }
                            gridSetup.downloadFinished();
                        }
                    };

                    try {
                        downloadGridDataAsynch(pid, finishedRunnable, refreshReason);
                    } finally {
                        // Ensures downloadFinished runs even when no response arrived or the
                        // download threw.
                        finishedRunnable.run();
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    /**
     * Calls downloadGridData repeatedly while it reports a newly assigned UID, so that the next
     * request carries that UID. Afterwards it notifies the video gallery listener and reconciles
     * the age gate with the new grid data.
     */
    private void downloadGridDataAsynch(final String pid, Runnable finishedRunnable, final GridRefreshReason refreshReason) {
        boolean enoughFailedAttempts = false;
        int failedAttempts = 0; /* caution, reaching max downloads will not result in retry ever */

        try {
            while (!enoughFailedAttempts) {
                // A false result ends the loop at once. For example, a first true result sets
                // failedAttempts to 1 and loops, and a following false ends it; five true results
                // in a row end it with failedAttempts at 5.
                enoughFailedAttempts = !downloadGridData(adProvidersCallback, videoAdProvidersCallback, gridSetup, onGridDownloadedCallback, onGridErrorCallback, activity, pid, finishedRunnable, refreshReason) || ++failedAttempts >= 5;
            }
        } catch (Exception e) {
        }

        // Runs whatever the loop's outcome, including after an exception that the empty catch
        // above swallowed.
        if (onVideoGalleryReadyCallback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onVideoGalleryReadyCallback.onVideoGalleryReady();
                }
            });
        }

        // Only the passed, failed and grid-limit-pending states are reconciled with the grid;
        // other age-gate states are left as they are.
        if (AgeGateInfo.getAgeGateState(activity) == AgeGateState.AGE_GATE_PASSED ||
                AgeGateInfo.getAgeGateState(activity) == AgeGateState.AGE_GATE_FAILED ||
                AgeGateInfo.getAgeGateState(activity) == AgeGateState.AGE_GATE_GRID_LIMIT_PENDING) {
            Logger.debug(TAG, "Updating Age gate from grid");
            // Remembered so that a gender change made by the grid triggers another grid check with
            // GENDER_CHANGE as the reason.
            GenderGateState mCurrentGenderState = mAgeGateInfo.getAgeGateUserGender();
            mAgeGateInfo.verifyAgeGateStateFromGrid(activity, bqTracker);
            if (mCurrentGenderState != mAgeGateInfo.getAgeGateUserGender()) {
                // This queues a new check through GridSetup instead of looping here.
                gridCheck(GridRefreshReason.GENDER_CHANGE);
            }
        }
    }

    /**
     * Returns the stored year of birth, or -1 when the age gate is not passed or the stored value
     * is negative.
     */
    private static int getYearOfBirth(Activity context) {
        if (!AgeGateInfo.getStoredAgeGatePassed(context)) {
            Logger.debug("==077==", "Age gate not passed");
            return -1;
        }

        int yob = FunNetworks.getAgeGateYearOfBirth(context);

        Logger.debug("==077==", "yob = %s", yob);

        if (yob < 0) { // yob undefined
            Logger.debug("==077==", "Year of birth unknown");
            return -1;
        }

        return yob;
    }

    /**
     * -1 means no gender stored.
     */
    private static int getAgeGateGender(Context context) {
        // Read from a separate age-gate preferences file, not from PREFS.
        SharedPreferences preferences = context.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE);
        return preferences.getInt("ageGateGender", -1);
    }

    /**
     * @return <code>true</code> when the grid has assigned a new UID, <code>false</code> otherwise
     */
    public static boolean downloadGridData(AdProvidersCallback adProvidersCallback, VideoAdProvidersCallback videoAdProvidersCallback, GridSetup gridSetup, OnGridDownloadedCallback onGridDownloadedCallback, OnGridErrorCallback onGridErrorCallback, Activity activity, String pid, Runnable finishedRunnable, GridRefreshReason refreshReason) {
        // Passed to getGridUrl and stays false throughout this method.
        boolean testGrid = false;

        boolean uidAvailable = FunNetworks.isUidAvailable();
        Logger.debug(TAG, "downloadGridData; uid exists: %s", uidAvailable);
        // Without a UID no request is made, and the false result ends the caller's retry loop.
        // isDownloading is left untouched.
        if (!uidAvailable) {
            Logger.debug(TAG, "Not fetching grid yet; uid null");
            return false;
        }

        // Set before any network work so that isDownloading() reports true during the request; the
        // finally block at the end clears it once the response has been handled or has failed.
        isDownloading = true;

        if (onGridDownloadedCallback != null) {
            onGridDownloadedCallback.loadingStarted();
        }

        // Button image URLs collected while parsing; they are fetched only after the success
        // callback has been posted.
        List<String> imageList = new LinkedList<>();
        boolean firstInstall = false;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        JSONObject postParams = new JSONObject();
        try {
            // The round trip through a string yields a separate copy, so fields added below stay
            // out of the shared customPostJSON.
            String json = customPostJSON.toString();
            postParams = new JSONObject(json);
            postParams.put("iAs", Util.getIasJSONArray(activity));
            postParams.put("aMR", Util.getReferrer(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // User data goes under the uD key. Year of birth, both gender values and the age range are
        // added only when the age gate has been passed.
        JSONObject userData = new JSONObject();
        if (AgeGateInfo.getStoredAgeGatePassed(activity)) {
            SharedPreferences prefsFB = activity.getSharedPreferences(
                    PREFS_FB, Activity.MODE_PRIVATE);

            try {
                int yearOfBirth = getYearOfBirth(activity);
                // A negative value means unknown (see getYearOfBirth), so the field is left out.
                if (yearOfBirth >= 0) {
                    userData.put(FB_USER_DATA_AGE_GATE_YEAR_OF_BIRTH, yearOfBirth);
                }

                int gender = getAgeGateGender(activity);
                // -1 is the default when no gender is stored, so only real values are sent.
                if (gender > -1) {
                    userData.put(FB_USER_DATA_AGE_GATE_GENDER, gender);
                }

                // The empty-string default stands for absent; only non-empty values are sent.
                String gender2 = prefsFB.getString(FB_USER_DATA_GENDER, "");
                if (gender2 != null && gender2.length() > 0) {
                    userData.put(FB_USER_DATA_GENDER, gender2);
                }
                String ageRange = prefsFB.getString(FB_USER_DATA_AGE_RANGE, "");
                if (ageRange != null && ageRange.length() > 0) {
                    userData.put(FB_USER_DATA_AGE_RANGE, ageRange);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Added on every request, regardless of the age gate.
            userData.put(FB_USER_DATA_SUBSCRIPTION_BUNDLE_ENABLED, FunNetworks.isSubscriptionBundleEnabled());

            // The country code is sent only when overriding is enabled and a code exists.
            if (CountryManager.isCountryCodeOverrideEnabled(activity) && !TextUtils.isEmpty(CountryManager.getCountryCode(activity))) {
                userData.put(USER_COUNTRY_CODE, CountryManager.getCountryCode(activity));
            }

            if (userData.length() > 0) {
                postParams.put(FB_USER_DATA, userData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /* push state */
        JSONObject pushState = new JSONObject();
        try {
            // The push state object is always built, but it is attached only when a token exists.
            // The token carries the prefix "FCM" and a bar, and "s" holds the user's opt-in flag.
            String token = PushHandler.getFirebasePushNotificationToken(activity);
            pushState.put("s", PushHandler.isUserOptedInPushNotifications(activity));
            pushState.put("t", "FCM|" + token);
            if (token != null) {
                postParams.put(GRID_PUSH_NOTIFICATION_STATE, pushState);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Error creating pushState JSON object", e);
        }

        String post = postParams.toString();
        Logger.debug("==077==", "postBody = %s", post);

        // Only Content-Type is set; the TreeMap keeps header names sorted.
        Map<String, String> headers = new TreeMap<String, String>();
        headers.put("Content-Type", "application/json");

        Editor editor = prefs.edit();
        // With the devel backend configuration, newsTs is ignored and 0 is sent instead.
        long gridSent = 0;
        if (!DebugUtils.useDevelBeConfiguration()) {
            gridSent = prefs.getLong("newsTs", 0);
        }

        // Cleared before the request, so a failure leaves setCustomPostJSON saving an empty
        // string.
        gridSuccess = false;
        // Checked once. It only decides whether start, error and success events are logged, not
        // whether a request is attempted.
        boolean isOnline = Util.isOnline(activity);

        StringBuilder fail = new StringBuilder();

        // The current and previous UDIDs are kept so both can be reported if the server assigns a
        // new UID.
        String newUDID = Util.getUDID(activity, false);
        String oldUDID = Util.getUDID(activity, true);
        Pair<String, String> idPair = new Pair<String, String>(newUDID, oldUDID);

        // 0 means no successful download has been recorded. Together with the stored version code,
        // it tells a first run apart.
        long lastDownload = prefs.getLong("lastGridDownload", 0);
        JSONObject json = null;

        String base = FunNetworks.getBaseUrl(activity);
        // Stored comma list from the last success, read again below when the app version is
        // unchanged.
        hplList = FunNetworks.getHplList(activity);

        // Devel server: a single devel host is used, and the events URL is pointed at it as well.
        if (FunNetworks.useDevelServer()) {
            hpl.clear();
            hpl.add("be.devel.example");
            Logger.debug(TAG_GRID, "Dev backend enabled");
            FunNetworks.setEventsUrl(activity, "be.devel.example/rest/data/1/events");
        } else {

            int vcNew = FunNetworks.getVC(activity);
            // A past download or a stored version code means this is not a first run.
            if (lastDownload != 0 || vcNew != 0) {

                // Same version as at the last success: the stored list is reused, unless it is a
                // single entry naming the devel host, in which case the region defaults replace
                // it.
                if (vc == vcNew) {
                    hplList = FunNetworks.getHplList(activity);

                    // For example, a stored list that holds one host with the devel name and no
                    // comma selects a copy of hplCN or hplROW, while a list "a,b" becomes [a, b].
                    if (!hplList.contains(",") && hplList.contains("be.devel.example")) {
                        hpl.clear();
                        if (china) {
                            hpl = new ArrayList<>(hplCN);
                            Logger.debug(TAG_GRID, "Dev BE turned off, using CN");
                        } else {
                            hpl = new ArrayList<>(hplROW);
                            Logger.debug(TAG_GRID, "Dev BE turned off, using ROW");
                        }
                    } else {
                        Logger.debug(TAG_GRID, "App not updated, old grid: %s", hplList);
                        hpl.clear();
                        String[] tempHpl = hplList.split(",");
                        Collections.addAll(hpl, tempHpl);
                    }
                } else {
                    // After an app update the ROW defaults are used, even for zh locales.
                    hpl.clear();
                    hpl = new ArrayList<>(hplROW);
                }
           } else {
                // First run: region defaults are chosen by the locale flag.
                Logger.debug(TAG_GRID, "First run");
                if (china) {
                    hpl.clear();
                    hpl = new ArrayList<>(hplCN);
                } else {
                    hpl.clear();
                    hpl = new ArrayList<>(hplROW);
                }
            }
        }

        // Each host gets two attempts in order, and k is i halved with integer division. For
        // example, with three hosts i runs from 0 to 5 and k goes 0,0,1,1,2,2.
        for (int i = 0; i < hpl.size() * 2; i++) { //all hpl * 2 for retry

            Logger.debug(TAG_GRID, "hpl size: %s", hpl.size());
            int k = (int) Math.floor(i / 2);
            base = hpl.get(k);

            try {
                // Building the URL also happens inside the try, so its failures go to the same
                // catches and the loop moves on to the next attempt.
                String url = FunNetworks.getGridUrl(lastDownload, gridSent, base, activity, testGrid, pid, refreshReason);
                if (isOnline) {
                    logPromoNewsBqEvent(activity, "data-download-start", null, base);
                }
                // On success the host and the current version code are persisted before leaving
                // the loop, so the next start can reuse them.
                json = RESTClient.getJSONObject(url, post, RESTClient.RequestType.POST, FunNetworks.getUserAgent(), fail, false, headers, true);
                FunNetworks.setBaseUrl(activity, base);
                FunNetworks.setVC(activity, vc);
                Logger.debug(TAG_GRID, "%s is selected", base);
                break;
            } catch (InvalidResponseCodeException e) {
                if (isOnline) {
                    logGridError(activity, "data-download-error", e, base);
                }
                int responseCode = e.getResponseCode();
                // A 4xx status ends all attempts at once, and the remaining hosts are not tried.
                // Any other status moves on to the next attempt.
                if (responseCode >= 400 && responseCode < 500) {
                    break;
                }
            } catch (JSONException e) {
                // JSON parsing of the response has failed
                if (isOnline) {
                    // Parse failures do not stop the loop; the next attempt follows.
                    logGridError(activity, "data-parse-error", e, base);
                }
            } catch (Exception e) {
                if (isOnline) {
                    logGridError(activity, "data-download-error", e, base);
                }
            }
        }

        // Stays false unless handleUDIDchange finds a generatedUid. It decides both the return
        // value and whether the success callbacks run.
        boolean changeUDID = false;

        try {
            // Everything below stages edits in one editor that is applied near the end. A
            // JSONException before that point skips the remaining steps and drops the staged
            // edits, but files and FunNetworks settings written earlier remain.
            if (json != null) {
                // Stored both in PREFS and in the memory cache; a negative value leaves the cache
                // null.
                if (json.has("gts")) {
                    long gts_server = json.getLong("gts");
                    editor.putLong("gts", gts_server);
                    setGts(gts_server);
                }

                if (isOnline) {
                    logPromoNewsBqEvent(activity, "data-download-ok", null, FunNetworks.getBaseUrl(activity), false, true, false);
                }

                // Marks that a response arrived, even if later parsing throws.
                gridSuccess = true;

                for (String aGridPutStringParams : gridPutStringParams) {
                    putString(editor, base, json, aGridPutStringParams, activity);
                }

                for (String aGridPutStringParamsApps : gridPutStringParamsApps) {
                    putString(editor, base, json, aGridPutStringParamsApps, true, activity);
                }

                for (String aGridPutStringContainsRemoveParams : gridPutStringContainsRemoveParams) {
                    putStringContainsRemove(prefs, editor, base, json,
                            aGridPutStringContainsRemoveParams, activity);
                }

                for (String aGridPutStringContainsRemoveParamsApps2 : gridPutStringContainsRemoveParamsApps2) {
                    putStringContainsRemove(prefs, editor, base, json,
                            aGridPutStringContainsRemoveParamsApps2, true, activity);
                }

                // Stored under a key that includes the version code, for example updateUrl412 for
                // version 412, so a URL meant for one version is not read by another. getUpdateUrl
                // reads the same key.
                putStringContainsRemove(prefs, editor, base, json, "updateUrl", "updateUrl" + Util.getVersionCode(activity), true, activity);
                
                // Without an sDL block the host list falls back to the region defaults, and the
                // URL overrides below stay as they were.
                if (!json.has("sDL")) {
                    if (!china) {
                        hpl = new ArrayList<>(hplROW);
                    } else {
                        hpl = new ArrayList<>(hplCN);
                    }
                } else {
                    if (!FunNetworks.useDevelServer()) {
                        // Builds the new list with hosts from bUs first, then each region default
                        // not yet present. For example, bUs [x] with ROW defaults [a, b] gives [x,
                        // a, b], and bUs [a] gives [a, b].
                        try {
                            Logger.debug(TAG_GRID, "Generating new hpl list");
                            SDLjson = json.getJSONObject("sDL");
                            JSONArray list;
                            try {
                                list =  SDLjson.getJSONArray("bUs");
                            } catch (JSONException e) { // single value instead of an array
                                list = new JSONArray();
                                String tempBaseUrl = SDLjson.getString("bUs");
                                list.put(tempBaseUrl);
                            }

                            // An empty bUs array leaves hpl as it was chosen before the request.
                            if (list.length() != 0) {
                                hpl.clear();
                                hplList = "";

                                for (int l = 0; l < list.length(); l++) {
                                    hpl.add(l, String.valueOf(list.get(l)));
                                }

                                if (china) {
                                    for (int j = 0; j < hplCN.size(); j++) {
                                        if (!hpl.contains(hplCN.get(j))) {
                                            hpl.add(hplCN.get(j));
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < hplROW.size(); j++) {
                                        if (!hpl.contains(hplROW.get(j))) {
                                            hpl.add(hplROW.get(j));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed sDL resets the list to the ROW defaults, whatever the
                            // locale.
                            Logger.debug(TAG, "hpl list error");
                            hpl.clear();
                            hpl = new ArrayList<>(hplROW);
                            e.printStackTrace();
                        }
                    }

                    // Events URL: the first element of eUs, a single eUs string, or the current
                    // base URL plus the events path when eUs is absent.
                    try {
                        String eventsUrlFallback;
                        // Reuses the sDL object parsed above and reads it again only while the
                        // field is still null, as can happen on the devel path, which skips that
                        // parse.
                        if (SDLjson == null) {
                            SDLjson = json.getJSONObject("sDL");
                        }

                        if (SDLjson.has("eUs")) {
                            JSONArray eventsUrlArray = null;
                            try {
                                eventsUrlArray = SDLjson.getJSONArray("eUs");
                                eventsUrlFallback = String.valueOf(eventsUrlArray.get(0));
                            } catch (JSONException e) { // single value instead of an array
                                eventsUrlFallback = SDLjson.getString("eUs");
                            }
                        } else {
                            eventsUrlFallback = (FunNetworks.useDevelServer() ? "be.devel.example" : FunNetworks.getBaseUrl(activity)) + "/rest/data/1/events";
                        }

                        FunNetworks.setEventsUrl(activity, eventsUrlFallback);
                    } catch (JSONException e) {
                        Logger.debug(TAG, "events url override error");
                        // On a JSON error the events URL also falls back to the base URL plus the
                        // events path.
                        FunNetworks.setEventsUrl(activity, FunNetworks.getBaseUrl(activity) + "/rest/data/1/events");
                        e.printStackTrace();
                    }

                    // App base URL: the first element or single value of aBUs, otherwise the
                    // current base URL; JSON errors fall back to the base URL too.
                    try {
                        String appbaseUrlOverride;
                        if (SDLjson == null) {
                            SDLjson = json.getJSONObject("sDL");
                        }
                        if (!SDLjson.has("aBUs")) {
                            appbaseUrlOverride = FunNetworks.getBaseUrl(activity);
                        } else {
                            JSONArray array = null;
                            try {
                                array = SDLjson.getJSONArray("aBUs");
                                appbaseUrlOverride = String.valueOf(array.get(0));
                            } catch (JSONException e) { // single value instead of an array
                                appbaseUrlOverride = SDLjson.getString("aBUs");
                            }
                        }
                        FunNetworks.setAppBaseUrl(activity, appbaseUrlOverride);
                    } catch (JSONException e) {
                        Logger.debug(TAG, "appbase url override error");
                        FunNetworks.setAppBaseUrl(activity, FunNetworks.getBaseUrl(activity));
                        e.printStackTrace();
                    }

                    // The messenger base URL follows the same rule, using mBUs.
                    try {
                        String messengerbaseUrlOverride;
                        if (SDLjson == null) {
                            SDLjson = json.getJSONObject("sDL");
                        }
                        if (!SDLjson.has("mBUs")) {
                            messengerbaseUrlOverride = FunNetworks.getBaseUrl(activity);
                        } else {
                            JSONArray array = null;
                            try {
                                array = SDLjson.getJSONArray("mBUs");
                                messengerbaseUrlOverride = String.valueOf(array.get(0));
                            } catch (JSONException e) { // single value instead of an array
                                messengerbaseUrlOverride = SDLjson.getString("mBUs");
                            }
                        }
                        FunNetworks.setMessengerBaseUrl(activity, messengerbaseUrlOverride);
                    } catch (JSONException e) {
                        Logger.debug(TAG, "messengerbus url override error");
                        FunNetworks.setMessengerBaseUrl(activity, FunNetworks.getBaseUrl(activity));
                        e.printStackTrace();
                    }
                }

                // Joins hpl with commas, so [x, a, b] becomes x,a,b, and persists it with the
                // version code for the next start.
                String gridInHpl = "";
                for (int i = 0; i < hpl.size(); i++) {
                    if (i == 0) {
                        gridInHpl = gridInHpl + hpl.get(i);
                    } else {
                        gridInHpl = gridInHpl + "," + hpl.get(i);
                    }
                }

                hplList = gridInHpl;
                Logger.debug(TAG_GRID, "New hpl list: %s", hplList);
                FunNetworks.setHplList(activity, hplList);
                FunNetworks.setVC(activity, vc);

                // A missing dOI inside dI removes any stored value, and the helper is told the new
                // value, which may be null.
                String displayObstructionsInfoConfigJson = null;
                if (json.has("dI")) {
                    JSONObject deviceInfoObject = json.getJSONObject("dI");
                    if (deviceInfoObject.has("dOI")) {
                        displayObstructionsInfoConfigJson = deviceInfoObject.getString("dOI");
                    }

                    // dNs is removed when dI arrives without it, but stays unchanged when dI
                    // itself is absent.
                    if (deviceInfoObject.has("dNs")) {
                        editor.putString("dNs", deviceInfoObject.getString("dNs"));
                    } else {
                        editor.remove("dNs");
                    }
                }

                if (displayObstructionsInfoConfigJson != null) {
                    editor.putString("displayObstructionsInfoConfigJson", displayObstructionsInfoConfigJson);
                } else if (prefs.contains("displayObstructionsInfoConfigJson")) {
                    editor.remove("displayObstructionsInfoConfigJson");
                }
                DisplayObstructionsHelper.initDisplayObstructionsOnRemoteConfigChange(activity, displayObstructionsInfoConfigJson);

                // uAC is handed straight to UserAcquisitionConfiguration; nothing is stored for it
                // here.
                if (json.has("uAC")) {
                    UserAcquisitionConfiguration.onReceiveNewGrid(json.getJSONObject("uAC"), activity.getApplicationContext());
                }

                if (json.has("uH")) {
                    editor.putString("uH", json.getString("uH"));
                } else {
                    editor.remove("uH");
                }

                // sCCO defaults to true both when pC lacks it and when pC is absent. iGC updates
                // ConsentGrid before ConsentTool is notified, in that order.
                if (json.has("pC")) {
                    JSONObject privacyConfiguration = json.getJSONObject("pC");
                    if (privacyConfiguration.has("sCCO")) {
                        editor.putBoolean("sCCO", privacyConfiguration.getBoolean("sCCO"));
                    } else {
                        editor.putBoolean("sCCO", true);
                    }
                    if (privacyConfiguration.has("iGC")) {
                        ConsentGrid.onReceiveNewGrid(privacyConfiguration.getJSONObject("iGC"), activity.getApplicationContext());
                        ConsentTool.getInstance(activity.getApplicationContext()).onReceiveNewGrid();
                    }
                    if (privacyConfiguration.has("pPU")) {
                        editor.putString("pPU", privacyConfiguration.getString("pPU"));
                    }
                } else {
                    editor.putBoolean("sCCO", true);
                }

                // A country code returned under uD overwrites the stored one; it is not removed
                // when missing.
                if (json.has(FB_USER_DATA)) {
                    JSONObject userData2 = json.getJSONObject(FB_USER_DATA);
                    if (userData2.has(USER_COUNTRY_CODE)) {
                        editor.putString(USER_COUNTRY_CODE, userData2.getString(USER_COUNTRY_CODE));
                    }
                }

                // nextGridTs is kept only if it lies more than one hour ahead. For example, with
                // now at 1,000,000 ms the value must exceed 4,600,000; smaller, missing or
                // unparsable values remove the stored one.
                try {
                    if (json.has("nextGridTs")) {
                        long nextGridTs = Long.parseLong(json.getString("nextGridTs"));
                        if (nextGridTs > (System.currentTimeMillis() + 1000*60*60*1)) {
                            editor.putString("nextGridTs", "" + nextGridTs);
                        } else if (prefs.contains("nextGridTs")) {
                            editor.remove("nextGridTs");
                        }
                    } else if (prefs.contains("nextGridTs")) {
                        editor.remove("nextGridTs");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (prefs.contains("nextGridTs")) {
                        editor.remove("nextGridTs");
                    }
                }

                // Both values live only in memory and become null when missing or not JSON
                // objects.
                try {
                    if (json.has("updateBanner")) {
                        updateBanner = json.getJSONObject("updateBanner").toString();
                    } else {
                        updateBanner = null;
                    }
                } catch (Exception e) {
                    updateBanner = null;
                }

                try {
                    if (json.has("interstitialTimeout")) {
                        interstitialTimeout = json.getJSONObject("interstitialTimeout").toString();
                    } else {
                        interstitialTimeout = null;
                    }
                } catch (Exception e) {
                    interstitialTimeout = null;
                }

                // The three update fields are stored only together; if any one is missing, all
                // three are removed.
                boolean hasUpdateTitle = json.has("updateTitle");
                if (hasUpdateTitle && json.has("updateAction") && json.has("updateIcon")) {
                    editor.putString("updateTitle", json.getString("updateTitle"));
                    editor.putString("updateAction", json.getString("updateAction"));
                    editor.putString("updateIcon", json.getString("updateIcon"));
                } else {
                    if (prefs.contains("updateTitle")) {
                        editor.remove("updateTitle");
                    }
                    if (prefs.contains("updateAction")) {
                        editor.remove("updateAction");
                    }
                    if (prefs.contains("updateIcon")) {
                        editor.remove("updateIcon");
                    }
                }

                // experiment id handling
                editor.putString("oldExperimentId", prefs.getString("experimentId", ""));

                // Each ga field is stored when present and removed when absent, and all five are
                // removed when ga is missing. The oldExperimentId written just above keeps the
                // value from before this update.
                if (json.has("ga")) {
                    JSONObject experimentJSON = json.getJSONObject("ga");

                    putStringContainsRemove(prefs, editor, base, experimentJSON, "sampled", activity);
                    putStringContainsRemove(prefs, editor, base, experimentJSON, "trackAll", activity);
                    putStringContainsRemove(prefs, editor, base, experimentJSON, "experimentId", activity);
                    putStringContainsRemove(prefs, editor, base, experimentJSON, "splitIndex", activity);
                    putStringContainsRemove(prefs, editor, base, experimentJSON, JSON_GA_sRGA, activity);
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
                    if (prefs.contains(JSON_GA_sRGA)) {
                        editor.remove(JSON_GA_sRGA);
                    }
                }
                //end experiment id handling

                // ad list
                if (json.has("ad")) {
                    
                    // The ad block text is updated both in memory and in PREFS.
                    JSONObject ad = json.getJSONObject("ad");
                    adJsonString = ad.toString();

                    if (adJsonString != null) {
                        editor.putString("adJsonString", adJsonString);
                    }
                    
                    // o7Interstitials is stored as the array text that
                    // RESTClient.JSONArrayOrJSONObjectToJSONArray returns.
                    if (ad.has("o7Interstitials")) {
                        JSONArray o7Interstitials = RESTClient.JSONArrayOrJSONObjectToJSONArray(ad, "o7Interstitials");
                        String str = o7Interstitials.toString();
                        editor.putString("o7Interstitials", str);
                    } else if (prefs.contains("o7Interstitials")) {
                        editor.remove("o7Interstitials");
                    }

                    // The ad block's first-interstitial delay is used only when no
                    // interstitialTimeout object was found. It becomes the decimal text of the
                    // integer, for example "30".
                    if (interstitialTimeout == null && ad.has("adDelayFirstInterstitialCallSec")) {
                        try {
                            interstitialTimeout = "" + ad.getInt("adDelayFirstInterstitialCallSec");
                        } catch (Exception e) {
                            interstitialTimeout = null;
                        }
                    }
                    // rewardedClipsCaps follows the ad block in memory; when the ad block is
                    // missing, the previous value stays.
                    if (!ad.has("rewardedClipsCaps")) {
                        rewardedClipsCaps = null;
                    } else {
                        try {
                            rewardedClipsCaps = ad.getJSONObject("rewardedClipsCaps").toString();
                        } catch (Exception e) {
                            rewardedClipsCaps = null;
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

                // News fields mirror the response, and requiredConnectivity defaults to "none".
                // timestamp is required: without it getLong throws and the whole update ends in
                // the error callback.
                if (json.has("news")) {
                    JSONObject news = json.getJSONObject("news");

                    Logger.warning(TAG, "Got news JSON: %s", news);

                    putStringContainsRemove(prefs, editor, base, news, "fullScreenNewsHtmlUrl", true, activity);
                    putStringContainsRemove(prefs, editor, base, news, "newsId", true, activity);
                    putStringContainsRemove(prefs, editor, base, news, "closeUrl", true, activity);
                    putStringContainsRemove(prefs, editor, base, news, "appId", activity);
                    putStringContainsRemove(prefs, editor, base, news, "url", true, activity);
                    putStringContainsRemove(prefs, editor, base, news, "videoUrl", true, activity);
                    putStringContainsRemove(prefs, editor, base, news, "impUrl", true, activity);
                    try {
                        editor.putString("requiredConnectivity", news.getString("requiredConnectivity"));
                    } catch (Exception e) {
                        editor.putString("requiredConnectivity", "none");
                    }
                    editor.putLong("timestamp", news.getLong("timestamp"));
                    // shown is reset and the download time recorded, so the news counts as new.
                    editor.putBoolean("shown", false);
                    editor.putLong("newsDownloaded", System.currentTimeMillis());
                } else {
                    Logger.warning(TAG, "Did not get news JSON!");
                }
                // gridPage is removed on every response that reaches this point.
                if (prefs.contains("gridPage")) {
                    editor.remove("gridPage");
                }

                // Only the id of each eAs entry is kept; entries without one are skipped after the
                // error is printed.
                if (json.has("eAs")) {
                    JSONArray eAs = new JSONArray();
                    JSONArray eAsTemp = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, "eAs");

                    for (int i = 0; i < eAsTemp.length(); i++) {
                        try {
                            eAs.put(eAsTemp.getJSONObject(i).getString("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String str = eAs.toString();
                    editor.putString("eAs", str);
                } else if (prefs.contains("eAs")) {
                    editor.remove("eAs");
                }

                // The nUB fields are stored under the privacyUpdate keys that isPrivacyUpdate and
                // getUpdateUrl read, and all three are removed when nUB is missing.
                if (json.has("nUB")) {
                    JSONObject nUB = json.getJSONObject("nUB");
                    putStringContainsRemove(prefs, editor, base, nUB, "id", "privacyUpdateVersion", true, activity);
                    putStringContainsRemove(prefs, editor, base, nUB, "t", "privacyUpdateTitle", true, activity);
                    putStringContainsRemove(prefs, editor, base, nUB, "u", "privacyUpdateUrl", true, activity);
                } else {
                    if (prefs.contains("privacyUpdateVersion")) {
                        editor.remove("privacyUpdateVersion");
                    }
                    if (prefs.contains("privacyUpdateTitle")) {
                        editor.remove("privacyUpdateTitle");
                    }
                    if (prefs.contains("privacyUpdateUrl")) {
                        editor.remove("privacyUpdateUrl");
                    }
                }

                if (json.has("grid")) {
                    JSONObject grid = json.getJSONObject("grid");

                    Logger.warning(TAG, "Got new grid JSON: %s", grid);

                    // The grid's fullScreenNewsHtmlUrl is stored as gridHtmlUrl, the key that
                    // getGridHtmlUrl reads.
                    putStringContainsRemove(prefs, editor, base, grid, "fullScreenNewsHtmlUrl", "gridHtmlUrl", true, activity);

                    if (grid.has("buttons")) {
                        JSONArray buttons = RESTClient.JSONArrayOrJSONObjectToJSONArray(grid, "buttons");
                        String str = buttons.toString();
                        editor.putString("buttons", str);
                        for (int i = 0; i < buttons.length(); i++) {
                            // The 60.png suffix is replaced with the size from the
                            // grid_button_size resource, so 120 gives 120.png, and the host may
                            // then be rewritten.
                            String url = buttons.getString(i).replace("60.png", activity.getString(R.string.grid_button_size) + ".png");
                            url = FunNetworks.replaceApps2Maybe(url, base, activity);
                            imageList.add(url);
                        }
                    } else if (prefs.contains("buttons")) {
                        editor.remove("buttons");
                    }

                    // grid.timestamp is required, and closeAfterClick defaults to true.
                    editor.putLong("gridTs", grid.getLong("timestamp"));
                    editor.putBoolean("gridCloseAfterClick", grid.optBoolean("closeAfterClick", true));
                    if (grid.has("bP")) {
                        editor.putString("bP", grid.getString("bP"));
                    } else if (prefs.contains("bP")) {
                        editor.remove("bP");
                    }
                } else {
                    Logger.warning(TAG, "Did not get new grid JSON!");
                    if (prefs.contains("buttons")) {
                        editor.remove("buttons");
                    }
                }

                // Provider lists are overwritten when present and kept otherwise. They are what
                // the provider callbacks receive after the download.
                if (json.has("adProviderPriority")) {
                    JSONArray a = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, "adProviderPriority");
                    String str = a.toString();
                    editor.putString("adProviderPriority", str);
                }

                if (json.has("videoAdProviders")) {
                    JSONArray vp = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, "videoAdProviders");
                    String str = vp.toString();
                    editor.putString("videoAdProviders", str);
                }

                // Mirrored as a boolean; a missing key removes the stored flag.
                if (json.has(JSON_USE_APP_CIRCLE)) {
                    editor.putBoolean(JSON_USE_APP_CIRCLE, json.getBoolean(JSON_USE_APP_CIRCLE));
                } else if (prefs.contains(JSON_USE_APP_CIRCLE)) {
                    editor.remove(JSON_USE_APP_CIRCLE);
                }

                // The packs are stored with a SHA-1 of the text plus the current UDID, which
                // isGridIntegrityOK recomputes; the memory cache is updated as well.
                if (json.has(IAPU_PACKS)) {
                    JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, IAPU_PACKS);
                    String str = array.toString();
                    iapuPacksJsonString = str;
                    String iapuPacksHash = Util.SHA1(str + Util.getUDID(activity, false));

                    editor.putString(IAPU_PACKS, str);
                    editor.putString("iapuPacksH", iapuPacksHash);
                } else if (prefs.contains(IAPU_PACKS)) {
                    editor.remove(IAPU_PACKS);
                }

                if (json.has(JSON_SONGS_STORES)) {
                    try {
                        JSONArray songsStores = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, JSON_SONGS_STORES);
                        editor.putString(JSON_SONGS_STORES, songsStores.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // storeInventory must carry dlBaseUrl and addOnNumberLimit. If either is missing,
                // the local catch skips the rest of this block while the other updates continue.
                if (json.has("storeInventory")) {
                    try {
                        JSONObject storeInventory = json.getJSONObject("storeInventory");

                        editor.putString(JSON_ADDON_DLBASEURL, storeInventory.getString(JSON_ADDON_DLBASEURL));
                        editor.putInt(JSON_ADDON_LIMIT, storeInventory.getInt("addOnNumberLimit"));

                        if (storeInventory.has("withdrawnAddOnIds")) {
                            JSONArray withdrawnAddOnIds = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, "withdrawnAddOnIds");
                            editor.putString(JSON_ADDON_WITHDRAWN_LIST, withdrawnAddOnIds.toString());
                        }

                        if (storeInventory.has(JSON_ADDON_ADDITIONAL_BACKGROUNDS)) {
                            JSONArray additionalBackgrounds = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, JSON_ADDON_ADDITIONAL_BACKGROUNDS);
                            editor.putString(JSON_ADDON_ADDITIONAL_BACKGROUNDS, additionalBackgrounds.toString());
                        }

                        if (storeInventory.has(JSON_BALANCE_AND_STOCK)) {
                            JSONObject balanceAndStock = storeInventory.getJSONObject(JSON_BALANCE_AND_STOCK);
                            editor.putString(JSON_BALANCE_AND_STOCK, balanceAndStock.toString());
                        }

                        if (storeInventory.has("categories")) {
                            JSONArray categories = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, "categories");
                            editor.putString(JSON_ADDON_CATEGORY_LIST, categories.toString());
                        }

                        // Add-ons go to files, not PREFS, together with a SHA-1 of the text plus
                        // UDID that isGridIntegrityOK checks.
                        if (storeInventory.has("addOns")) {
                            JSONArray addOns = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, "addOns");
                            String addOnStr = addOns.toString();
                            String addOnHash = Util.SHA1(addOnStr + Util.getUDID(activity, false));

                            Util.storeData(activity, JSON_ADDON_LIST, addOnStr);
                            Util.storeData(activity, "grid.addOnListH", addOnHash);
                        }

                        if (storeInventory.has("showCategories")) {
                            editor.putBoolean(JSON_ADDON_SHOW_CATEGORIES, storeInventory.getBoolean("showCategories"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // cIsCs is cached in memory and in PREFS. It is removed from PREFS when absent,
                // but the memory copy keeps its last value.
                if (json.has("cIsCs")) {
                    JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, "cIsCs");
                    String str = array.toString();
                    cdnItemsConfigurationJsonString = str;
                    editor.putString("cdnItemsConfigurationJsonString", str);
                } else if (prefs.contains("cdnItemsConfigurationJsonString")) {
                    editor.remove("cdnItemsConfigurationJsonString");
                }

                // Inside ext, most fields mirror the response. When ext is missing, only
                // extJsonString is removed, and the other values taken from ext remain.
                if (json.has("ext")) {

                    JSONObject extJSON = json.getJSONObject("ext");
                    extJsonString = extJSON.toString();

                    if (extJsonString != null) {
                        editor.putString("extJsonString", extJsonString);
                    }

                    putStringContainsRemove(prefs, editor, base, extJSON, "infoBuyUrl", true, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, "eFN", true, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, "sFN", true, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, "iFN", true, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, "dFN", true, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, "aFN", true, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, "cFN", true, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, "yFN", true, activity);

                    if (extJSON.has("promoVideos")) {
                        JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, "promoVideos");
                        String str = array.toString();
                        editor.putString(JSON_PROMO_VIDEOS, str);
                    } else if (prefs.contains(JSON_PROMO_VIDEOS)) {
                        editor.remove(JSON_PROMO_VIDEOS);
                    }

                    if (extJSON.has("externalGames")) {
                        JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, "externalGames");
                        editor.putString(EXTERNAL_GAMES, array.toString());
                    } else if (prefs.contains(EXTERNAL_GAMES)) {
                        editor.remove(EXTERNAL_GAMES);
                    }

                    if (extJSON.has(PUZZLES_PACKS)) {
                        JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, PUZZLES_PACKS);
                        editor.putString(PUZZLES_PACKS, array.toString());
                    } else if (prefs.contains(PUZZLES_PACKS)) {
                        editor.remove(PUZZLES_PACKS);
                    }

                    if (extJSON.has(PUZZLES_BUNDLE_PACKS)) {
                        JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, PUZZLES_BUNDLE_PACKS);
                        editor.putString(PUZZLES_BUNDLE_PACKS, array.toString());
                    } else if (prefs.contains(PUZZLES_BUNDLE_PACKS)) {
                        editor.remove(PUZZLES_BUNDLE_PACKS);
                    }

                    if (extJSON.has("climberPrices")) {
                        JSONArray a = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, "climberPrices");
                        String str = a.toString();
                        editor.putString(CLIMBER_PRICES, str);
                    } else if (prefs.contains(CLIMBER_PRICES)) {
                        editor.remove(CLIMBER_PRICES);
                    }

                    if (extJSON.has(GROOVERACER_PACKS_ON_SALE)) {
                        JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, GROOVERACER_PACKS_ON_SALE);
                        editor.putString(GROOVERACER_PACKS_ON_SALE, array.toString());
                    } else if (prefs.contains(GROOVERACER_PACKS_ON_SALE)) {
                        editor.remove(GROOVERACER_PACKS_ON_SALE);
                    }
                    if (extJSON.has(GROOVERACER_BUNDLE)) {
                        JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, GROOVERACER_BUNDLE);
                        editor.putString(GROOVERACER_BUNDLE, array.toString());
                    } else if (prefs.contains(GROOVERACER_BUNDLE)) {
                        editor.remove(GROOVERACER_BUNDLE);
                    }

                    if (extJSON.has(SWAMPATTACK_SPECIAL_OFFERS)) {
                        JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, SWAMPATTACK_SPECIAL_OFFERS);
                        editor.putString(SWAMPATTACK_SPECIAL_OFFERS, array.toString());
                    } else if (prefs.contains(SWAMPATTACK_SPECIAL_OFFERS)) {
                        editor.remove(SWAMPATTACK_SPECIAL_OFFERS);
                    }

                    // Stored without host rewriting; absent keys are removed.
                    putStringContainsRemove(prefs, editor, base, extJSON, "maxRewardedAds", false, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, SWAMPATTACK_REWARDED_ADS_TIME_FRAME_IN_SEC, false, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, SWAMPATTACK_BASE_MULTIPLAYER_DIFFICULTY, false, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, SWAMPATTACK_MIN_STEP_FOR_MULTIPLAYER, false, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, SWAMPATTACK_DOWNLOAD_CONTENT_INDEX, false, activity);
                    putStringContainsRemove(prefs, editor, base, extJSON, SWAMPATTACK_ABTESTGROUP, false, activity);

                    // Each of these boolean flags is stored when present and removed when absent.
                    if (extJSON.has(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE)) {
                        editor.putBoolean(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE, extJSON.getBoolean(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE));
                    } else if (prefs.contains(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE)) {
                        editor.remove(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE);
                    }

                    if (extJSON.has(SWAMPATTACK_CDN_DOWNLOAD_ALL)) {
                        editor.putBoolean(SWAMPATTACK_CDN_DOWNLOAD_ALL, extJSON.getBoolean(SWAMPATTACK_CDN_DOWNLOAD_ALL));
                    } else if (prefs.contains(SWAMPATTACK_CDN_DOWNLOAD_ALL)) {
                        editor.remove(SWAMPATTACK_CDN_DOWNLOAD_ALL);
                    }

                    if (extJSON.has(SWAMPATTACK_UPSELL)) {
                        editor.putBoolean(SWAMPATTACK_UPSELL, extJSON.getBoolean(SWAMPATTACK_UPSELL));
                    } else if (prefs.contains(SWAMPATTACK_UPSELL)) {
                        editor.remove(SWAMPATTACK_UPSELL);
                    }

                    if (extJSON.has(SWAMPATTACK_IAPENABLED)) {
                        editor.putBoolean(SWAMPATTACK_IAPENABLED, extJSON.getBoolean(SWAMPATTACK_IAPENABLED));
                    } else if (prefs.contains(SWAMPATTACK_IAPENABLED)) {
                        editor.remove(SWAMPATTACK_IAPENABLED);
                    }

                    if (extJSON.has(JIGTY_URL)) {
                        JSONArray a = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, JIGTY_URL);
                        String str = a.toString();
                        editor.putString(JIGTY_URL, str);
                    } else if (prefs.contains(JIGTY_URL)) {
                        editor.remove(JIGTY_URL);
                    }

                    putStringContainsRemove(prefs, editor, base, extJSON, PUZZLES_DOWNLOAD_BASE_URL, true, activity);

                    // fHC and lRR fields are stored under prefixed keys such as fHC-t, and all
                    // five are removed when the object is missing. A malformed object only prints
                    // the error and keeps whatever was staged.
                    if (extJSON.has("fHC")) {
                        try {
                            JSONObject fHC = extJSON.getJSONObject("fHC");

                            putStringContainsRemove(prefs, editor, base, fHC, "t", "fHC-t", true, activity);
                            putStringContainsRemove(prefs, editor, base, fHC, "nCT", "fHC-nCT", true, activity);
                            putStringContainsRemove(prefs, editor, base, fHC, "mS", "fHC-mS", true, activity);
                            putStringContainsRemove(prefs, editor, base, fHC, "d", "fHC-d", true, activity);
                            putStringContainsRemove(prefs, editor, base, fHC, "tS", "fHC-tS", true, activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (prefs.contains("fHC-t")) {
                            editor.remove("fHC-t");
                        }
                        if (prefs.contains("fHC-nCT")) {
                            editor.remove("fHC-nCT");
                        }
                        if (prefs.contains("fHC-mS")) {
                            editor.remove("fHC-mS");
                        }
                        if (prefs.contains("fHC-d")) {
                            editor.remove("fHC-d");
                        }
                        if (prefs.contains("fHC-tS")) {
                            editor.remove("fHC-tS");
                        }
                    }

                    if (extJSON.has("lRR")) {
                        try {
                            JSONObject lRR = extJSON.getJSONObject("lRR");

                            putStringContainsRemove(prefs, editor, base, lRR, "i", "lRR-i", true, activity);
                            putStringContainsRemove(prefs, editor, base, lRR, "u", "lRR-u", true, activity);
                            putStringContainsRemove(prefs, editor, base, lRR, "c", "lRR-c", true, activity);
                            putStringContainsRemove(prefs, editor, base, lRR, "r", "lRR-r", true, activity);
                            putStringContainsRemove(prefs, editor, base, lRR, "d", "lRR-d", true, activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (prefs.contains("lRR-i")) {
                            editor.remove("lRR-i");
                        }
                        if (prefs.contains("lRR-u")) {
                            editor.remove("lRR-u");
                        }
                        if (prefs.contains("lRR-c")) {
                            editor.remove("lRR-c");
                        }
                        if (prefs.contains("lRR-r")) {
                            editor.remove("lRR-r");
                        }
                        if (prefs.contains("lRR-d")) {
                            editor.remove("lRR-d");
                        }
                    }

                    if (extJSON.has("rB9L")) {
                        editor.putString("rB9L", extJSON.getString("rB9L"));
                    } else if (prefs.contains("rB9L")) {
                        editor.remove("rB9L");
                    }

                    if (extJSON.has("nPF")) {
                        editor.putString("nPF", extJSON.getString("nPF"));
                    } else if (prefs.contains("nPF")) {
                        editor.remove("nPF");
                    }

                    // Overwritten when present and kept otherwise.
                    if (extJSON.has(CANCEL_SUBSCRIPTION_KEY)) {
                        editor.putString(CANCEL_SUBSCRIPTION_KEY, extJSON.getString(CANCEL_SUBSCRIPTION_KEY));
                    }

                    // Removed when absent, so shouldShowAdLabel falls back to true.
                    if (extJSON.has(NATIVE_AD_LABEL)) {
                        editor.putBoolean(NATIVE_AD_LABEL, extJSON.getBoolean(NATIVE_AD_LABEL));
                    } else {
                        editor.remove(NATIVE_AD_LABEL);
                    }
                } else if (prefs.contains("extJsonString")) {
                    editor.remove("extJsonString");
                }

                if (json.has(REWARD_TARGET_GAMES)) {
                    JSONArray a = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, REWARD_TARGET_GAMES);
                    String str = a.toString();
                    editor.putString(REWARD_TARGET_GAMES, str);
                } else if (prefs.contains(REWARD_TARGET_GAMES)) {
                    editor.remove(REWARD_TARGET_GAMES);
                }

                if (json.has(SHARING_PROMO_TEXT)) {
                    JSONArray shareText = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, SHARING_PROMO_TEXT);
                    editor.putString(SHARING_PROMO_TEXT, shareText.toString());
                }

                // A non-boolean value keeps the previous flag and logs the raw value; a missing
                // key removes the flag.
                if (json.has(IS_PAYING_USER)) {
                     try {
                         editor.putBoolean(IS_PAYING_USER, json.getBoolean(IS_PAYING_USER));
                     }
                     catch (Exception e) {
                         Logger.warning(TAG, "Unable to save isPayingUserFlag; %s", json.get(IS_PAYING_USER) );
                     }
                }
                else {
                    editor.remove(IS_PAYING_USER);
                }

                // Version, connectivity type and time of this download. handleUDIDchange later
                // restores lastGridDownload if a new UID arrives.
                editor.putInt("gridDataVersion", Util.getVersionCode(activity));
                editor.putBoolean("lastConnectivityWasWifi", Util.isWifi(activity));
                editor.putLong("lastGridDownload", System.currentTimeMillis());

                // Video lists go to a file together with a timestamp. A write failure is ignored
                // and leaves the timestamp unchanged.
                if (json.has(JSON_VIDEO_LIST)) {
                    try {
                        Util.storeData(activity, JSON_VIDEO_LIST, json.getString(JSON_VIDEO_LIST));
                        editor.putLong(PREFS_VIDEO_LIST_TIMESTAMP, System.currentTimeMillis());
                    } catch (IOException e) {
                    }
                }
                //only for debugging purposes
                if (Logger.isDebugEnabled()) {
                    Logger.debug("vgl: has video gallery list = %s",
                            json.has(JSON_VIDEO_LIST));
                    Logger.debug(
                            "vgl: vgs = %s",
                            activity.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getLong(
                                    PREFS_VIDEO_LIST_TIMESTAMP, 0));
                }

                // The sharing lists mirror the response. The info URLs and age flags below are
                // only overwritten and are not removed here.
                if (json.has(JSON_IMAGE_SHARING_LIST)) {
                    editor.putString(JSON_IMAGE_SHARING_LIST, json.getString(JSON_IMAGE_SHARING_LIST));
                } else if (prefs.contains(JSON_IMAGE_SHARING_LIST)) {
                    editor.remove(JSON_IMAGE_SHARING_LIST);
                }

                if (json.has(JSON_VIDEO_SHARING_LIST)) {
                    editor.putString(JSON_VIDEO_SHARING_LIST, json.getString(JSON_VIDEO_SHARING_LIST));
                } else if (prefs.contains(JSON_VIDEO_SHARING_LIST)) {
                    editor.remove(JSON_VIDEO_SHARING_LIST);
                }

                if (json.has(JSON_VIDEO_SENDING_LIST)) {
                    editor.putString(JSON_VIDEO_SENDING_LIST, json.getString(JSON_VIDEO_SENDING_LIST));
                } else if (prefs.contains(JSON_VIDEO_SENDING_LIST)) {
                    editor.remove(JSON_VIDEO_SENDING_LIST);
                }

                if (json.has(JSON_LINK_SHARING_LIST)) {
                    editor.putString(JSON_LINK_SHARING_LIST, json.getString(JSON_LINK_SHARING_LIST));
                } else if (prefs.contains(JSON_LINK_SHARING_LIST)) {
                    editor.remove(JSON_LINK_SHARING_LIST);
                }

                if (json.has(JSON_INVITE_SHARING_LIST)) {
                    editor.putString(JSON_INVITE_SHARING_LIST, json.getString(JSON_INVITE_SHARING_LIST));
                } else if (prefs.contains(JSON_INVITE_SHARING_LIST)) {
                    editor.remove(JSON_INVITE_SHARING_LIST);
                }

                if (json.has(JSON_TOILET_PAPER_TEXTURE_LINK)) {
                    editor.putString(JSON_TOILET_PAPER_TEXTURE_LINK, json.getString(JSON_TOILET_PAPER_TEXTURE_LINK));
                } else if (prefs.contains(JSON_TOILET_PAPER_TEXTURE_LINK)) {
                    editor.remove(JSON_TOILET_PAPER_TEXTURE_LINK);
                }

                if (json.has(JSON_INFO_SHOP_URL)) {
                    editor.putString(JSON_INFO_SHOP_URL, json.getString(JSON_INFO_SHOP_URL));
                }

                if (json.has(JSON_INFO_WEBSITE_URL)) {
                    editor.putString(JSON_INFO_WEBSITE_URL, json.getString(JSON_INFO_WEBSITE_URL));
                }

                if (json.has(JSON_AGE_SCREEN)) {
                    editor.putBoolean(JSON_AGE_SCREEN, json.getBoolean(JSON_AGE_SCREEN));
                }

                if (json.has(JSON_AGE_SCREEN_RECORDING)) {
                    editor.putBoolean(JSON_AGE_SCREEN_RECORDING, json.getBoolean(JSON_AGE_SCREEN_RECORDING));
                }

                if (json.has(JSON_AGE_OPT_IN)) {
                    editor.putBoolean(JSON_AGE_OPT_IN, json.getBoolean(JSON_AGE_OPT_IN));
                }

                if (json.has(JSON_ACTIVE_EVENT_GROUPS)) {
                    JSONArray array = RESTClient.JSONArrayOrJSONObjectToJSONArray(json, JSON_ACTIVE_EVENT_GROUPS);
                    editor.putString(JSON_ACTIVE_EVENT_GROUPS, array.toString());
                }

                // The report switches mirror cR, and all three are removed when cR is missing.
                if (json.has(ERROR_REPORT)) {
                    JSONObject recordingConfig = json.getJSONObject(ERROR_REPORT);
                    putStringContainsRemove(prefs, editor, base, recordingConfig, SEND_ERROR_REPORT_ENABLED, activity);
                    putStringContainsRemove(prefs, editor, base, recordingConfig, SEND_ANR_REPORT_ENABLED, activity);
                    putStringContainsRemove(prefs, editor, base, recordingConfig, SEND_NON_FATAL_REPORT_ENABLED, activity);
                } else {
                    if (prefs.contains(SEND_ERROR_REPORT_ENABLED)) {
                        editor.remove(SEND_ERROR_REPORT_ENABLED);
                    }
                    if (prefs.contains(SEND_ANR_REPORT_ENABLED)) {
                        editor.remove(SEND_ANR_REPORT_ENABLED);
                    }
                    if (prefs.contains(SEND_NON_FATAL_REPORT_ENABLED)) {
                        editor.remove(SEND_NON_FATAL_REPORT_ENABLED);
                    }
                }

                try {
                    // FB preferences are refreshed only while the age gate is passed. They use
                    // their own editor, applied right away, and failures here only log a warning.
                    if (AgeGateInfo.getStoredAgeGatePassed(activity)) {
                        SharedPreferences prefsFB = activity.getSharedPreferences(
                                PREFS_FB, Activity.MODE_PRIVATE);
                        Editor prefsFBEditor = prefsFB.edit();

                        if (json.has(FB_USER_DATA)) {
                            JSONObject fbUserData = json.getJSONObject(FB_USER_DATA);
                            GridManager.putStringContainsRemove(prefsFB, prefsFBEditor, base, fbUserData, FB_USER_DATA_AGE_RANGE, activity);
                            GridManager.putStringContainsRemove(prefsFB, prefsFBEditor, base, fbUserData, FB_USER_DATA_GENDER, activity);
                        } else {
                            if (prefsFB.contains(FB_USER_DATA_AGE_RANGE)) {
                                prefsFBEditor.remove(FB_USER_DATA_AGE_RANGE);
                            }
                            if (prefsFB.contains(FB_USER_DATA_GENDER)) {
                                prefsFBEditor.remove(FB_USER_DATA_GENDER);
                            }
                        }
                        prefsFBEditor.apply();
                    }
                } catch (Exception e) {
                    Logger.warning(TAG, e.getMessage(), e);
                }

                // The full response is kept in files instead, and any copy under the jsonResponse
                // preference key is removed.
                if (prefs.contains("jsonResponse")) {
                    editor.remove("jsonResponse");
                }

                // Two copies of the same text are written; the first is the one
                // periodicAdListDownloadMaybe maps and dates.
                Util.storeData(activity, FILE_JSON_RESPONSE, json.toString());
                Util.storeData(activity, FILE_JSON_RESPONSE_UNITY, json.toString());
                // All staged PREFS edits are applied here, before handleUDIDchange writes its own
                // values, so its values win.
                editor.apply();

                changeUDID = handleUDIDchange(activity, json, lastDownload, gridSent, idPair);

                // Wheel rewards are written only when both values are present.
                if (json.has(JSON_WHEEL_REWARD_NORMAL) && json.has(JSON_WHEEL_REWARD_PUSH)) {
                    SharedPreferences.Editor wheelEditor = activity.getSharedPreferences(PREFS_WHEEL, Context.MODE_PRIVATE).edit();
                    wheelEditor.putString(JSON_WHEEL_REWARD_NORMAL, json.getString(JSON_WHEEL_REWARD_NORMAL));
                    wheelEditor.putString(JSON_WHEEL_REWARD_PUSH, json.getString(JSON_WHEEL_REWARD_PUSH));
                    wheelEditor.apply();
                }

                // Cleared before the callbacks so listeners see the download as finished.
                // finishedRunnable tells GridSetup the same, and its run-once guard keeps the
                // later call in setupGrid from repeating it.
                isDownloading = false;
                finishedRunnable.run();

                // With a new UID the success steps are skipped, because the caller fetches again
                // with that UID.
                if (!changeUDID) {
                    bqTracker.onGridLoad();

                    if (onGridDownloadedCallback != null) {
                        firstInstall = json.optBoolean("firstInstall");

                        if (activity instanceof Activity) {
                            final boolean firstInstallCopy = firstInstall;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the video gallery badge when the stored shown
                                    // timestamp equals the newest badge timestamp. An empty shown
                                    // timestamp leaves the badge alone.
                                    SharedPreferences prefs = activity.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
                                    String newestTs = prefs.getString(PREFS_VIDEO_GALLERY_BADGE_TIMESTAMP, "");
                                    String oldestTs = prefs.getString(PREFS_VIDEO_GALLERY_BADGE_SHOWN_TIMESTAMP, "");

                                    if (!oldestTs.equals("") && oldestTs.equals(newestTs)) {
                                        prefs.edit()
                                            .putString(PREFS_VIDEO_GALLERY_BADGE, "")
                                            .apply();
                                    }

                                    onGridDownloadedCallback.onGridDownloaded(firstInstallCopy);
                                }
                            });
                        }
                    }

                    // Each image is loaded from cache, otherwise downloaded, and downloaded once
                    // more if that returns null. A malformed URL throws into the catch below after
                    // the success callback was already posted.
                    for (String url : imageList) {
                        if (Util.loadImage(activity, new URL(url)) == null && Util.downloadToFile(activity, new URL(url)) == null) {
                            Util.downloadToFile(activity, new URL(url));
                        }
                    }

                    doConnectivityTesting(activity, json);
                }
            } else {
                // A null response becomes an exception, so the one catch below reports it through
                // the error callback.
                Exception e = new Exception("Grid could not be downloaded from GAE");
                throw e;
            }
        } catch (Exception e) {
            Logger.warning(TAG, e.getMessage(), e);

            if (onGridErrorCallback != null && activity instanceof Activity) {
                final Exception ex = e;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGridErrorCallback.onGridError(ex.getMessage());
                    }
                });
            }
        } finally {
            // Covers the failure paths, which skip the earlier reset.
            isDownloading = false;
            // The first-run event is sent whenever the server flags firstInstall, even if storing
            // the response failed.
            if (json != null && json.optBoolean("firstInstall")) {
                BigQueryEvent.Builder eventBuilder = new BigQueryEvent.Builder("session", "first-run");

                bqTracker.addEvent(eventBuilder.build(activity), true);
                bqTracker.sendEventsToBackend(true);

                Logger.debug("First install!");
            }

            // Skipped with a new UID, so the repeated fetch sets up the button and providers.
            if (!changeUDID) {
                if (gridSetup != null) {
                    gridSetup.showGridButton();
                }

                setupAdProviders(adProvidersCallback, activity, true);
                setupVideoAdProviders(videoAdProvidersCallback, activity, true);
            }
        }

        return changeUDID;
    }

    /**
     * When the response holds generatedUid, puts lastGridDownload and newsTs back to their values
     * from before this download, so the repeated request reads as the same fetch. It then stores
     * the UID and logs an event with the new and old UDIDs. It returns true only in that case; a
     * JSON error returns false.
     */
    private static boolean handleUDIDchange(Activity activity, JSONObject json,
            long gridLastTimestamp, final long gridSentTimestamp,
            Pair<String, String> idPair) {
        try {
            if (json.has("generatedUid")) {
                logPromoNewsBqEvent(activity, "uid-change", null, null);
                activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().
                        putLong("lastGridDownload", gridLastTimestamp).
                        putLong("newsTs", gridSentTimestamp).
                        apply();
                String uid = json.getString("generatedUid");
                Logger.debug(TAG, "Setting UID from grid: %s", uid);
                FunNetworks.setUID(activity, uid);
                BigQueryEvent.Builder eventBuilder = new BigQueryEvent.Builder("generated-id", "device-id");
                eventBuilder.setElapsedTime(getGts(activity));
                eventBuilder.setP1(idPair.first);
                eventBuilder.setP2(idPair.second);
                bqTracker.addEvent(eventBuilder.build(activity), true);
                bqTracker.sendEventsToBackend(true, true);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean putString(Editor editor, String base, JSONObject json, String parameter, Context context) {
        return putString(editor, base, json, parameter, parameter, false, context);
    }

    private static boolean putString(Editor editor, String base, JSONObject json, String parameter, boolean replaceApps2, Context context) {
        return putString(editor, base, json, parameter, parameter, replaceApps2, context);
    }

    /**
     * Copies one string value from json to the editor under parameterTo, optionally rewriting it
     * with replaceApps2Maybe and the chosen host. It returns false, leaving the editor untouched,
     * when the key is missing or cannot be read as a string.
     */
    private static boolean putString(Editor editor, String base,
            JSONObject json, String parameterFrom, String parameterTo,
            boolean replaceApps2, Context context) {
        if (json.has(parameterFrom)) {
            try {
                String value = json.getString(parameterFrom);
                Logger.debug(TAG, "putString(): %s = %s", parameterFrom, value);
                if (replaceApps2) {
                    value = FunNetworks.replaceApps2Maybe(value, base, context);
                }
                editor.putString(parameterTo, value);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    private static void putStringContainsRemove(SharedPreferences prefs,
            Editor editor, String base, JSONObject json,
            String parameter, Context context) {
        putStringContainsRemove(prefs, editor, base, json, parameter, parameter, false, context);
    }

    private static void putStringContainsRemove(SharedPreferences prefs,
            Editor editor, String base, JSONObject json,
            String parameter, boolean replaceApps2, Context context) {
        putStringContainsRemove(prefs, editor, base, json, parameter, parameter, replaceApps2, context);
    }

    /**
     * Mirrors one key: the value is stored when present, and otherwise parameterTo is removed if
     * the preferences hold it, so stale values do not outlive a response.
     */
    private static void putStringContainsRemove(SharedPreferences prefs,
            Editor editor, String base, JSONObject json,
            String parameterFrom, String parameterTo,
            boolean replaceApps2, Context context) {
        if (!putString(editor, base, json, parameterFrom, parameterTo, replaceApps2, context)) {
            if (prefs.contains(parameterTo)) {
                editor.remove(parameterTo);
            }
        }
    }

    /**
     * With reset, records now as the time shown and returns false. Otherwise it returns true once
     * 18 hours have passed, and a missing timestamp reads as 0, which gives true at once. For
     * example, 64,800,000 ms since the last show gives true, and one millisecond less gives false.
     */
    public static boolean showFreeGridAtStartup(Context context, boolean reset) {
        boolean shouldShow = false;
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);

        if (reset) {
            Editor editor = prefs.edit();
            editor.putLong("gridShownTimestamp", System.currentTimeMillis());
            editor.apply();
        } else {
            long gridShownTimestamp = prefs.getLong("gridShownTimestamp", 0);
            shouldShow = (System.currentTimeMillis() - gridShownTimestamp) >= GRID_SHOW_INTERVAL_MILLIS;
        }

        return shouldShow;
    }

    /**
     * Recomputes the SHA-1 of each stored payload plus the current UDID and compares it with the
     * stored hash. A missing payload passes, while a payload with a missing or different hash
     * fails. If reading the list file throws, both stay null and the check passes; if only the
     * hash read throws, it fails.
     */
    public boolean isGridIntegrityOK() {
        SharedPreferences prefs = activity.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        boolean match = true;
        String iapuPacks = prefs.getString(IAPU_PACKS, null);
        String iapuPacksH = prefs.getString("iapuPacksH", null);

        if (iapuPacks != null) {
            String hash = Util.SHA1(iapuPacks + Util.getUDID(activity, false));
            if (iapuPacksH == null || !hash.equals(iapuPacksH)) {
                match = false;
            }
        }

        String addOnsStr = null;
        String addonOnsHash = null;

        try {
            addOnsStr = Util.retrieveData(activity, JSON_ADDON_LIST);
            addonOnsHash = Util.retrieveData(activity, "grid.addOnListH");
        } catch (IOException e) {
            Logger.error(TAG, "", e);
        }

        if (addOnsStr != null) {
            String hash = Util.SHA1(addOnsStr + Util.getUDID(activity, false));
            if (addonOnsHash == null || !hash.equals(addonOnsHash)) {
                match = false;
            }
        }

        return match;
    }

    public OnGridReadyCallback getOnGridReadyCallback() {
        return onGridReadyCallback;
    }

    public void setOnGridReadyCallback(OnGridReadyCallback onGridReadyCallback) {
        this.onGridReadyCallback = onGridReadyCallback;
    }

    public void setOnVideoGalleryReadyCallback(OnVideoGalleryReadyCallback onVideoGalleryReadyCallback) {
        this.onVideoGalleryReadyCallback = onVideoGalleryReadyCallback;
    }

    public void setOnGridDownloadedCallback(OnGridDownloadedCallback onGridDownloadedCallback) {
        this.onGridDownloadedCallback = onGridDownloadedCallback;
    }

    public void setOnGridErrorCallback(OnGridErrorCallback onGridErrorCallback) {
        this.onGridErrorCallback = onGridErrorCallback;
    }

    public GridSetup getGridSetup() {
        return gridSetup;
    }

    public static boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Instance shortcut to the static variant, using this manager's activity.
     */
    public String getUpdateUrl(boolean openedOut) {
        return getUpdateUrl(activity, openedOut);
    }

    /**
     * Useful when the {@link GridManager} instance isn't at hand, but only given Context.
     */
    public static String getUpdateUrl(Context context, boolean openedOut) {
        // A pending privacy update takes precedence. Opening it out sets privacyShown plus its
        // version, for example privacyShown3, so isPrivacyUpdate turns false. Opening an update
        // URL out removes the version-keyed URL, so it is offered only once.
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        String url;

        if (isPrivacyUpdate(context)) {
            if (openedOut) {
                prefs.edit().putBoolean("privacyShown" + prefs.getString("privacyUpdateVersion", ""), true).apply();
            }
            url = prefs.getString("privacyUpdateUrl", null);
        } else {
            String preference = "updateUrl" + Util.getVersionCode(context);
            url = prefs.getString(preference, null);
            if (openedOut) {
                Editor editor = prefs.edit();
                if (prefs.contains(preference)) {
                    editor.remove(preference);
                }
                editor.apply();
            }
        }

        return url;
    }

    /**
     * The stored value is text compared with "true"; when absent it counts as false.
     */
    public static boolean isNineLivesCampaign(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("rB9L", "false").equals("true");
    }

    /**
     * Text compared with "true"; when absent it counts as true.
     */
    public static boolean isNewPixelFormatEnabled(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("nPF", "true").equals("true");
    }

    /**
     * Defaults to true when the grid did not send the flag.
     */
    public static boolean shouldShowAdLabel(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getBoolean(NATIVE_AD_LABEL, true);
    }

    /**
     * Defaults to the name of the NONE constant when dI carried no dNs.
     */
    public static String getDisabledNotificationsLevel(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString(JSON_DISABLE_NOTIFICATIONS, DisabledNotifications.NONE.name());
    }

    public static String getUdidHash(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString(UDID_HASH, null);
    }

    /**
     * bP comes from the grid block and defaults to NORMAL when absent.
     */
    public static String getABTestingConfiguration(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("bP", "NORMAL");
    }

    /**
     * Title, action and icon all switch on isPrivacyUpdate: a pending privacy update uses its own
     * title, no action and the fixed icon name "icon".
     */
    public static String getUpdateTitle(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        String title;

        if (!isPrivacyUpdate(context)) {
            title = prefs.getString("updateTitle", null);
        } else {
            title = prefs.getString("privacyUpdateTitle", null);
        }

        return title;
    }

    public static String getUpdateAction(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        String action;

        if (!isPrivacyUpdate(context)) {
            action = prefs.getString("updateAction", null);
        } else {
            action = null;
        }

        return action;
    }

    public static String getUpdateIcon(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        String icon;

        if (!isPrivacyUpdate(context)) {
            icon = prefs.getString("updateIcon", null);
        } else {
            icon = "icon";
        }

        return icon;
    }

    /**
     * Pending only while all three privacyUpdate keys exist and no privacyShown flag is set for
     * the stored version.
     */
    public static boolean isPrivacyUpdate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        return prefs.contains("privacyUpdateVersion") && prefs.contains("privacyUpdateTitle") && prefs.contains("privacyUpdateUrl") && !prefs.getBoolean("privacyShown" + prefs.getString("privacyUpdateVersion", ""), false);
    }

    public static String getGridHtmlUrl(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("gridHtmlUrl", null);
    }

    public static String getShopHtmlUrl(Context context) {
        return context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("buttonShopUrl", null);
    }

    /**
     * Looks up text by game name and promo id in the stored sharing array, falling back to the
     * default game and the default promo. For example, a game g1 without promo p1 sets oldId to p1
     * and retries g1 with default; if g1 has no default either, it tries the default game with p1.
     * Missing data or any exception gives a single space.
     */
    public static String getPromoSharingText(Activity context, String gameVersionId, String promoId, Object... format) {
        String shareText;
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString(GridManager.SHARING_PROMO_TEXT, null));
            JSONObject game = RESTClient.findJSONObjectWithId(array, "name", gameVersionId);
            if (game == null) {
                if (!gameVersionId.equals("default")) {
                    shareText = getPromoSharingText(context, "default", promoId, format);
                } else {
                    shareText = " ";
                }
            } else {
                JSONObject sharingObject = RESTClient.findJSONObjectWithId(RESTClient.JSONArrayOrJSONObjectToJSONArray(game, "list"), "id", promoId);
                if (sharingObject == null) {
                    if (!promoId.equals("default")) {
                        // oldId carries the requested promo into the nested call, so a missing
                        // default entry can retry the default game with it; it is reset
                        // afterwards.
                        oldId = promoId;
                        shareText = getPromoSharingText(context, gameVersionId, "default", format);
                        oldId = "default";
                    } else {
                        if (!oldId.equals("default") && !gameVersionId.equals("default")) {
                            shareText = getPromoSharingText(context, "default", oldId, format);
                        } else {
                            shareText = " ";
                        }

                    }
                } else {
                    shareText = sharingObject.getString("text");
                    // Format arguments are applied only when their count equals the number of %s
                    // markers. For example, "Play %s with %s" splits into 3 parts, so 2 arguments
                    // are needed; any other non-zero count gives a space, and no arguments leave
                    // the text as stored.
                    if (shareText.contains("%s") && format != null && format.length != 0) {
                        if (format != null && format.length > 0 && shareText.split("%s", -1).length - 1 == format.length) {
                            shareText = String.format(shareText, format);
                        } else {
                            shareText = " ";
                        }
                    }
                }
            }
        } catch (Exception e) {
            shareText = " ";
        }
        return shareText;
    }

    public static void periodicAdListDownloadMaybe(final Runnable adProvidersDownloadComplete, final Activity ctx, final String pid) {
        periodicAdListDownloadMaybe(adProvidersDownloadComplete, ctx, false, pid);
    }
    
    /**
     * Fetches the ad provider list in the background when both the stored response and the last
     * periodic result are older than the refresh interval. force sets the interval to 0, build
     * types 0 and below use 0.2 minutes (12,000 ms), and others keep the server value. A negative
     * interval stops here.
     */
    public static void periodicAdListDownloadMaybe(final Runnable adProvidersDownloadComplete, 
                                                    final Activity ctx, final boolean force, final String pid){
        try {
            final JSONResponse jsonResponse = Util.JSONToObj(ctx, FILE_JSON_RESPONSE, JSONResponse.class);
            Logger.debug("==1010==", "adProvidersRefreshInMinutes = %s", jsonResponse.ad.adProvidersRefreshInMinutes);
            if (force) {
                jsonResponse.ad.adProvidersRefreshInMinutes = 0;
            } else
            if (AppConfig.getO7BuildType() > 0) {
                // NOP
            } else {
                jsonResponse.ad.adProvidersRefreshInMinutes = 0.2f;
            }
            if (jsonResponse.ad.adProvidersRefreshInMinutes < 0) {
                return;
            }

            final long now = System.currentTimeMillis();
            // The grid's age comes from the modification time of the response file that
            // downloadGridData writes.
            final long periodicJsonResponseTs = Util.lastModifiedData(ctx, "jsonResponse");
            final float refreshInMinutesInMillis = jsonResponse.ad.adProvidersRefreshInMinutes * 60 * 1000;
            if (now - periodicJsonResponseTs < refreshInMinutesInMillis) {
                Logger.debug("==1010==", "grid still fresh");
                return;
            }

            periodicAdListFetchPool.execute(new Runnable() {
				@Override
				public void run() {
					Logger.debug("==1010==", "fetching ad list");
					
                    // Checked again on the worker against the periodic result file, so calls
                    // queued behind a fresh fetch stop here.
                    final long lastModifiedData = Util.lastModifiedData(ctx, "periodicAdResponse");
                    final float refreshInMinutesInMillis = jsonResponse.ad.adProvidersRefreshInMinutes * 60 * 1000;
                    if (now - lastModifiedData < refreshInMinutesInMillis) {
                        Logger.debug("==1010==", "periodic still fresh");
                        return;
                    }

                    SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
					String url = FunNetworks.getGridUrl(sp.getLong("lastGridDownload", 0),
                                                        sp.getLong("newsTs", 0),
                                                        FunNetworks.getBaseUrl(ctx),
                                                        ctx, false, pid);
					Logger.debug("==1010==", "+ url = %s", url);
					// The grid URL is reused with its path segment swapped for the ad providers
					// endpoint, then requested with GET and no body.
					url = url.replace("/rest/talkingFriends/", "/rest/ads/providers/");
					Logger.debug("==1010==", "- url = %s", url);

					try {
						JSONObject jsonObject = RESTClient.getJSONObject(url, null, RESTClient.RequestType.GET, FunNetworks.getUserAgent(), new StringBuilder(), false);
						if (jsonObject != null) {
							Logger.debug("==1010==", "content = %s", jsonObject);
							Util.storeData(ctx, "periodicAdResponse", jsonObject.toString());
							// The completion runnable runs on the pool thread, and only after a
							// non-null response has been stored.
							adProvidersDownloadComplete.run();
						}
					} catch (Exception e) {
						Logger.debug("==1010==", "", e);
					}
				}
			});
        } catch (Exception e) {
        }
    }

    public static BigQueryTracker getBigQueryTracker() {
        return bqTracker;
    }

    public static void setBigQueryTracker(BigQueryTracker bigQueryTracker) {
        bqTracker = bigQueryTracker;
    }

    /**
     * Returns the cached server timestamp or loads it from PREFS. A missing value (-1) leaves the
     * cache null, so later calls read preferences again.
     */
    public static Long getGts(Context context) {
        if (gts != null) {
            return gts;
        }
        SharedPreferences preferences = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        setGts(preferences.getLong(GridManager.PREFS_JSON_GTS, -1));
        return gts;
    }

    /**
     * Negative values mean unknown and are kept as null.
     */
    private static void setGts(Long newGts) {
        gts = newGts < 0 ? null : newGts;
    }

    private static void logPromoNewsBqEvent(Context context, String type, String p2, String p5) {
        logPromoNewsBqEvent(context, type, p2, p5, false, false, false);
    }

    /**
     * Builds a promo-news event with the server timestamp and the given fields; store, send and
     * sendRegardlessOfQuota pass straight to the tracker.
     */
    private static void logPromoNewsBqEvent(Context context, String type, String p2, String p5,
            boolean store, boolean send, boolean sendRegardlessOfQuota) {
        if (bqTracker == null) {
            throw new NullPointerException("bqTracker not set! Set bqTracker via GridManager." +
                    "setBigQueryTracker() before doing anything with GridManager!");
        }

        BigQueryEvent.Builder eventBuilder = new BigQueryEvent.Builder(BQ_EVENT_GID_PROMO_NEWS, type);
        eventBuilder.setElapsedTime(getGts(context));
        eventBuilder.setP2(p2);
        eventBuilder.setP5(p5);

        bqTracker.addEvent(eventBuilder.build(context), store);
        bqTracker.sendEventsToBackend(send, sendRegardlessOfQuota);
    }

    /**
     * Runs only when online and the response has a non-empty cT.us array. A new thread requests
     * each URL with GET and records the URL, "OK" or the failure text or exception message, and
     * the elapsed milliseconds, such as rT 120. All entries go into one connectivity event.
     */
    private static void doConnectivityTesting(final Context c, JSONObject json) {
        if (!Util.isOnline(c)) { return; }

        try {
            if (!json.has("cT")) { return; }
            JSONObject connTest = json.getJSONObject("cT");
            if (!connTest.has("us")) {
                return;
            }
            JSONArray urls = connTest.getJSONArray("us");
            if (urls.length() == 0) { return; }

            Thread connectivityTestThread = new Thread() {

                @Override
                public void run() {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < urls.length(); i++) {
                        String url = null;

                        try {
                            url = urls.getString(i);
                        } catch (Exception e) {}

                        long startTime = System.currentTimeMillis();
                        String response = null;

                        try {
                            StringBuilder fail = new StringBuilder();

                            if (RESTClient.getString(url, null, RESTClient.RequestType.GET, FunNetworks.getUserAgent(), fail, false, null, true) != null) {
                                response = "OK";
                            } else {
                                response = fail.toString();
                            }
                        } catch (Exception e) {
                            response = e.getMessage();
                        }

                        long responseTime = System.currentTimeMillis() - startTime;
                        JSONObject entry = new JSONObject();

                        try {
                            entry.put("u", url);
                            entry.put("r", response);
                            entry.put("rT", responseTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        array.put(entry);
                    }

                    BigQueryEvent.Builder eventBuilder = new BigQueryEvent.Builder("connectivity", "connectivity");

                    eventBuilder.setCustomData(array.toString());

                    bqTracker.addEvent(eventBuilder.build(c));
                    bqTracker.sendEventsToBackend(true);
                }
            };

            connectivityTestThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param jsonObject
     *            Custom post JSON object; <code>null</code> resets it to an
     *            empty JSON object
     */
    static public void setCustomPostJSON(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            customPostJSON = jsonObject;
        } else {
            customPostJSON = new JSONObject();
        }

        // The body is persisted only after a grid response has arrived in this process; before
        // that, an empty string is saved.
        if (gridSuccess) {
            Util.saveCustomPostJSON(context, customPostJSON.toString());
        } else {
            Util.saveCustomPostJSON(context, "");
        }
    }

    /**
     * Condenses a stack trace to the frames of the app's own package, plus the frame just before
     * the first match and the one after the last. For example, frames [a, P1, b, P2, c], where the
     * P frames match, give a, P1, P2, c, with b dropped. With no match, only the frame at index 1
     * is added.
     */
    private static String getGridParseError(Exception e) {
        String ret = "";
        StackTraceElement[] stackTrace = e.getStackTrace();

        try {
            int lastAddedLine = 0;
            for (int i = 0; i < stackTrace.length; i++) {
                String line = stackTrace[i].toString();
                if (line.startsWith("com.ixtenix")) {
                    if (ret.length() == 0 && i > 0) {
                        ret += "\n " + stackTrace[i - 1].toString();
                    }
                    ret += "\n " + stackTrace[i].toString();
                    lastAddedLine = i;
                }
            }

            lastAddedLine++;

            if (lastAddedLine < stackTrace.length) {
                ret += "\n " + stackTrace[lastAddedLine].toString();
            }
        } catch (Exception ex) {
            ret = " Error stripping stack trace: " + ex.toString();
        }

        return ret;
    }

    /**
     * Logs the exception text with the condensed trace and the host, storing and sending at once
     * regardless of quota.
     */
    private static void logGridError(Context context, String type, Exception e, String base) {
        logPromoNewsBqEvent(context, type, e.toString() + getGridParseError(e), base, true, true, true);
    }

    /**
     * In-memory value from the latest download; null after a restart until the grid arrives again.
     */
    public static String getInterstitialTimeouts() {
        return interstitialTimeout;
    }

    public static String getRewardedClipsCaps() {
        return rewardedClipsCaps;
    }
}
