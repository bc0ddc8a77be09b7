/*
 * Downloads the remote configuration response (the grid), caches its many sections in shared
 * preferences and data files, and offers static readers for the cached values. setupGrid hands the
 * work to a single-thread executor. That worker calls downloadGridData up to five times, repeating
 * while the response carries a new uid. Each call builds a JSON POST body, tries the hosts in the
 * static hpl list in turn, and mirrors each response key into preferences: it writes the value
 * when present and removes the stale copy when absent. The host list, the events, app base and
 * messenger base URLs and the version code are persisted through FunNetworks, so the next download
 * starts from the hosts the last response named. Most state (host lists, cached JSON strings, gts,
 * the tracker) is static and shared by every instance, and setBigQueryTracker must be called
 * before downloads or logged events use the tracker.
 */
package com.ixtenix.funnetworks.grid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.agegate.AgeGateState;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.push.DisabledNotifications;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.util.CountryManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.funnetworks.util.RESTClient.RequestType;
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

public class GridManager {

    public static final String TAG = GridManager.class.getSimpleName();

	/**
	 * hpl holds the ordered hosts the next download tries; downloadGridData rebuilds it from
	 * hplCN, hplROW, the persisted comma list or the response's sDL entry.
	 */
	private static ArrayList<String> hpl;
	/**
	 * Fixed fallback host lists filled in the constructor; hplCN is used when china is set and
	 * hplROW otherwise, both for first runs and for the defaults appended after server-supplied
	 * hosts.
	 */
	private static ArrayList<String> hplCN;
	private static ArrayList<String> hplROW;
	/**
	 * App version code read in the constructor; when it differs from the version FunNetworks last
	 * stored, the persisted host list is ignored and hplROW is used instead.
	 */
	public static int vc;
	/**
	 * Comma-joined form of hpl as persisted through FunNetworks.setHplList, e.g. hosts a and b
	 * give "a,b"; split back into hpl at the start of the next download.
	 */
	private static String hplList;
	/**
	 * True when the default locale's language code starts with zh; selects hplCN instead of hplROW
	 * wherever a default list is chosen.
	 */
	private static boolean china;
    /**
     * Cleared at the start of each download and set once a response has been received;
     * setCustomPostJSON only saves the custom body while it is true.
     */
    private static boolean gridSuccess;

	/**
	 * Name of the main shared preferences file that the grid values are cached in and read back
	 * from by the static getters.
	 */
	@Deprecated
	public static final String PREFS = "prefs";
    /**
     * Separate preferences file for the aR and g values; they are read into the uD part of the
     * request and refreshed from the response only while the stored age gate is passed.
     */
    public static final String PREFS_FB = "FB_SHARED_PREFS_01";
    /**
     * Time the last videoLists payload was stored; staged only after the data file write
     * succeeded.
     */
    public static final String PREFS_VIDEO_LIST_TIMESTAMP = "prefs_vgTs";

	public static final String TAG_GRID = "Grid";
	public static final String FILE_JSON_RESPONSE = "jsonResponse";
	public static final String FILE_JSON_RESPONSE_UNITY = "jsonResponseUnity";

	/**
	 * Preference key for the response's gts value; getGts reads it back with -1 standing for
	 * absent.
	 */
	public static final String PREFS_JSON_GTS = "gts";
	
	public static final String PREFS_WHEEL = "prefs_wheel";

    public static final String PREFS_PUZZLE = "prefs_puzzle";

	public static final String PREFS_VIDEO_GALLERY_REDIRECT_URL = "videoGalleryRedirectUrl";
	public static final String PREFS_VIDEO_GALLERY_REDIRECT_URL_CHILD_UNSAFE = "vGRUCS";

	public static final String PREFS_VIDEO_GALLERY_BADGE = "videoGalleryBadge";
	public static final String PREFS_VIDEO_GALLERY_BADGE_TIMESTAMP = "videoGalleryBadgeTimestamp";
	public static final String PREFS_VIDEO_GALLERY_BADGE_SHOWN_TIMESTAMP = "videoGalleryBadgeShownTimestamp";

	public static final String JSON_IMAGE_SHARING_LIST = "androidImageShare";
	public static final String JSON_VIDEO_SHARING_LIST = "androidVideoShare";
	public static final String JSON_VIDEO_SENDING_LIST = "androidVideoSend";
	public static final String JSON_LINK_SHARING_LIST = "androidLinkShare";
	public static final String JSON_INVITE_SHARING_LIST = "androidInviteShare";
	public static final String JSON_REWARDED_PUSH_REQUEST = "rewardedPushRequest";
	public static final String JSON_DISABLE_NOTIFICATIONS = "dNs";
	public static final String JSON_INFO_SHOP_URL = "infoShopUrl";
	public static final String JSON_INFO_WEBSITE_URL = "infoWebsiteUrl";

	public static final String JSON_AGE_SCREEN = "ageScreen";
	public static final String JSON_AGE_SCREEN_RECORDING = "asrEnabled";
	public static final String JSON_AGE_OPT_IN = "adsAgeGateOptIn";

	public static final String JSON_PROMO_VIDEOS = "promoVideos";

	public static final String JSON_VIDEO_LIST = "videoLists";

    public static final String JSON_REPORTING_ID = "reportingId";
    
    private static final String JSON_USE_APP_CIRCLE = "useAppCircle";

    public static final String JSON_PUZZLE_BASE_URL = "postcardsBaseUrl";

    /**
     * Event id remembered by getPromoSharingText while it retries with the default event id, so
     * the default type can then be tried with the original id.
     */
    public static String oldId = "default";

	/**
	 * Shape that periodicAdListDownloadMaybe reads from the stored jsonResponse data file; its ad
	 * refresh period decides whether a periodic ad fetch runs.
	 */
	public static class JSONResponse implements NonObfuscatable {
		public Ad ad = new Ad();

		public static class Ad implements NonObfuscatable {
		    public String adListDownloadUrl;
		    /**
		     * Starts at 60 minutes; periodicAdListDownloadMaybe sets 0 to force a fetch and treats
		     * a negative value as periodic fetching turned off.
		     */
		    public float adProvidersRefreshInMinutes = 60;
		}

	}

	/**
	 * Two lists of ad provider names, both starting empty.
	 */
	public static class PeriodicAdResponse implements NonObfuscatable {
        public List<String> adProviderPriority = new ArrayList<>();
        public List<String> fullPageAdProviders = new ArrayList<>();
	}

    /**
     * Keys copied with putString and passed through FunNetworks.replaceApps2Maybe; filled in the
     * static block and never removed when missing from a response.
     */
    protected static String[] gridPutStringParamsApps;

    /**
     * Keys copied with putStringContainsRemove, so a key the response no longer has also removes
     * the cached copy.
     */
    protected static String[] gridPutStringContainsRemoveParams;

    /**
     * Keys copied with putStringContainsRemove and rewritten through FunNetworks.replaceApps2Maybe
     * before being stored.
     */
    protected static String[] gridPutStringContainsRemoveParamsApps2;

    private static BigQueryTracker bqTracker;
	/**
	 * Cached gts value; null means unknown, and getGts loads it from preferences on first use.
	 */
	private static Long gts;

	/**
	 * Set when downloadGridData starts a request and cleared after storing and again in its
	 * finally block; exposed through isDownloading().
	 */
	private static boolean isDownloading;

	public static final String eventsFallback = "/rest/data/1/events";

	/**
	 * Base object of every grid POST body; downloadGridData copies it before adding its own
	 * fields, so the shared object is not changed by a download.
	 */
	private static JSONObject customPostJSON = new JSONObject();

	public final GridSetup gridSetup;
	protected final Activity activity;
	protected final int gridButtonId;
    protected VideoAdProvidersCallback videoAdProvidersCallback;
    protected AdProvidersCallback adProvidersCallback;

    /**
     * Single worker thread, so the downloads started by setupGrid on one instance run one after
     * another, never in parallel.
     */
    private ExecutorService gridFetchPool = Executors.newFixedThreadPool(1);

    private final AgeGateInfo mAgeGateInfo;

	public static final String GROOVERACER_BUNDLE = "bundleOffers";
	public static final String GROOVERACER_PACKS_ON_SALE = "packsOnSale";
	public static final String PUZZLES_PACKS = "puzzlesPacks";
	public static final String PUZZLES_BUNDLE_PACKS = "bundleSpecialOffers";
	public static final String PUZZLES_DOWNLOAD_BASE_URL = "puzzlesDownloadBaseUrl";
	
	public static final String SWAMPATTACK_IAPENABLED = "iD";
	private static final String IAPU_PACKS = "iapuPacks";
	public static final String SWAMPATTACK_SPECIAL_OFFERS = "specialOffers";
	
	public static final String JSON_APPBASE_URL_OVERRIDE_PREF = "appbaseUrlOverride";
	public static final String JSON_EVENTS_URL_OVERRIDE_PREF = "eventsUrlOverride";
	public static final String JSON_MESSENGERBASE_URL_OVERRIDE_PREF = "messengerbaseUrlOverride";
	public static final String SWAMPATTACK_UPSELL = "iUE";
	public static final String SWAMPATTACK_ABTESTGROUP = "lRC";
	public static final String SWAMPATTACK_MAX_REWARDED_ADS = "maxRewardedAds";
	public static final String SWAMPATTACK_REWARDED_ADS_TIME_FRAME_IN_SEC = "rewardedAdsTimeFrameInSec";
	public static final String SWAMPATTACK_BASE_MULTIPLAYER_DIFFICULTY = "bMD";
	public static final String SWAMPATTACK_MIN_STEP_FOR_MULTIPLAYER = "mSFM";
	public static final String SWAMPATTACK_DOWNLOAD_CONTENT_INDEX = "dCI";
	public static final String SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE = "cDAv";
	public static final String SWAMPATTACK_CDN_DOWNLOAD_ALL = "cDA";
	public static final String JSON_DEVICE_INFO = "dI";
	public static final String JSON_DISPLAY_OBSTRUCTIONS_INFO = "dOI";
	
	public static final String JSON_ACTIVE_EVENT_GROUPS = "activeEventGroups";
	public static final String CANCEL_SUBSCRIPTION_KEY = "sTC";

	public static final String USER_COUNTRY_CODE = "cC";
	public static final String COUTRY_CODE_OVERRIDE = "sCCO";
	
	public static final String PRIVACY_POLICY_URL = "pPU";

	public static final String ERROR_REPORT = "cR";
	public static final String SEND_ERROR_REPORT_ENABLED = "eE";
	public static final String SEND_ANR_REPORT_ENABLED = "aNRE";
	public static final String SEND_NON_FATAL_REPORT_ENABLED = "nFTE";
	public static final String UDID_HASH = "uH";

	public static final String BQ_EVENT_GID_PROMO_NEWS = "promo-news";
	
	public static final String FB_USER_DATA = "uD";

	public static final String FB_USER_DATA_GENDER = "g";
	public static final String FB_USER_DATA_AGE_RANGE = "aR";
	public static final String FB_USER_DATA_AGE_GATE_GENDER = "aGG";
	public static final String FB_USER_DATA_AGE_GATE_YEAR_OF_BIRTH = "aGBY";
	public static final String JSON_TOP_LIST = "topList";
	public static final String JSON_NEW_LIST = "newList";
	public static final String COUNTRY_CODE_USER_OVERRIDE = "ccUserOverride";
	public static final String SHARING_PROMO_TEXT = "sharingPromoText";
	public static final String REWARD_TARGET_GAMES = "rewardTargetGames";
	public static final String JSON_WHEEL_REWARD_NORMAL = "wheelRewardNormal";
	public static final String JSON_WHEEL_REWARD_PUSH = "wheelRewardPush";
	public static final String EXTERNAL_GAMES = "externalGames";
	public static final String JIGTY_URL = "jigtyUrl";
	public static final String JSON_ADDON_CATEGORY_LIST = "grid.addOnCategoryList";
	public static final String JSON_ADDON_LIST = "grid.addOnList";
	public static final String JSON_ADDON_ADDITIONAL_BACKGROUNDS = "additionalBackgrounds";
	public static final String JSON_ADDON_WITHDRAWN_LIST = "addonWithdrawnList";
	public static final String JSON_ADDON_SHOW_CATEGORIES = "storeInventory.showCategories";
	public static final String JSON_BALANCE_AND_STOCK = "balanceAndStock";

	public static final String CLIMBER_PRICES = "climberPrices";


	public static final String JSON_ADDON_DLBASEURL = "dlBaseUrl";
	public static final String JSON_ADDON_LIMIT = "addonLimit";
	public static final String JSON_SONGS_STORES = "songsStores";
	public static final String JSON_TOILET_PAPER_TEXTURE_LINK = "tissueBackgroundUrl";
	public static final String NATIVE_AD_LABEL = "nAALE";

	public static final String JSON_GA_sRGA = "sRGA";

    /**
     * loadingStarted is called on the download thread at the start of each attempt that has a uid;
     * onGridDownloaded runs on the UI thread after a response was stored and no uid change was
     * signalled.
     */
    public static abstract interface OnGridDownloadedCallback {

		public abstract void onGridDownloaded(boolean firstRun, boolean gotPushNotification);

		public abstract void loadingStarted();
	}
    
    /**
     * Receives the cached videoAdProviders JSON array text, or null before any response carried
     * it.
     */
    public static abstract interface VideoAdProvidersCallback {
    	public abstract void setupVideoAdProviders(String adsJsonString, boolean keepRemovedVideoProviders);
    }
    
    /**
     * Receives the cached adProviderPriority JSON array text, or null before any response carried
     * it.
     */
    public static abstract interface AdProvidersCallback {
        public abstract void setupAdProviders(String adsJsonString, boolean keepRemovedProviders);
    }
	
	/**
	 * Called on the UI thread with the exception message when no host answered or the
	 * stored-response processing threw.
	 */
	public static abstract interface OnGridErrorCallback {

		public abstract void onGridError(String string);

	}
	
	public static abstract interface OnGridReadyCallback {
		public abstract void onGridReady();
	}

	public static abstract interface OnVideoGalleryReadyCallback {
		public abstract void onVideoGalleryReady();
	}

	public boolean isAgeGateEnabled() {
		return mAgeGateInfo.canPassAge();
	}
	
	public AgeGateInfo getAgeGateInfo() {
		return mAgeGateInfo;
	}
	
	public GridManager setAdProvidersCallback(final AdProvidersCallback callback) {
	    adProvidersCallback = callback;
        return this;
    }
	
	public GridManager setVideoAdProvidersCallback(final VideoAdProvidersCallback videoAdsReadyCallback) {
	    videoAdProvidersCallback = videoAdsReadyCallback;
	    return this;
	}
	
	/**
	 * sDL object from a response, kept across calls; outside devel mode it is replaced whenever a
	 * response carries sDL, while the URL overrides only load it from the current response while
	 * it is still null.
	 */
	private static JSONObject SDLjson;
	/**
	 * Static caches of response sections; each getter below falls back to the matching preference
	 * while its cache is null, e.g. in a new process before any download.
	 */
	private static String adJsonString = null; // Grid ads response
	private static String extJsonString = null;
	private static String iapuPacksJsonString = null;
	private static String cdnItemsConfigurationJsonString = null;
	private static String updateBanner = null;

	/**
	 * Loads from the adJsonString preference on first use; a null result is not cached, so the
	 * preference is read again on the next call.
	 */
	public static String getAdJsonString(Context ctx) {
		if (adJsonString == null) {
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			adJsonString = prefs.getString("adJsonString", null);
		}

		return adJsonString;
	}

	/**
	 * Same lazy load as getAdJsonString, from the extJsonString preference written when a response
	 * carried ext.
	 */
	public static String getExtJsonString(Context ctx) {
		if (extJsonString == null) {
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			extJsonString = prefs.getString("extJsonString", null);
		}
		Log.d("GridManager"," return extJsonString："+"   "+extJsonString);
		return extJsonString;
	}

	/**
	 * Returns the packs JSON array text stored by downloadGridData; isGridIntegrityOK checks that
	 * text against the iapuPacksH hash.
	 */
	public static String getIapuPacks(Context ctx) {
		if (iapuPacksJsonString == null) {
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			iapuPacksJsonString = prefs.getString(IAPU_PACKS, null);
		}

		return iapuPacksJsonString;
	}
	
	
	/**
	 * Lazy load of the cIsCs array text; the preference is removed when a response lacks cIsCs.
	 */
	public static String getCdnItemsConfigurationJsonString(Context ctx) {
		if (cdnItemsConfigurationJsonString == null) {
			SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			cdnItemsConfigurationJsonString = prefs.getString("cdnItemsConfigurationJsonString", null);
		}

		return cdnItemsConfigurationJsonString;
	}

	/**
	 * Held only in memory: null until a download in this process received an updateBanner object.
	 */
	public static String getUpdateBanner() {
		return updateBanner;
	}

	/**
	 * Either the top-level interstitialTimeout object as text or, when that is missing or
	 * unreadable, the ad section's adDelayFirstInterstitialCallSec as a number string; null when
	 * neither exists.
	 */
	private static String interstitialTimeout = null; // Interstitial timeout

	/**
	 * Must run before downloadGridData, because it creates the static hpl lists that method clears
	 * and reads, and sets vc and china.
	 */
	public GridManager(Activity activity, int gridButtonId, long startupTime) {
		this.activity = activity;
		this.gridButtonId = gridButtonId;
		mStartupTime = startupTime;

		gridSetup = new GridSetup(this);

		// On KitKat and later, builds flagged debuggable enable WebView contents debugging; an
		// exception here is printed and construction continues.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        ApplicationInfo applicationInfo= activity.getApplicationInfo();
	        int appFlags= applicationInfo.flags;     
	        if ((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		        try {
		        	WebView.setWebContentsDebuggingEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		}
		mAgeGateInfo = new AgeGateInfo(activity);

		// The host lists are static, so each new GridManager replaces the lists an earlier
		// instance used.
		hpl = new ArrayList<String>();
		hplCN = new ArrayList<String>();
		hplROW = new ArrayList<String>();

		hplCN.add(0, "https://apps2-hk.backend.example");
		hplCN.add(1, "https://apps2.backend.example");
		hplCN.add(2, "https://apps.backend.example");

		hplROW.add(0, "https://apps.backend.example");
		hplROW.add(1, "https://apps2.backend.example");

		vc = Util.getVersionCode(activity);

		if (Locale.getDefault().getLanguage().startsWith("zh")) {
			GridManager.china = true;
		} else {
			GridManager.china = false;
		}
	}

	/**
	 * Delegates to GridSetup.checkGrid with no push payload and no push-notification flag.
	 */
	public void gridCheck(boolean ignoreTimeout) {
		gridCheck(ignoreTimeout, null, false);
	}
	
    public void gridCheck(boolean ignoreTimeout, String push, boolean gotPushNotification) {
    	gridSetup.checkGrid(ignoreTimeout, push, gotPushNotification);
    }
    
    private OnGridReadyCallback onGridReadyCallback;

    private OnVideoGalleryReadyCallback onVideoGalleryReadyCallback;
	
	private OnGridDownloadedCallback onGridDownloadedCallback;
	
	private OnGridErrorCallback onGridErrorCallback;

    /**
     * Passes the cached adProviderPriority text to the callback; a null callback makes this a
     * no-op. keepRemovedAdProviders is false before a download and true after one.
     */
    public static void setupAdProviders(final AdProvidersCallback callback, Context ctx, boolean keepRemovedAdProviders) {
        if (callback == null) {
            return;
        }
        
        String adProviders = ctx.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("adProviderPriority", null);
        callback.setupAdProviders(adProviders, keepRemovedAdProviders);
    }
    
    /**
     * Video counterpart of setupAdProviders, reading the cached videoAdProviders text.
     */
    public static void setupVideoAdProviders(final VideoAdProvidersCallback callback, Context ctx, boolean keepRemovedAdProviders) {
        if (callback == null) {
            return;
        }
        
        String adProviders = ctx.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("videoAdProviders", null);
        callback.setupVideoAdProviders(adProviders, keepRemovedAdProviders);
    }
	
	/**
	 * Configures ad providers from the cache on the calling thread first, then queues the download
	 * on gridFetchPool; downloadGridData calls both setup methods again with keepRemoved true once
	 * it finishes without a uid change.
	 */
	public void setupGrid(final boolean gotPushNotification, final String push) {
		try {
           setupAdProviders(adProvidersCallback, activity, false);
			
			gridFetchPool.execute(new Runnable() {
				@Override
				public void run() {
					// The counter lets gridSetup.downloadFinished run only once, although r is run
					// by downloadGridData after a successful store and again by the finally below,
					// which covers failures and early returns.
					final Runnable r = new Runnable() {
		                private int run = 0;
		                
		                public void run() {
		                    if (run++ != 0) {
		                        return;
		                    }
		                    
		                    gridSetup.downloadFinished();
		                }
		            };
		            try {
		            	downloadGridDataAsynch(gotPushNotification, push, r);
		            } finally {
                        r.run();
		            }
				}
			});

		} catch (Exception e) {
           Logger.error(TAG, "", e);
		}
	}

	/**
	 * Repeats downloadGridData while it returns true, which happens when the response carried
	 * generatedUid; the loop stops after five calls, e.g. true, true, false ends after three.
	 * Exceptions are swallowed so the callback and age gate step below still run.
	 */
	private void downloadGridDataAsynch(boolean gotPushNotification,
			String push, Runnable r) {
		int i = 0;
		try {
			do {
				if (!downloadGridData(adProvidersCallback, videoAdProvidersCallback, gridSetup,
						onGridDownloadedCallback, onGridErrorCallback, activity,
						gotPushNotification, push, 0, r)) {
					break;
				}
				
			} while (++i < 5);
		} catch (Exception e) {
		}

		// Posted to the UI thread whether or not any download succeeded.
		if (onVideoGalleryReadyCallback != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onVideoGalleryReadyCallback.onVideoGalleryReady();
				}
			});
		}

		// Only these three stored age gate states are re-checked by AgeGateInfo against the grid;
		// other states are left unchanged.
		if (AgeGateInfo.getAgeGateState(activity) == AgeGateState.AGE_GATE_PASSED ||
				AgeGateInfo.getAgeGateState(activity) == AgeGateState.AGE_GATE_FAILED ||
				AgeGateInfo.getAgeGateState(activity) == AgeGateState.AGE_GATE_GRID_LIMIT_PENDING) {
			Logger.debug(TAG, "Updating Age gate from grid");
			mAgeGateInfo.verifyAgeGateStateFromGrid(activity, bqTracker);
		}
	}
	
	/**
	 * Returns -1 unless the stored age gate is passed and FunNetworks reports a year of 0 or more;
	 * the caller only sends non-negative years.
	 */
	private static int getYearOfBirth(Activity activity) {
		boolean ageGatePassed = AgeGateInfo.getStoredAgeGatePassed(activity);
		if (!ageGatePassed) {
			Logger.debug("==077==", "Age gate not passed");
			return -1;
		}
		
		int year = FunNetworks.getAgeGateYearOfBirth(activity);
		Logger.debug("==077==", "yob = %s", year);
		
		if (year < 0) {
			Logger.debug("==077==", "Year of birth unknown");
			return -1;
		}

		return year;
	}

	/**
	 * Reads ageGateGender from the com.ixtenix.agegate preferences; -1 when never stored, which
	 * the caller leaves out of the request.
	 */
	private static int getAgeGateGender(Activity activity) {
		int gender = activity.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE).getInt("ageGateGender", -1);
		return gender;
	}

	/**
	 * Performs one request and stores the result. Returns true only when handleUDIDchange found
	 * generatedUid, which makes the caller download again with the new uid; with no uid available
	 * it returns false before sending anything. safety is run after the preferences are applied on
	 * success; on failure the caller's finally runs it.
	 */
	public static boolean downloadGridData(final AdProvidersCallback adProvidersCallback, final VideoAdProvidersCallback videoAdProvidersCallback, GridSetup gridSetup, OnGridDownloadedCallback onGridDownloadedCallback, OnGridErrorCallback onGridErrorCallback, Activity activity, boolean gotPushNotification, String push, int loop, Runnable safety) {

		boolean recall = false;
		boolean uidAvailable = FunNetworks.isUidAvailable();
		Logger.debug(TAG, "downloadGridData; uid exists: %s", uidAvailable);

        if (!uidAvailable) {
			Logger.debug(TAG, "Not fetching grid yet; uid null");
			return false; // Don't wait for grid.
		}
		
		isDownloading = true;

        if (onGridDownloadedCallback != null) {
            onGridDownloadedCallback.loadingStarted();
        }
        
		// Collects grid button image URLs; they are fetched only after the response is stored and
		// no uid change is pending.
		List<String> list = new LinkedList<String>();
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		JSONObject json = new JSONObject();

		try {
			// Copied through a string round trip so iAs and aMR are not added to the shared
			// customPostJSON; if anything here throws, json keeps the fields set before the
			// failure.
			json = new JSONObject(customPostJSON.toString());
			json.put("iAs", Util.getIasJSONArray(activity));
			json.put("aMR", Util.getReferrer(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Profile values sent under uD; the age gate values and the cached g and aR are only added
		// when the stored age gate is passed, and each is left out when unknown (below 0 or
		// empty).
		JSONObject userData = new JSONObject();
		boolean agePassed = AgeGateInfo.getStoredAgeGatePassed(activity);
		
		if (agePassed) {
			SharedPreferences fbPrefs = activity.getSharedPreferences(PREFS_FB, Context.MODE_PRIVATE);
			try {
				int _yob = getYearOfBirth(activity);
				
				if (_yob >= 0) {
                    userData.put(FB_USER_DATA_AGE_GATE_YEAR_OF_BIRTH, _yob);
				}
				
				int _agg = getAgeGateGender(activity);
				
				if (_agg > -1) {
					userData.put(FB_USER_DATA_AGE_GATE_GENDER, _agg);
				}
				
				// Gender
				String _g = fbPrefs.getString(FB_USER_DATA_GENDER, "");
				if (_g != null && _g.length() > 0) {
					userData.put(FB_USER_DATA_GENDER, _g);
				}
				// Age range
				String _aR = fbPrefs.getString(FB_USER_DATA_AGE_RANGE, "");
				if (_aR != null && _aR.length() > 0) {
					userData.put(FB_USER_DATA_AGE_RANGE, _aR);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {

			// The country code is added even without a passed age gate, but only when the override
			// is enabled and a non-empty code exists.
			if (CountryManager.isCountryCodeOverrideEnabled(activity) &&
					!TextUtils.isEmpty(CountryManager.getCountryCode(activity))) {
				userData.put(USER_COUNTRY_CODE, CountryManager.getCountryCode(activity));
			}

			// uD is left out entirely when nothing was collected, so the body never carries an
			// empty uD object.
			if (userData.length() > 0) {
				json.put(FB_USER_DATA, userData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String postBody = json.toString();
		
		Logger.debug("==077==", "postBody = %s", postBody);

		Map<String, String> headers = new TreeMap<String, String>();
		headers.put("Content-Type", "application/json");

		SharedPreferences.Editor prefsEditor = prefs.edit();
		JSONObject jsonObject = null;
		// newsTs from preferences, forced to 0 under the devel backend configuration;
		// FunNetworks.getGridUrl receives it with the last download time.
		long gridLoadNr;
		if (!FunNetworks.useDevelBeConfiguration()) {
			gridLoadNr = prefs.getLong("newsTs", 0);
		} else {
			gridLoadNr = 0;
		}

		gridSuccess = false;
		
		// Sampled once; download progress and error events are only logged when the device was
		// online at this point.
		boolean isOnline = Util.isOnline(activity);

		StringBuilder errorMessage = new StringBuilder();
		// Both UDID variants are captured before the request so that a uid change can report the
		// old pair in its event.
		String uuid = Util.getUDID(activity, false);
		String uid = Util.getUDID(activity, true);
        Pair<String, String> oldUidUuidPair = new Pair<String, String>(uuid,uid);
        
		// Time of the last successful download, 0 if none; together with a stored version of 0
		// this marks a first run.
		long grid = prefs.getLong("lastGridDownload", 0);
		String baseUrl = FunNetworks.getBaseUrl(activity);
		GridManager.hplList = FunNetworks.getHplList(activity);
		// Devel server: hpl becomes the single devel host, and the events URL is pointed at that
		// host directly.
		if (FunNetworks.useDevelServer()) {
			hpl.clear();
			hpl.add("devel.backend.example");
			Logger.debug("Grid", "Dev backend enabled");
			FunNetworks.setEventsUrl(activity, "devel.backend.example" + "/rest/data/1/events");
		} else {
			int vcode = FunNetworks.getVC(activity);
			// Host choice outside devel mode: a first run uses the locale default list, a version
			// change uses hplROW, a persisted list that is a single devel host uses the locale
			// default, and otherwise the persisted comma list is split back into hpl.
			if (grid == 0 && vcode == 0) {
				Logger.debug("Grid", "First run");
				if (GridManager.china) {
					hpl.clear();
					hpl = new ArrayList<String>(hplCN);
				} else {
					hpl.clear();
					hpl = new ArrayList<String>(hplROW);
				}
			} else if (GridManager.vc != vcode) {
				hpl.clear();
				hpl = new ArrayList<String>(hplROW);
			} else if (!(GridManager.hplList = FunNetworks.getHplList(activity)).contains(",") && GridManager.hplList.contains("devel.backend.example")) {
				hpl.clear();
				if (GridManager.china) {
					hpl = new ArrayList<String>(hplCN);
					Logger.debug("Grid", "Dev BE turned off, using CN");
				} else {
					hpl = new ArrayList<String>(hplROW);
					Logger.debug("Grid", "Dev BE turned off, using ROW");
				}
			} else {
				Logger.debug("Grid", "App not updated, old grid: %s", GridManager.hplList);
				hpl.clear();
				String[] split = GridManager.hplList.split(",");
				Collections.addAll(hpl, split);
			}
		}
		// Each host is tried twice before moving on: with three hosts i runs 0 to 5 and floor(i/2)
		// gives 0, 0, 1, 1, 2, 2. The first request that returns without throwing ends the loop;
		// if every attempt throws, jsonObject stays null.
		for (int i = 0; i < hpl.size() * 2; i++) {
			Logger.debug("Grid", "hpl size: %s", hpl.size());
			int floor = (int) Math.floor(i / 2);
			String url = hpl.get(floor);
			try {
				String request = FunNetworks.getGridUrl(grid, gridLoadNr, url, activity, gotPushNotification, false, push);
				if (isOnline) {
					logPromoNewsBqEvent(activity, "data-download-start", null, url);
				}
				// POST with the JSON body and a Content-Type header; a thrown exception moves on
				// to the next attempt.
				jsonObject = RESTClient.getJSONObject(request, postBody, RequestType.POST, FunNetworks.getUserAgent(), errorMessage, false, headers, true);
				// The answering host becomes the stored base URL and the local baseUrl used for
				// URL rewriting below, and the current version code is stored with it.
				FunNetworks.setBaseUrl(activity, url);
				baseUrl = url;
				FunNetworks.setVC(activity, GridManager.vc);
				Logger.debug("Grid", "%s is selected", url);
				break;
			} catch (Exception e2) {
    			if (isOnline) {
    				// A JSONException is logged as a parse failure and anything else as a download
    				// failure; the event code is the exception text followed by the app's stack
    				// frames from getGridParseError.
    				String errorStr = e2 instanceof JSONException ? "data-parse-error" : "data-download-error";
    				String code = e2.toString();
    				code = code + getGridParseError(e2);
    				logPromoNewsBqEvent(activity, errorStr, code, url, true, true, true);
    			}
			}
		}
		
		try {
			// Everything below stages edits on prefsEditor, which are applied together near the
			// end; an exception before that point leaves all staged edits unapplied, although data
			// files written through Util.storeData along the way remain.
			if (jsonObject != null) {
				// gts is stored for later runs and cached through setGts, which treats negative
				// values as unknown.
				if (jsonObject.has("gts")) {
					long gts = jsonObject.getLong("gts");
					prefsEditor.putLong(PREFS_JSON_GTS, gts);

					setGts(gts);
				}
				
				if (isOnline) {
					logPromoNewsBqEvent(activity, "data-download-ok", null, FunNetworks.getBaseUrl(activity), false, true, false);
				}

				gridSuccess = true;
				
                // Copies the fixed key sets from the static block: the first two only write
                // values, the last two also remove keys the response no longer has.
                for (String param : gridPutStringParams) {
                    putString(prefsEditor, baseUrl, jsonObject, param, activity);
                }
                for (String param : gridPutStringParamsApps) {
                    putString(prefsEditor, baseUrl, jsonObject, param, true, activity);
                }
                for (String param : gridPutStringContainsRemoveParams) {
                    putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonObject, param, activity);
                }
                for (String param : gridPutStringContainsRemoveParamsApps2) {
                    putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonObject, param, true, activity);
                }

				// Stored under a per-version key, e.g. version 123 gives updateUrl123, so
				// getUpdateUrl only finds update URLs received by the same app version.
				final String prefix = "updateUrl" + Util.getVersionCode(activity);
				putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonObject, "updateUrl", prefix, true, activity);
				
				// Without sDL the host list falls back to the locale default. With sDL (outside
				// devel mode) the server's bUs hosts come first and the defaults not already
				// listed follow, e.g. bUs [h1] on a non-china device gives h1, then both hplROW
				// hosts.
				if (!jsonObject.has("sDL")) {
					if(!GridManager.china) {
						hpl = new ArrayList<String>(hplROW);
					} else {
						hpl = new ArrayList<String>(hplCN);
					}
				} else if (!FunNetworks.useDevelServer()) {
                    try {
                        Logger.debug("Grid", "Generating new hpl list");
                        SDLjson = jsonObject.getJSONObject("sDL");
                        JSONArray bUs = new JSONArray();
                        // bUs may be an array or a single string; when getJSONArray throws, the
                        // value is read as one string instead.
                        try {
                            bUs = SDLjson.getJSONArray("bUs");
                        } catch (JSONException e) {
                            bUs.put(SDLjson.getString("bUs"));
                        }
                        // An empty bUs array leaves hpl as chosen before the request.
                        if (bUs.length() != 0) {
                            hpl.clear();
                            GridManager.hplList = "";
                            for (int j = 0; j < bUs.length(); j++) {
                                hpl.add(j, String.valueOf(bUs.get(j)));
                            }
                            if (GridManager.china) {
                                for (int i = 0; i < hplCN.size(); i++) {
                                    if (!hpl.contains(hplCN.get(i))) {
                                        hpl.add(hplCN.get(i));
                                    }
                                }
                            } else {
                                for (int i = 0; i < hplROW.size(); i++) {
                                    if (!hpl.contains(hplROW.get(i))) {
                                        hpl.add(hplROW.get(i));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Logger.debug(TAG, "hpl list error");
                        hpl.clear();
                        hpl = new ArrayList<String>(hplROW);
                        e.printStackTrace();
                    }
				}

                // Events URL: the first element of sDL's eUs array, or eUs as a string. Without
                // eUs it is the devel host or the current base URL plus /rest/data/1/events.
                // SDLjson is only loaded here while null, so a response without sDL throws and
                // takes the base-URL fallback.
                String beUrl;
				try {
					if(SDLjson == null) {
						SDLjson = jsonObject.getJSONObject("sDL");
					}

					if (!SDLjson.has("eUs")) {
					    if (FunNetworks.useDevelServer()) {
                            beUrl = "devel.backend.example" + "/rest/data/1/events";
					    } else {
                            beUrl = FunNetworks.getBaseUrl(activity) + "/rest/data/1/events";
                        }
					} else {
						try {
                            beUrl = String.valueOf(SDLjson.getJSONArray("eUs").get(0));
						} catch (JSONException e) {
                            beUrl = SDLjson.getString("eUs");
						}
					}
				} catch (JSONException e) {
                    Logger.debug(TAG, "events url override error");
                    beUrl = FunNetworks.getBaseUrl(activity) + "/rest/data/1/events";
                    e.printStackTrace();
				}

                FunNetworks.setEventsUrl(activity, beUrl);

                // App base URL from aBUs, read as array or string like eUs, with the current base
                // URL as the fallback when aBUs or sDL is missing.
                try {
                    if(SDLjson == null) {
                        SDLjson = jsonObject.getJSONObject("sDL");
                    }
                    if (!SDLjson.has("aBUs")) {
                        beUrl = FunNetworks.getBaseUrl(activity);
                    } else {
                        try {
                            beUrl = String.valueOf(SDLjson.getJSONArray("aBUs").get(0));
                        } catch (JSONException e) {
                            beUrl = SDLjson.getString("aBUs");
                        }

                    }
                }catch (JSONException e) {
                    Logger.debug(TAG, "appbase url override error");
                    beUrl = FunNetworks.getBaseUrl(activity);
                    e.printStackTrace();
                }
                FunNetworks.setAppBaseUrl(activity, beUrl);

                // Messenger base URL from mBUs, read the same way, again falling back to the
                // current base URL.
                try {
                    if(SDLjson == null) {
                        SDLjson = jsonObject.getJSONObject("sDL");
                    }
                    if (!SDLjson.has("mBUs")) {
                        beUrl = FunNetworks.getBaseUrl(activity);
                    } else {
                        try {
                            beUrl = String.valueOf(SDLjson.getJSONArray("mBUs").get(0));
                        } catch (JSONException e) {
                            beUrl = SDLjson.getString("mBUs");
                        }

                    }
                }catch (JSONException e) {
                    Logger.debug(TAG, "messengerbus url override error");
                    beUrl = FunNetworks.getBaseUrl(activity);
                    e.printStackTrace();
                }
                FunNetworks.setMessengerBaseUrl(activity, beUrl);

				// Joins hpl with commas, e.g. [a, b, c] gives "a,b,c", and persists it together
				// with the version code; the split at the start of the next download reverses
				// this.
				GridManager.hplList = "";
				for (int i = 0; i < hpl.size(); i++) {
					if (i == 0) {
						GridManager.hplList += GridManager.hpl.get(i);
					} else {
						GridManager.hplList += "," + GridManager.hpl.get(i);
					}
				}

				Logger.debug("Grid", "New hpl list: %s", GridManager.hplList);
				FunNetworks.setHplList(activity, GridManager.hplList);
				FunNetworks.setVC(activity, GridManager.vc);

				String displayObstructionsInfoConfigJson = null;
				// dNs is only written or removed when dI is present, so without dI the stored
				// notification level stays. The obstruction config below is removed whenever dOI
				// is missing.
				if (jsonObject.has(JSON_DEVICE_INFO)){
					JSONObject deviceInfoJson = jsonObject.getJSONObject(JSON_DEVICE_INFO);
					if (deviceInfoJson.has(JSON_DISPLAY_OBSTRUCTIONS_INFO)) {
						displayObstructionsInfoConfigJson = deviceInfoJson.getString(JSON_DISPLAY_OBSTRUCTIONS_INFO);
					}
					if (deviceInfoJson.has(JSON_DISABLE_NOTIFICATIONS)) {
						String level = deviceInfoJson.getString(JSON_DISABLE_NOTIFICATIONS);
						prefsEditor.putString(JSON_DISABLE_NOTIFICATIONS, level);
					} else {
						prefsEditor.remove(JSON_DISABLE_NOTIFICATIONS);
					}
				}

				if (displayObstructionsInfoConfigJson != null) {
					prefsEditor.putString("displayObstructionsInfoConfigJson", displayObstructionsInfoConfigJson);
				} else if (prefs.contains("displayObstructionsInfoConfigJson")) {
					prefsEditor.remove("displayObstructionsInfoConfigJson");
				}
				// Called with null when no config arrived, after the stored copy was removed.
				DisplayObstructionsHelper.initDisplayObstructionsOnRemoteConfigChange(activity, displayObstructionsInfoConfigJson);

				if (jsonObject.has("uAC")) {
					// uAC is passed on as a JSON object; nothing is cleared when it is absent.
					UserAcquisitionConfiguration.onReceiveNewGrid(jsonObject.getJSONObject("uAC"), activity.getApplicationContext());
				}

				// The uH value is mirrored: stored when present, removed otherwise; getUdidHash
				// reads it.
				if (jsonObject.has("uH")) {
					prefsEditor.putString(UDID_HASH, jsonObject.getString("uH"));
				} else {
					prefsEditor.remove(UDID_HASH);
				}

				// COUTRY_CODE_OVERRIDE defaults to true both when pC is absent and when pC lacks
				// that key.
				if (!jsonObject.has("pC")) {
					prefsEditor.putBoolean(COUTRY_CODE_OVERRIDE, true);
				} else {
					JSONObject privacyObject = jsonObject.getJSONObject("pC");
					if(privacyObject.has(COUTRY_CODE_OVERRIDE)) {
						prefsEditor.putBoolean(COUTRY_CODE_OVERRIDE, privacyObject.getBoolean(COUTRY_CODE_OVERRIDE));
					} else {
						prefsEditor.putBoolean(COUTRY_CODE_OVERRIDE, true);
					}
					if (privacyObject.has("iGC")) {
						ConsentGrid.onReceiveNewGrid(privacyObject.getJSONObject("iGC"), activity.getApplicationContext());
						ConsentTool.getInstance(activity.getApplicationContext()).onReceiveNewGrid();
					}
					// pPU is only written when present; an older stored privacy URL is not
					// removed.
					if (privacyObject.has(PRIVACY_POLICY_URL)) {
						prefsEditor.putString(PRIVACY_POLICY_URL, privacyObject.getString(PRIVACY_POLICY_URL));
					}

				}

				// The server's uD section can set the user's country code and aGP; both keep their
				// old stored values when the keys are absent.
				if (jsonObject.has(GridManager.FB_USER_DATA)) {
					JSONObject jo = jsonObject.getJSONObject(GridManager.FB_USER_DATA);
					if (jo.has(GridManager.USER_COUNTRY_CODE)) {
						String userCountryCode = jo.getString(USER_COUNTRY_CODE);
						prefsEditor.putString(USER_COUNTRY_CODE, userCountryCode);
					}

					if (jo.has("aGP")) {
						prefsEditor.putBoolean("aGP", jo.getBoolean("aGP"));
					}
					
				}
				
				// A value that fails the check below, cannot be parsed as a long, or is missing
				// clears the stored copy; e.g. now plus 30 minutes is dropped while now plus 2
				// hours is stored as a string.
				if (jsonObject.has("nextGridTs")) {
					try {
						long nextGrid = Long.parseLong(jsonObject.getString("nextGridTs"));
						if (nextGrid > System.currentTimeMillis() + 60*60*1000) {
							// Make sure conf date is more than 1 hour in the future.
							prefsEditor.putString("nextGridTs", "" + nextGrid);
						} else {
							if (prefs.contains("nextGridTs")) {
								prefsEditor.remove("nextGridTs");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (prefs.contains("nextGridTs")) {
							prefsEditor.remove("nextGridTs");
						}
					}
				} else {
					if (prefs.contains("nextGridTs")) {
						prefsEditor.remove("nextGridTs");
					}
				}

				// Held only in memory; a value that is not an object, or no value, resets it to
				// null.
				if (jsonObject.has("updateBanner")) {
					try {
						updateBanner = jsonObject.getJSONObject("updateBanner").toString();
					} catch (Exception e) {
						updateBanner = null;
					}
				} else {
					updateBanner = null;
				}
				
				// Set to null when absent or unreadable, which lets the ad section below supply a
				// fallback.
				if (jsonObject.has("interstitialTimeout")) {
					try {
						interstitialTimeout = jsonObject.getJSONObject("interstitialTimeout").toString();
					} catch (Exception e) {
						interstitialTimeout = null;
					}
				} else {
					interstitialTimeout = null;
				}
				
				// The three update fields are stored only together; if any of them is missing, all
				// three are removed.
				if (jsonObject.has("updateTitle") && jsonObject.has("updateAction") && jsonObject.has("updateIcon")) {
					prefsEditor.putString("updateTitle", jsonObject.getString("updateTitle"));
					prefsEditor.putString("updateAction", jsonObject.getString("updateAction"));
					prefsEditor.putString("updateIcon", jsonObject.getString("updateIcon"));
				} else {
					if (prefs.contains("updateTitle")) {
						prefsEditor.remove("updateTitle");
					}
					if (prefs.contains("updateAction")) {
						prefsEditor.remove("updateAction");
					}
					if (prefs.contains("updateIcon")) {
						prefsEditor.remove("updateIcon");
					}
				}

				// Keeps the previous experimentId before the ga section below replaces or removes
				// it.
				prefsEditor.putString("oldExperimentId", prefs.getString("experimentId", ""));
				if (!jsonObject.has("ga")) {
					if (prefs.contains("sampled")) {
						prefsEditor.remove("sampled");
					}
					if (prefs.contains("trackAll")) {
						prefsEditor.remove("trackAll");
					}
					if (prefs.contains("experimentId")) {
						prefsEditor.remove("experimentId");
					}
					if (prefs.contains("splitIndex")) {
						prefsEditor.remove("splitIndex");
					}
					if (prefs.contains(JSON_GA_sRGA)) {
						prefsEditor.remove(JSON_GA_sRGA);
					}
				} else {
					JSONObject gaJSON = jsonObject.getJSONObject("ga");
					putStringContainsRemove(prefs, prefsEditor, baseUrl, gaJSON, "sampled", activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, gaJSON, "trackAll", activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, gaJSON, "experimentId", activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, gaJSON, "splitIndex", activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, gaJSON, JSON_GA_sRGA, activity);
				}
				
				// Ad grid.
				if (!jsonObject.has("ad")) {
					if (prefs.contains("o7Interstitials")) {
						prefsEditor.remove("o7Interstitials");
					}
					if (prefs.contains("adJsonString")) {
						prefsEditor.remove("adJsonString");
					}
				} else {
					// The whole ad object is cached in memory and in preferences for
					// getAdJsonString; a missing ad section removes the stored copy but leaves the
					// in-memory one.
					JSONObject adJSON = jsonObject.getJSONObject("ad");
					
					adJsonString = adJSON.toString();
					if (adJsonString != null) {
						prefsEditor.putString("adJsonString", adJsonString);
					}
					
					if (adJSON.has("o7Interstitials")) {
						// Stored as the JSON array text that
						// RESTClient.JSONArrayOrJSONObjectToJSONArray returns for the key; removed
						// when absent.
						final JSONArray jsonArray = RESTClient.JSONArrayOrJSONObjectToJSONArray(adJSON, "o7Interstitials");
						prefsEditor.putString("o7Interstitials", jsonArray.toString());
					} else if (prefs.contains("o7Interstitials")) {
						prefsEditor.remove("o7Interstitials");
					}

					// Only used when the top-level interstitialTimeout was absent or unreadable,
					// e.g. adDelayFirstInterstitialCallSec 5 gives "5".
					if (interstitialTimeout == null && adJSON.has("adDelayFirstInterstitialCallSec")) {
						try {
							interstitialTimeout = "" + adJSON.getInt("adDelayFirstInterstitialCallSec");
						} catch (Exception e) {
							interstitialTimeout = null;
						}
					}
					
					// Held only in memory and read through getRewardedClipsCaps; reset to null
					// when missing or not an object.
					if (!adJSON.has("rewardedClipsCaps")) {
						rewardedClipsCaps = null;
					} else {
						try {
							JSONObject rewardedClipsCapsJSON = adJSON.getJSONObject("rewardedClipsCaps");
							rewardedClipsCaps = rewardedClipsCapsJSON.toString();
						} catch (Exception e) {
							rewardedClipsCaps = null;
						}
					}
				}

				// When news is absent the stored news keys keep their old values. Inside news,
				// timestamp is required: getLong throws otherwise, and the outer catch then skips
				// applying every staged edit.
				if (!jsonObject.has("news")) {
					Logger.warning(TAG, "Did not get news JSON!");
				} else {
					JSONObject jsonNews = jsonObject.getJSONObject("news");
					Logger.warning(TAG, "Got news JSON: %s", jsonNews);

					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonNews, "fullScreenNewsHtmlUrl", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonNews, "newsId", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonNews, "closeUrl", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonNews, "appId", activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonNews, "url", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonNews, "videoUrl", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonNews, "impUrl", true, activity);

					// requiredConnectivity falls back to none when missing or unreadable.
					try {
						prefsEditor.putString("requiredConnectivity", jsonNews.getString("requiredConnectivity"));
					} catch (Exception e) {
						prefsEditor.putString("requiredConnectivity", "none");
					}

					prefsEditor.putLong("timestamp", jsonNews.getLong("timestamp"));
					// A new news payload is marked as not yet shown and stamped with the local
					// download time.
					prefsEditor.putBoolean("shown", false);
					prefsEditor.putLong("newsDownloaded", System.currentTimeMillis());
				}

				// gridPage is dropped whenever a response gets this far.
				if (prefs.contains("gridPage")) {
					prefsEditor.remove("gridPage");
				}

				// Only the id of each entry is kept; entries without a readable id are skipped,
				// e.g. [{id: a}, {x: 1}] stores ["a"].
				if (!jsonObject.has("eAs")) {
					if (prefs.contains("eAs")) {
						prefsEditor.remove("eAs");
					}
				} else {
					JSONArray eAsIds = new JSONArray();
					JSONArray eAs = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, "eAs");
					for (int i = 0; i < eAs.length(); i++) {
						try {
							eAsIds.put(eAs.getJSONObject(i).getString("id"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					prefsEditor.putString("eAs", eAsIds.toString());
				}

				// id, t and u map to privacyUpdateVersion, privacyUpdateTitle and
				// privacyUpdateUrl, all three of which isPrivacyUpdate requires; a missing nUB
				// removes them.
				if (!jsonObject.has("nUB")) {
					if (prefs.contains("privacyUpdateVersion")) {
						prefsEditor.remove("privacyUpdateVersion");
					}
					if (prefs.contains("privacyUpdateTitle")) {
						prefsEditor.remove("privacyUpdateTitle");
					}
					if (prefs.contains("privacyUpdateUrl")) {
						prefsEditor.remove("privacyUpdateUrl");
					}
				} else {
					JSONObject privacyUpdateJSON = jsonObject.getJSONObject("nUB");
					putStringContainsRemove(prefs, prefsEditor, baseUrl, privacyUpdateJSON, "id", "privacyUpdateVersion", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, privacyUpdateJSON, "t", "privacyUpdateTitle", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, privacyUpdateJSON, "u", "privacyUpdateUrl", true, activity);
				}

				// Without grid only the buttons list is removed here; gridTs, gridCloseAfterClick
				// and bP keep their stored values.
				if (!jsonObject.has("grid")) {
					Logger.warning(TAG, "Did not get new grid JSON!");
					if (prefs.contains("buttons")) {
						prefsEditor.remove("buttons");
					}
				} else {
					JSONObject jsonGrid = jsonObject.getJSONObject("grid");
					Logger.warning(TAG, "Got new grid JSON: %s", jsonGrid);

					// The grid's fullScreenNewsHtmlUrl is stored as gridHtmlUrl, which
					// getGridHtmlUrl reads; the same preference can also be set from a top-level
					// gridHtmlUrl earlier, and the edit staged here comes later.
					putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonGrid, "fullScreenNewsHtmlUrl", "gridHtmlUrl", true, activity);

					if (jsonGrid.has("buttons")) {
						final JSONArray jsonArray = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonGrid, "buttons");
						prefsEditor.putString("buttons", jsonArray.toString());
						for (int i = 0; i < jsonArray.length(); i++) {
							String imageUrl = jsonArray.getString(i);
							// Every 60.png in the URL is replaced with the grid_button_size
							// resource, e.g. with a value of 120, .../b60.png becomes
							// .../b120.png.
							imageUrl = imageUrl.replace("60.png", activity.getString(R.string.grid_button_size) + ".png");
							imageUrl = FunNetworks.replaceApps2Maybe(imageUrl, baseUrl, activity);

							list.add(imageUrl);
						}
					} else if (prefs.contains("buttons")) {
						prefsEditor.remove("buttons");
					}

					// gridTs requires grid.timestamp; a missing value throws and no staged edit is
					// applied. closeAfterClick defaults to true.
					prefsEditor.putLong("gridTs", jsonGrid.getLong("timestamp"));
					prefsEditor.putBoolean("gridCloseAfterClick", jsonGrid.optBoolean("closeAfterClick", true));

					// bP is read back by getABTestingConfiguration, which returns NORMAL once it
					// is removed.
					if (jsonGrid.has("bP")) {
						prefsEditor.putString("bP", jsonGrid.getString("bP"));
					} else if (prefs.contains("bP")) {
						prefsEditor.remove("bP");
					}
				}

				// Ad provider lists are only overwritten, never removed, so a response without
				// them keeps the last lists for the setup callbacks.
				if (jsonObject.has("adProviderPriority")) {
					final JSONArray ads = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, "adProviderPriority");
					prefsEditor.putString("adProviderPriority", ads.toString());
				}

				if (jsonObject.has("videoAdProviders")) {
					final JSONArray videoAds = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, "videoAdProviders");
					prefsEditor.putString("videoAdProviders", videoAds.toString());
				}

				// useAppCircle is mirrored: written when present, removed when absent.
				if (jsonObject.has(JSON_USE_APP_CIRCLE)) {
				    prefsEditor.putBoolean(JSON_USE_APP_CIRCLE, jsonObject.getBoolean(JSON_USE_APP_CIRCLE));
				} else if (prefs.contains(JSON_USE_APP_CIRCLE)) {
				    prefsEditor.remove(JSON_USE_APP_CIRCLE);
				}
				
				// The packs are stored with a hash of their text plus the non-uid UDID, which
				// isGridIntegrityOK recomputes. When the key is absent only the packs are removed;
				// the check then skips them.
				if (jsonObject.has(IAPU_PACKS)) {
					final JSONArray iapuPacks = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, IAPU_PACKS);
					iapuPacksJsonString = iapuPacks.toString();
					String iapuPacksH = Util.SHA1(iapuPacksJsonString + Util.getUDID(activity, false));
					prefsEditor.putString(IAPU_PACKS, iapuPacksJsonString);
					prefsEditor.putString("iapuPacksH", iapuPacksH);
				} else if (prefs.contains(IAPU_PACKS)) {
					prefsEditor.remove(IAPU_PACKS);
				}

				if (jsonObject.has("songsStores")) {
					try {
						final JSONArray songsStores = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, "songsStores");
						prefsEditor.putString("songsStores", songsStores.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// dlBaseUrl and addOnNumberLimit must both be present; if either is missing, the
				// exception skips the remaining store fields while edits staged before it stay.
				if (jsonObject.has("storeInventory")) {
					try {
						JSONObject storeInventory = jsonObject.getJSONObject("storeInventory");
						prefsEditor.putString(JSON_ADDON_DLBASEURL, storeInventory.getString("dlBaseUrl"));
						prefsEditor.putInt(JSON_ADDON_LIMIT, storeInventory.getInt("addOnNumberLimit"));
						
						if (storeInventory.has("withdrawnAddOnIds")) {
							JSONArray withdrawnAddonsList = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, "withdrawnAddOnIds");
							prefsEditor.putString(JSON_ADDON_WITHDRAWN_LIST, withdrawnAddonsList.toString());
						}
						
						if(storeInventory.has(JSON_ADDON_ADDITIONAL_BACKGROUNDS)) {
							JSONArray additionalBackgrounds = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, JSON_ADDON_ADDITIONAL_BACKGROUNDS);
							prefsEditor.putString(JSON_ADDON_ADDITIONAL_BACKGROUNDS, additionalBackgrounds.toString());
						}
						if(storeInventory.has(JSON_BALANCE_AND_STOCK)) {
							JSONObject balanceAndStockObject = storeInventory.getJSONObject(JSON_BALANCE_AND_STOCK);
							prefsEditor.putString(JSON_BALANCE_AND_STOCK, balanceAndStockObject.toString());
						}
						
						if(storeInventory.has("categories")) {
							JSONArray categories = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, "categories");
							prefsEditor.putString(JSON_ADDON_CATEGORY_LIST, categories.toString());
						}

						// The add-on list and its hash go to data files, which are written
						// immediately rather than with the preferences.
						if (storeInventory.has("addOns")) {
							JSONArray addOnList = RESTClient.JSONArrayOrJSONObjectToJSONArray(storeInventory, "addOns");
							String addOnsListH = Util.SHA1(addOnList.toString() + Util.getUDID(activity, false));
							Util.storeData(activity, JSON_ADDON_LIST, addOnList.toString());
							Util.storeData(activity, JSON_ADDON_LIST + "H", addOnsListH);
						}
						
						if (storeInventory.has("showCategories")) {
							prefsEditor.putBoolean(JSON_ADDON_SHOW_CATEGORIES, storeInventory.getBoolean("showCategories"));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

                // CDN Items Configuration.
                if (jsonObject.has("cIsCs")) {
                    // Cached in memory for getCdnItemsConfigurationJsonString and staged for
                    // preferences; absence removes only the stored copy.
                    final JSONArray cdnItemsConfiguration = RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, "cIsCs");
                    cdnItemsConfigurationJsonString = cdnItemsConfiguration.toString();
                    prefsEditor.putString("cdnItemsConfigurationJsonString", cdnItemsConfigurationJsonString);
                } else if (prefs.contains("cdnItemsConfigurationJsonString")) {
                    prefsEditor.remove("cdnItemsConfigurationJsonString");
                }

				// Without ext only extJsonString is removed; the keys derived from ext below keep
				// their stored values.
				if (!jsonObject.has("ext")) {
					if (prefs.contains("extJsonString")) {
						prefsEditor.remove("extJsonString");
					}
				} else {
					JSONObject extJSON = jsonObject.getJSONObject("ext");

					extJsonString = extJSON.toString();
					Log.d("GridManager","extJsonString的值："+"   "+extJsonString);
					if (extJsonString != null) {
						prefsEditor.putString("extJsonString", extJsonString);
					}

					// Each ext key below is written or removed on its own, with URL values
					// rewritten through replaceApps2Maybe.
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "infoBuyUrl", true, activity);

					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "eFN", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "sFN", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "iFN", true, activity);

					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "dFN", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "aFN", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "cFN", true, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "yFN", true, activity);

					// The list-valued ext keys that follow are stored as JSON array text and
					// removed when absent.
					if (extJSON.has(JSON_PROMO_VIDEOS)) {
						final JSONArray content = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, JSON_PROMO_VIDEOS);
						prefsEditor.putString(JSON_PROMO_VIDEOS, content.toString());
					} else if (prefs.contains(JSON_PROMO_VIDEOS)) {
						prefsEditor.remove(JSON_PROMO_VIDEOS);
					}

				    if (extJSON.has(EXTERNAL_GAMES)) {
						final JSONArray content = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, EXTERNAL_GAMES);
						prefsEditor.putString(EXTERNAL_GAMES, content.toString());
					} else if (prefs.contains(EXTERNAL_GAMES)) {
						prefsEditor.remove(EXTERNAL_GAMES);
					}

					if (extJSON.has(PUZZLES_PACKS)) {
						prefsEditor.putString(PUZZLES_PACKS, RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, PUZZLES_PACKS).toString());
					} else if (prefs.contains(PUZZLES_PACKS)) {
						prefsEditor.remove(PUZZLES_PACKS);
					}

					if (extJSON.has(PUZZLES_BUNDLE_PACKS)) {
						prefsEditor.putString(PUZZLES_BUNDLE_PACKS, RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, PUZZLES_BUNDLE_PACKS).toString());
					} else if (prefs.contains(PUZZLES_BUNDLE_PACKS)) {
						prefsEditor.remove(PUZZLES_BUNDLE_PACKS);
					}
					
					if (extJSON.has(CLIMBER_PRICES)) {
						prefsEditor.putString(CLIMBER_PRICES, RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, CLIMBER_PRICES).toString());
					} else if (prefs.contains(CLIMBER_PRICES)) {
						prefsEditor.remove(CLIMBER_PRICES);
					}
					if (extJSON.has(GROOVERACER_PACKS_ON_SALE)) {
						prefsEditor.putString(GROOVERACER_PACKS_ON_SALE, RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, GROOVERACER_PACKS_ON_SALE).toString());
					} else if (prefs.contains(GROOVERACER_PACKS_ON_SALE)) {
						prefsEditor.remove(GROOVERACER_PACKS_ON_SALE);
					}
					
					if (extJSON.has(GROOVERACER_BUNDLE)) {
						prefsEditor.putString(GROOVERACER_BUNDLE, RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, GROOVERACER_BUNDLE).toString());
					} else if (prefs.contains(GROOVERACER_BUNDLE)) {
						prefsEditor.remove(GROOVERACER_BUNDLE);
					}

					if (extJSON.has(SWAMPATTACK_SPECIAL_OFFERS)) {
						prefsEditor.putString(SWAMPATTACK_SPECIAL_OFFERS, RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, SWAMPATTACK_SPECIAL_OFFERS).toString());
					} else if (prefs.contains(SWAMPATTACK_SPECIAL_OFFERS)) {
						prefsEditor.remove(SWAMPATTACK_SPECIAL_OFFERS);
					}

					// These settings are stored as strings read with getString and without URL
					// rewriting.
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "maxRewardedAds", false, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, "rewardedAdsTimeFrameInSec", false, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, SWAMPATTACK_BASE_MULTIPLAYER_DIFFICULTY, false, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, SWAMPATTACK_MIN_STEP_FOR_MULTIPLAYER, false, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, SWAMPATTACK_DOWNLOAD_CONTENT_INDEX, false, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, SWAMPATTACK_ABTESTGROUP, false, activity);
					// The boolean ext flags that follow are written when present and removed when
					// absent.
					if (extJSON.has(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE)) {
						prefsEditor.putBoolean(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE, extJSON.getBoolean(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE));
					} else {
						if (prefs.contains(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE)) {
							prefsEditor.remove(SWAMPATTACK_CANCEL_DOWNLOAD_AVAILABLE);
						}
					}
					
					if (extJSON.has(SWAMPATTACK_CDN_DOWNLOAD_ALL)) {
						prefsEditor.putBoolean(SWAMPATTACK_CDN_DOWNLOAD_ALL, extJSON.getBoolean(SWAMPATTACK_CDN_DOWNLOAD_ALL));
					} else {
						if (prefs.contains(SWAMPATTACK_CDN_DOWNLOAD_ALL)) {
							prefsEditor.remove(SWAMPATTACK_CDN_DOWNLOAD_ALL);
						}
					}
					
					if (extJSON.has(SWAMPATTACK_UPSELL)) {
						prefsEditor.putBoolean(SWAMPATTACK_UPSELL, extJSON.getBoolean(SWAMPATTACK_UPSELL));
					} else {
						if (prefs.contains(SWAMPATTACK_UPSELL)) {
							prefsEditor.remove(SWAMPATTACK_UPSELL);
						}
					}

					if (extJSON.has(SWAMPATTACK_IAPENABLED)) {
						prefsEditor.putBoolean(SWAMPATTACK_IAPENABLED, extJSON.getBoolean(SWAMPATTACK_IAPENABLED));
					} else {
						if (prefs.contains(SWAMPATTACK_IAPENABLED)) {
							prefsEditor.remove(SWAMPATTACK_IAPENABLED);
						}
					}

					if (extJSON.has(JIGTY_URL)) {
						final JSONArray jigtyJSONArray = RESTClient.JSONArrayOrJSONObjectToJSONArray(extJSON, JIGTY_URL);
						prefsEditor.putString(JIGTY_URL, jigtyJSONArray.toString());
					} else if (prefs.contains(JIGTY_URL)) {
						prefsEditor.remove(JIGTY_URL);
					}

					putStringContainsRemove(prefs, prefsEditor, baseUrl, extJSON, PUZZLES_DOWNLOAD_BASE_URL, true, activity);

					// Each fHC field maps to a prefixed key, e.g. t to fHC-t; a missing fHC
					// removes all five, and a non-object fHC only prints the error.
					if (!extJSON.has("fHC")) {
						if (prefs.contains("fHC-t")) {
							prefsEditor.remove("fHC-t");
						}
						if (prefs.contains("fHC-nCT")) {
							prefsEditor.remove("fHC-nCT");
						}
						if (prefs.contains("fHC-mS")) {
							prefsEditor.remove("fHC-mS");
						}
						if (prefs.contains("fHC-d")) {
							prefsEditor.remove("fHC-d");
						}
						if (prefs.contains("fHC-tS")) {
							prefsEditor.remove("fHC-tS");
						}
					} else {
						try {
							JSONObject fhc = extJSON.getJSONObject("fHC");
							putStringContainsRemove(prefs, prefsEditor, baseUrl, fhc, "t", "fHC-t", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, fhc, "nCT", "fHC-nCT", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, fhc, "mS", "fHC-mS", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, fhc, "d", "fHC-d", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, fhc, "tS", "fHC-tS", true, activity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Each lRR field maps to a prefixed key, e.g. i to lRR-i; a missing lRR
					// removes all five.
					if (!extJSON.has("lRR")) {
						if (prefs.contains("lRR-i")) {
							prefsEditor.remove("lRR-i");
						}
						if (prefs.contains("lRR-u")) {
							prefsEditor.remove("lRR-u");
						}
						if (prefs.contains("lRR-c")) {
							prefsEditor.remove("lRR-c");
						}
						if (prefs.contains("lRR-r")) {
							prefsEditor.remove("lRR-r");
						}
						if (prefs.contains("lRR-d")) {
							prefsEditor.remove("lRR-d");
						}
					} else {
						try {
							JSONObject lrr = extJSON.getJSONObject("lRR");
							putStringContainsRemove(prefs, prefsEditor, baseUrl, lrr, "i", "lRR-i", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, lrr, "u", "lRR-u", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, lrr, "c", "lRR-c", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, lrr, "r", "lRR-r", true, activity);
							putStringContainsRemove(prefs, prefsEditor, baseUrl, lrr, "d", "lRR-d", true, activity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// rB9L and nPF are read back by isNineLivesCampaign and
					// isNewPixelFormatEnabled, which compare them against the string true.
					if (extJSON.has("rB9L")) {
						prefsEditor.putString("rB9L", extJSON.getString("rB9L"));
					} else if (prefs.contains("rB9L")) {
						prefsEditor.remove("rB9L");
					}

					if (extJSON.has("nPF")) {
						prefsEditor.putString("nPF", extJSON.getString("nPF"));
					} else if (prefs.contains("nPF")) {
						prefsEditor.remove("nPF");
					}

					// sTC is only written, so a value that later disappears from the response
					// stays cached.
					if (extJSON.has(CANCEL_SUBSCRIPTION_KEY)) {
						prefsEditor.putString(CANCEL_SUBSCRIPTION_KEY, extJSON.getString(CANCEL_SUBSCRIPTION_KEY));
					}
				            
					// nAALE is removed when absent, so shouldShowAdLabel falls back to its default
					// of true.
					if (extJSON.has(NATIVE_AD_LABEL)) {
						prefsEditor.putBoolean(NATIVE_AD_LABEL, extJSON.getBoolean(NATIVE_AD_LABEL));
					} else {
						prefsEditor.remove(NATIVE_AD_LABEL);
					}
				}

				if (jsonObject.has(REWARD_TARGET_GAMES)) {
					prefsEditor.putString(REWARD_TARGET_GAMES, RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, REWARD_TARGET_GAMES).toString());
				} else if (prefs.contains(REWARD_TARGET_GAMES)) {
					prefsEditor.remove(REWARD_TARGET_GAMES);
				}

				// sharingPromoText is never removed; getPromoSharingText reads the last stored
				// array.
				if (jsonObject.has(SHARING_PROMO_TEXT)) {
					prefsEditor.putString(SHARING_PROMO_TEXT, RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, SHARING_PROMO_TEXT).toString());
				}

				// Stamps the version, connectivity type and time of this download;
				// lastGridDownload is the value handleUDIDchange may set back afterwards.
				prefsEditor.putInt("gridDataVersion", Util.getVersionCode(activity));
				prefsEditor.putBoolean("lastConnectivityWasWifi", Util.isWifi(activity));
				prefsEditor.putLong("lastGridDownload", System.currentTimeMillis());

				boolean hasVideoGalleryList = jsonObject.has(JSON_VIDEO_LIST);
				
				// The video list goes to a data file, and its timestamp is only staged when that
				// write did not throw.
				if (hasVideoGalleryList) {
					try {
						Util.storeData(activity, JSON_VIDEO_LIST, jsonObject.getString(JSON_VIDEO_LIST));
						prefsEditor.putLong(PREFS_VIDEO_LIST_TIMESTAMP, System.currentTimeMillis());
					} catch (IOException e) {
					}
				}

				if (Logger.isDebugEnabled()) {
					Logger.debug("vgl: has video gallery list = %s", hasVideoGalleryList);
					Logger.debug("vgl: vgs = %s", activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(PREFS_VIDEO_LIST_TIMESTAMP, 0l));
				}

				// Each sharing list is mirrored: stored when present and removed when absent.
				if (jsonObject.has(JSON_IMAGE_SHARING_LIST)) {
					prefsEditor.putString(JSON_IMAGE_SHARING_LIST, jsonObject.getString(JSON_IMAGE_SHARING_LIST));
				} else if (prefs.contains(JSON_IMAGE_SHARING_LIST)) {
					prefsEditor.remove(JSON_IMAGE_SHARING_LIST);
				}

				if (jsonObject.has(JSON_VIDEO_SHARING_LIST)) {
					prefsEditor.putString(JSON_VIDEO_SHARING_LIST, jsonObject.getString(JSON_VIDEO_SHARING_LIST));
				} else if (prefs.contains(JSON_VIDEO_SHARING_LIST)) {
					prefsEditor.remove(JSON_VIDEO_SHARING_LIST);
				}

				if (jsonObject.has(JSON_VIDEO_SENDING_LIST)) {
					prefsEditor.putString(JSON_VIDEO_SENDING_LIST, jsonObject.getString(JSON_VIDEO_SENDING_LIST));
				} else if (prefs.contains(JSON_VIDEO_SENDING_LIST)) {
					prefsEditor.remove(JSON_VIDEO_SENDING_LIST);
				}

				if (jsonObject.has(JSON_LINK_SHARING_LIST)) {
					prefsEditor.putString(JSON_LINK_SHARING_LIST, jsonObject.getString(JSON_LINK_SHARING_LIST));
				} else if (prefs.contains(JSON_LINK_SHARING_LIST)) {
					prefsEditor.remove(JSON_LINK_SHARING_LIST);
				}


				if (jsonObject.has(JSON_INVITE_SHARING_LIST)) {
					prefsEditor.putString(JSON_INVITE_SHARING_LIST, jsonObject.getString(JSON_INVITE_SHARING_LIST));
				} else if (prefs.contains(JSON_INVITE_SHARING_LIST)) {
					prefsEditor.remove(JSON_INVITE_SHARING_LIST);
				}

				if (jsonObject.has(JSON_TOILET_PAPER_TEXTURE_LINK)) {
					prefsEditor.putString(JSON_TOILET_PAPER_TEXTURE_LINK, jsonObject.getString(JSON_TOILET_PAPER_TEXTURE_LINK));
				} else if (prefs.contains(JSON_TOILET_PAPER_TEXTURE_LINK)) {
					prefsEditor.remove(JSON_TOILET_PAPER_TEXTURE_LINK);
				}
				// These settings are written when present and otherwise left as stored.
				if (jsonObject.has(JSON_INFO_SHOP_URL)) {
					prefsEditor.putString(JSON_INFO_SHOP_URL, jsonObject.getString(JSON_INFO_SHOP_URL));
				}
				if (jsonObject.has(JSON_INFO_WEBSITE_URL)) {
					prefsEditor.putString(JSON_INFO_WEBSITE_URL, jsonObject.getString(JSON_INFO_WEBSITE_URL));
				}
				if (jsonObject.has(JSON_AGE_SCREEN)) {
					prefsEditor.putBoolean(JSON_AGE_SCREEN, jsonObject.getBoolean(JSON_AGE_SCREEN));
				}
				
				if (jsonObject.has(JSON_AGE_SCREEN_RECORDING)) {
					prefsEditor.putBoolean(JSON_AGE_SCREEN_RECORDING, jsonObject.getBoolean(JSON_AGE_SCREEN_RECORDING));
				}
				
				if (jsonObject.has(JSON_AGE_OPT_IN)) {
					prefsEditor.putBoolean(JSON_AGE_OPT_IN, jsonObject.getBoolean(JSON_AGE_OPT_IN));
				}
				
				if (jsonObject.has(JSON_ACTIVE_EVENT_GROUPS)) {
					prefsEditor.putString(JSON_ACTIVE_EVENT_GROUPS, RESTClient.JSONArrayOrJSONObjectToJSONArray(jsonObject, JSON_ACTIVE_EVENT_GROUPS).toString());
				}

				// The three report flags are mirrored from cR, and all three are removed when cR
				// is absent.
				if (jsonObject.has(ERROR_REPORT)) {
					JSONObject erj = jsonObject.getJSONObject(ERROR_REPORT);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, erj, SEND_ERROR_REPORT_ENABLED, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, erj, SEND_ANR_REPORT_ENABLED, activity);
					putStringContainsRemove(prefs, prefsEditor, baseUrl, erj, SEND_NON_FATAL_REPORT_ENABLED, activity);
				} else {
					if (prefs.contains(SEND_ERROR_REPORT_ENABLED)) {
						prefsEditor.remove(SEND_ERROR_REPORT_ENABLED);
					}
					if (prefs.contains(SEND_ANR_REPORT_ENABLED)) {
						prefsEditor.remove(SEND_ANR_REPORT_ENABLED);
					}
					if (prefs.contains(SEND_NON_FATAL_REPORT_ENABLED)) {
						prefsEditor.remove(SEND_NON_FATAL_REPORT_ENABLED);
					}
				}

				// Server-provided aR and g are cached in the PREFS_FB file only while the stored
				// age gate is passed, and a later request sends them back under uD.
				try {
					if (AgeGateInfo.getStoredAgeGatePassed(activity)) {
						SharedPreferences fbPrefs = activity.getSharedPreferences(PREFS_FB, Context.MODE_PRIVATE);
						SharedPreferences.Editor fbPrefsEditor = fbPrefs.edit();
	                    if (jsonObject.has(FB_USER_DATA)) {
	                        JSONObject userDataJSON = jsonObject.getJSONObject(FB_USER_DATA);
	                        putStringContainsRemove(fbPrefs, fbPrefsEditor, baseUrl, userDataJSON, FB_USER_DATA_AGE_RANGE, activity);
	                        putStringContainsRemove(fbPrefs, fbPrefsEditor, baseUrl, userDataJSON, FB_USER_DATA_GENDER, activity);
	                    } else {
	                        if (fbPrefs.contains(FB_USER_DATA_AGE_RANGE)) {
	                            fbPrefsEditor.remove(FB_USER_DATA_AGE_RANGE);
	                        }
	                        if (fbPrefs.contains(FB_USER_DATA_GENDER)) {
	                            fbPrefsEditor.remove(FB_USER_DATA_GENDER);
	                        }
	                    }
	                        
						fbPrefsEditor.apply();
					}
				} catch (Exception e) {
					Logger.warning(TAG, e.getMessage(), e);
				}

				// Drops the jsonResponse preference; the full response is stored in two data files
				// instead, and periodicAdListDownloadMaybe reads the first one and checks its age.
				if (prefs.contains("jsonResponse")) {
					prefsEditor.remove("jsonResponse");
				}
					
				Util.storeData(activity, "jsonResponse", jsonObject.toString());
				Util.storeData(activity, "jsonResponseUnity", jsonObject.toString());

				// All staged preference edits are applied here, before handleUDIDchange writes its
				// own values for lastGridDownload and newsTs.
				prefsEditor.apply();

				recall = handleUDIDchange(activity, jsonObject, grid, gridLoadNr, oldUidUuidPair);

				// Both wheel rewards must be present to be written; otherwise the stored ones
				// stay.
				if (jsonObject.has(JSON_WHEEL_REWARD_NORMAL) && jsonObject.has(JSON_WHEEL_REWARD_PUSH)) {
					SharedPreferences.Editor wheelPrefsEditor = activity.getSharedPreferences(PREFS_WHEEL, Context.MODE_PRIVATE).edit();
					wheelPrefsEditor.putString(JSON_WHEEL_REWARD_NORMAL, jsonObject.getString(JSON_WHEEL_REWARD_NORMAL));
					wheelPrefsEditor.putString(JSON_WHEEL_REWARD_PUSH, jsonObject.getString(JSON_WHEEL_REWARD_PUSH));
					wheelPrefsEditor.apply();
				}

	            isDownloading = false;

	            // Runs the caller's finish step now that the data is stored, before the callbacks
	            // and image downloads.
	            safety.run();

				// When a uid change asks for another download, the tracker load, callbacks, image
				// preloading and connectivity testing are left for that next round.
				if (!recall) {
					bqTracker.onGridLoad();
					
	    			if (onGridDownloadedCallback != null) {
	                    final boolean firstInstall = jsonObject.optBoolean("firstInstall");
	    			    if (activity instanceof Activity) {
	                        activity.runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	        						// When the badge shown timestamp is set and equals the current
	        						// badge timestamp (both "5", say), the badge text is cleared
	        						// before the callback runs.
	        						SharedPreferences scv = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

	        						final String videoGalleryBadgeTimestamp = scv.getString(PREFS_VIDEO_GALLERY_BADGE_TIMESTAMP, "");
	        						final String videoGalleryBadgeShownTimestamp = scv.getString(PREFS_VIDEO_GALLERY_BADGE_SHOWN_TIMESTAMP, "");
	        						
	        						if (!videoGalleryBadgeShownTimestamp.equals("") && videoGalleryBadgeShownTimestamp.equals(videoGalleryBadgeTimestamp)) {
	        							scv.edit().putString(PREFS_VIDEO_GALLERY_BADGE, "").apply();
	        						}
	        						
	                                onGridDownloadedCallback.onGridDownloaded(firstInstall, gotPushNotification);
	                            }
	                        });
	                    }
	                }

	                // Download the button image when it is not cached, retrying once on failure
	                for (String imageUrl : list) {
	                    if (Util.loadImage(activity, new URL(imageUrl)) == null && Util.downloadToFile(activity, new URL(imageUrl)) == null) {
	                        Util.downloadToFile(activity, new URL(imageUrl));
	                    }
	                }
					
					// Runs after the image downloads on this thread; the tests themselves run on a
					// thread of their own.
					doConnectivityTesting(activity, jsonObject);
				}

			} else {
				// A null response after all hosts failed becomes an exception, so the catch below
				// reports it to onGridErrorCallback.
				throw new Exception("Grid could not be downloaded from GAE" + "");
			}
		} catch (Exception e) {
            Logger.warning(TAG, e.getMessage(), e);
            // The error callback is posted to the UI thread with the exception's message.
            if (onGridErrorCallback != null && activity instanceof Activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGridErrorCallback.onGridError(e.getMessage());
                    }
                });
            }
		} finally {
			// Runs on success and on failure: clears the flag, logs a first-run event when the
			// response says firstInstall, and, unless another round follows, shows the grid button
			// and re-applies ad providers with keepRemoved true.
			isDownloading = false;
			if (jsonObject != null) {
				if(jsonObject.optBoolean("firstInstall")) {
					BigQueryEvent.Builder builder = new BigQueryEvent.Builder("session", "first-run");
					bqTracker.addEvent(builder.build(activity), true);
					bqTracker.sendEventsToBackend(true);
                    Logger.debug("First install!");
				}
			}
			if (!recall) {
                if (gridSetup != null) {
                    gridSetup.showGridButton();
                }
                
                setupAdProviders(adProvidersCallback, activity, true);
		        setupVideoAdProviders(videoAdProvidersCallback, activity, true);
			}
		}

		return recall;
	}

    /**
     * When the response carries generatedUid, the previous lastGridDownload and newsTs are written
     * back so the repeat request is built like this one; the uid is then replaced and an event
     * with the old UDID pair is sent at once. Returns true in that case and false otherwise,
     * including on a JSON error.
     */
    private static boolean handleUDIDchange(Activity activity, JSONObject jsonObject, long grid, long gridLoadNr, Pair<String, String> oldUidUuidPair) {
        try {
            if (jsonObject.has("generatedUid")) {
                logPromoNewsBqEvent(activity, "uid-change", null, null);
                
                SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                prefs.edit().putLong("lastGridDownload", grid).putLong("newsTs", gridLoadNr).apply();

                String generatedUid = jsonObject.getString("generatedUid");

                Logger.debug(TAG, "Setting UID from grid: %s", generatedUid);

                FunNetworks.setUID(activity, generatedUid);
                
                BigQueryEvent.Builder eventBuilder = new BigQueryEvent.Builder("generated-id", "device-id");
                eventBuilder.setElapsedTime(getGts(activity));
                eventBuilder.setP1(oldUidUuidPair.first);
                eventBuilder.setP2(oldUidUuidPair.second);
                
                bqTracker.addEvent(eventBuilder.build(activity), true);
                bqTracker.sendEventsToBackend(true, true);
                
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Uses the JSON key as the preference key and does no URL rewriting.
     */
    private static boolean putString(SharedPreferences.Editor prefsEditor, String baseUrl, JSONObject jsonObject, String param, Context ctx) {
        return putString(prefsEditor, baseUrl, jsonObject, param, param, false, ctx);
    }

    private static boolean putString(SharedPreferences.Editor prefsEditor, String baseUrl, JSONObject jsonObject, String param, boolean apps2Replace, Context ctx) {
        return putString(prefsEditor, baseUrl, jsonObject, param, param, apps2Replace, ctx);
    }

    /**
     * Returns true only when the key exists and could be read as a string; the value is staged on
     * the editor, not applied.
     */
    private static boolean putString(SharedPreferences.Editor prefsEditor, String baseUrl, JSONObject jsonObject, String param, String prefsParam, boolean apps2Replace, Context ctx) {
        boolean result = false;
        
        if (jsonObject.has(param)) {
            try {
                String string = jsonObject.getString(param);
                Logger.debug(TAG, "putString(): %s = %s", param, string);
                if (apps2Replace) {
                    string = FunNetworks.replaceApps2Maybe(string, baseUrl, ctx);
                }
                prefsEditor.putString(prefsParam, string);
                result = true;
            } catch (JSONException e) {
                result = false;
                e.printStackTrace();
            }
        }
        
        return result;
    }
	
	private static void putStringContainsRemove(SharedPreferences prefs, SharedPreferences.Editor prefsEditor, String baseUrl, JSONObject jsonObject, String param, Context ctx) {
	    putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonObject, param, param, false, ctx);
	}
	
    private static void putStringContainsRemove(SharedPreferences prefs, SharedPreferences.Editor prefsEditor, String baseUrl, JSONObject jsonObject, String param, boolean apps2Replace, Context ctx) {
        putStringContainsRemove(prefs, prefsEditor, baseUrl, jsonObject, param, param, apps2Replace, ctx);
    }


    /**
     * A missing or unreadable key clears the cached copy; the removal is only staged when the
     * preference already exists.
     */
    private static void putStringContainsRemove(SharedPreferences prefs, SharedPreferences.Editor prefsEditor, String baseUrl, JSONObject jsonObject, String param, String prefsParam, boolean apps2Replace, Context ctx) {
        if (!putString(prefsEditor, baseUrl, jsonObject, param, prefsParam, apps2Replace, ctx) && prefs.contains(prefsParam)) {
            prefsEditor.remove(prefsParam);
	    }
	}
	
	/**
	 * With doSetAbsoluteValue false, returns whether 18 hours have passed since
	 * gridShownTimestamp, which is true when it was never set since 0 is far in the past. With
	 * true, records now and returns false.
	 */
	public static boolean showFreeGridAtStartup(Context ctx, boolean doSetAbsoluteValue) {
		boolean result = false;
		SharedPreferences preferences = ctx.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
		if (!doSetAbsoluteValue) {
			long last = preferences.getLong("gridShownTimestamp", 0);
			result = (System.currentTimeMillis() - last >= GRID_SHOW_INTERVAL_MILLIS);
		} else {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putLong("gridShownTimestamp", System.currentTimeMillis());
			edit.apply();
		}

		return result;
	}

	/**
	 * 86,400,000 ms.
	 */
	public static final long GRID_CHECK_INTERVAL_MILLIS = (1000 * 60 * 60 * 24); // 24 hours
	/**
	 * 60,000 ms.
	 */
	public static long gridCheckIntervalMillisDebug = 1000 * 60 * 1;
	/**
	 * 64,800,000 ms, compared with the age of gridShownTimestamp in showFreeGridAtStartup.
	 */
	public static final long GRID_SHOW_INTERVAL_MILLIS = (1000 * 60 * 60 * 18); // 18 hours

	private static long mStartupTime = 0;

	/**
	 * Copied with putString only, so these keep their last value when missing from a response.
	 */
	protected static String[] gridPutStringParams = {
            "promoVideoText", "sendFbFormat", "sendSmsFormat", "renrenPageId", "assetsURLPrefix", "iapFreeOffersCount", JSON_REPORTING_ID
    };

	static {
        // Each array length must equal the number of assignments that follow it; adding a key
        // without growing the array throws ArrayIndexOutOfBoundsException when the class loads.
        int ti = 0;
        gridPutStringParamsApps = new String[1];
        gridPutStringParamsApps[ti++] = "pnp";

        ti = 0;
		gridPutStringContainsRemoveParams = new String[12];
		gridPutStringContainsRemoveParams[ti++] = "subscriptionEmail";
		gridPutStringContainsRemoveParams[ti++] = "subscribed";
		gridPutStringContainsRemoveParams[ti++] = "musicVideoName";
		gridPutStringContainsRemoveParams[ti++] = "musicVideoTitle";
		gridPutStringContainsRemoveParams[ti++] = "subscribedPush";
		gridPutStringContainsRemoveParams[ti++] = "videoGalleryMaxAge";
		gridPutStringContainsRemoveParams[ti++] = PREFS_VIDEO_GALLERY_BADGE;
		gridPutStringContainsRemoveParams[ti++] = PREFS_VIDEO_GALLERY_BADGE_TIMESTAMP;
		gridPutStringContainsRemoveParams[ti++] = JSON_REWARDED_PUSH_REQUEST;
		gridPutStringContainsRemoveParams[ti++] = "generatedUdid";
		gridPutStringContainsRemoveParams[ti++] = "generatedUid";
		gridPutStringContainsRemoveParams[ti++] = "videoButtonBadge";

        ti = 0;
		gridPutStringContainsRemoveParamsApps2 = new String[17];
		gridPutStringContainsRemoveParamsApps2[ti++] = "aboutFBUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "aboutTWUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "promoVideoUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "promoVideoClickUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "promoVideoImpressionUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "fblIAP";
		gridPutStringContainsRemoveParamsApps2[ti++] = "gridHtmlUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "musicVideoBuyUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "musicVideoFullVersionUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "musicVideoUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "musicVideoBuyLabel";
		gridPutStringContainsRemoveParamsApps2[ti++] = "reportingUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "rateAppUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "videoGalleryHtmlUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = "buttonShopUrl";
		gridPutStringContainsRemoveParamsApps2[ti++] = PREFS_VIDEO_GALLERY_REDIRECT_URL;
		gridPutStringContainsRemoveParamsApps2[ti] = PREFS_VIDEO_GALLERY_REDIRECT_URL_CHILD_UNSAFE;
	}

	/**
	 * Recomputes Util.SHA1 of each stored value plus the non-uid UDID and compares it with the
	 * hash stored beside it. A value that is absent passes, while a missing or different hash
	 * makes the result false. A read failure on the add-on list leaves it null and skipped; a
	 * failure on only its hash fails the check.
	 */
	public boolean isGridIntegrityOK() {
		SharedPreferences prefs = activity.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
		boolean result = true;
		
		String iapuPacks = prefs.getString(IAPU_PACKS, null);
		String iapuPacksCheck = prefs.getString("iapuPacksH", null);
		if (iapuPacks != null) {
			String iapuPacksHash = Util.SHA1(iapuPacks + Util.getUDID(activity, false));
			result &= iapuPacksCheck != null && iapuPacksHash.equals(iapuPacksCheck);
		}

		String listaAddOna = null, listaAddOnaHash = null;
		try {
			listaAddOna = Util.retrieveData(activity, GridManager.JSON_ADDON_LIST);
			listaAddOnaHash = Util.retrieveData(activity, GridManager.JSON_ADDON_LIST + "H");
		} catch (IOException e) {
		    Logger.error(TAG, "", e);
		}
		if (listaAddOna != null) {
			final String hashed = Util.SHA1(listaAddOna + Util.getUDID(activity, false));
			result &= listaAddOnaHash != null && hashed.equals(listaAddOnaHash);
		}

		return result;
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

	public void setOnGridDownloadedCallback(OnGridDownloadedCallback callback) {
		this.onGridDownloadedCallback = callback;
	}
	
	public void setOnGridErrorCallback(OnGridErrorCallback callback) {
		this.onGridErrorCallback = callback;
	}

	public GridSetup getGridSetup() {
		return gridSetup;
	}

	public static boolean isDownloading() {
		return isDownloading;
	}
	
	/**
	 * Instance form that uses this manager's activity as the context.
	 */
	public String getUpdateUrl(boolean markShown) {
	    return getUpdateUrl(activity, markShown);
	}
	
	/**
	 * Outside a pending privacy update, returns the URL stored for the current version and, when
	 * markShown is set, removes it so it is offered once. During a pending privacy update,
	 * markShown records privacyShown plus the version, which ends the pending state, and the
	 * privacy URL is returned.
	 */
	public static String getUpdateUrl(Context context, boolean markShown) {
	    SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        String updateUrl = null;
        if (!isPrivacyUpdate(context)) {
            String prefName = "updateUrl" + Util.getVersionCode(context);
            updateUrl = prefs.getString(prefName, null);

            if (markShown) {
                SharedPreferences.Editor preferencesEditor = prefs.edit();
                if (prefs.contains(prefName)) {
                    preferencesEditor.remove(prefName);
                }
                preferencesEditor.apply();
            }
        } else {
            if (markShown) {
                prefs.edit().putBoolean("privacyShown" + prefs.getString("privacyUpdateVersion", ""), true).apply();
            }
            
            updateUrl = prefs.getString("privacyUpdateUrl", null);
        }
        
        return updateUrl;
	}

    public static boolean isNineLivesCampaign(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Defaults to the string false, so the campaign is off until a response stores rB9L as
        // true.
        String rB9L = prefs.getString("rB9L", "false");
        return rB9L.equals("true");
    }
    
    public static boolean isNewPixelFormatEnabled(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Defaults to the string true, so the format is on unless a response stored another value.
        String nPF = prefs.getString("nPF", "true");
        return nPF.equals("true");
    }
    
    public static boolean shouldShowAdLabel(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean nAALE = prefs.getBoolean(NATIVE_AD_LABEL, true);
        return nAALE;
    }

	public static String getDisabledNotificationsLevel(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Defaults to the name of DisabledNotifications.NONE when no dNs level has been stored.
		return prefs.getString(JSON_DISABLE_NOTIFICATIONS, DisabledNotifications.NONE.name());
	}

    public static String getUdidHash(Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    	return prefs.getString(UDID_HASH, null);
    }

    public static String getABTestingConfiguration(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns NORMAL when no bP value is stored.
        return prefs.getString("bP", "NORMAL");
    }


	/**
	 * Returns the privacy update title while a privacy update is pending, and the normal update
	 * title otherwise.
	 */
	public static String getUpdateTitle(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        
        String updateTitle = null;
        if (!isPrivacyUpdate(context)) {
            updateTitle = prefs.getString("updateTitle", null);
        } else {
            updateTitle = prefs.getString("privacyUpdateTitle", null);
        }
        
        return updateTitle;
    }

    /**
     * Returns null while a privacy update is pending, since that update has no action.
     */
    public static String getUpdateAction(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        
        String updateAction = null;
        if (!isPrivacyUpdate(context)) {
            updateAction = prefs.getString("updateAction", null);
        }
        
        return updateAction;
    }

    /**
     * Returns the fixed value icon while a privacy update is pending.
     */
    public static String getUpdateIcon(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        
        String updateIcon = null;
        if (!isPrivacyUpdate(context)) {
            updateIcon = prefs.getString("updateIcon", null);
        } else {
            updateIcon = "icon";
        }
        
        return updateIcon;
    }

	/**
	 * A privacy update is pending when all three privacy keys exist and privacyShown plus the
	 * version is not set; e.g. with version 7 stored, it stays pending until privacyShown7 is
	 * written by getUpdateUrl with markShown.
	 */
	public static boolean isPrivacyUpdate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        
        if (prefs.contains("privacyUpdateVersion") && prefs.contains("privacyUpdateTitle") && prefs.contains("privacyUpdateUrl") && !prefs.getBoolean("privacyShown" + prefs.getString("privacyUpdateVersion", ""), false)) {
            return true;
        }
        
        return false;
    }

    public static String getGridHtmlUrl(Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
    	return prefs.getString("gridHtmlUrl", null);
    }

    public static String getShopHtmlUrl(Context context) {
    	final SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
    	return prefs.getString("buttonShopUrl", null);
    }

    /**
     * Looks up type by name in the stored sharingPromoText array, then eventId by id in that
     * entry's list, and returns its text. An unknown type retries as type default. An unknown
     * eventId retries as eventId default with oldId holding the original, and if that also fails
     * the default type is tried with that id. Example: (photo, e1) with neither e1 nor default
     * under photo goes on to (default, e1). Failure paths return a single space.
     */
    public static String getPromoSharingText(Activity context, String type, String eventId, Object... args) {
        final SharedPreferences prefs = context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
        String promoTextJsonString = prefs.getString(SHARING_PROMO_TEXT, null);
        try {
            JSONArray promoTextArray = new JSONArray(promoTextJsonString);
            JSONObject promoTextObj = RESTClient.findJSONObjectWithId(promoTextArray, "name", type);

            if (promoTextObj == null) {
            	if (!type.equals("default")) {
            		 return getPromoSharingText(context, "default", eventId, args);
            	}

                return " ";
            }

            JSONObject actualContent = RESTClient.findJSONObjectWithId(RESTClient.JSONArrayOrJSONObjectToJSONArray(promoTextObj, "list"), "id", eventId);
            if (actualContent == null) {
            	if (!eventId.equals("default")) {
            		oldId = eventId;
            		String text = getPromoSharingText(context, type, "default", args);
            		oldId = "default";
            		return text;
            	}

            	if (!oldId.equals("default") && !type.equals("default")) {
            	    return getPromoSharingText(context, "default", oldId, args);
            	}

            	return " ";
            } else {
                try {
                    String returnString = actualContent.getString("text");
                    // Placeholders are counted by splitting with limit -1 so trailing ones count:
                    // "Hi %s, %s" splits into 3 pieces, i.e. 2 placeholders, and is only formatted
                    // with exactly 2 args. A mismatch gives a single space, and text without %s or
                    // without args is returned as is.
                    if (returnString.contains("%s") && args != null && args.length > 0) {
                        if (returnString.split("%s", -1).length - 1 == args.length) {
                            return String.format(returnString, args);
                        } else {
                            return " ";
                        }
                    } else {
                        return returnString;
                    }
                } catch (Exception e) {
                    return " ";
                }
            }
        } catch (Exception e) {
            return " ";
        }
    }

    /**
     * Static single worker, so periodic ad fetches from all callers run one after another.
     */
    private static ExecutorService periodicAdListFetchPool = Executors.newFixedThreadPool(1);

    public static void periodicAdListDownloadMaybe(final Runnable callback, final Activity ctx, final String push) {
        periodicAdListDownloadMaybe(callback, ctx, false, push);
    }

    /**
     * Reads the refresh period from the stored response, returns early when it is negative or the
     * stored response is newer than the period, and otherwise fetches the provider list on
     * periodicAdListFetchPool. Exceptions on the calling thread, e.g. from reading the stored
     * response, are swallowed.
     */
    public static void periodicAdListDownloadMaybe(final Runnable callback, final Activity ctx, boolean immediateAdFetching, final String push) {
        try {
            final JSONResponse jsonResponse = Util.JSONToObj(ctx, GridManager.FILE_JSON_RESPONSE, JSONResponse.class);

            Logger.debug("==1010==", "adProvidersRefreshInMinutes = %s", jsonResponse.ad.adProvidersRefreshInMinutes);

            if (immediateAdFetching) {
                jsonResponse.ad.adProvidersRefreshInMinutes = 0;
            }

            if (jsonResponse.ad.adProvidersRefreshInMinutes < 0) {
                return;
            }
            
            final long now = System.currentTimeMillis();
            final long lastGridDownload = Util.lastModifiedData(ctx, GridManager.FILE_JSON_RESPONSE);
            // The period is in minutes: 60 gives 3,600,000 ms, so a stored grid response younger
            // than an hour skips the fetch. With immediateAdFetching the period is 0 and this
            // check never returns early.
            if (now - lastGridDownload < jsonResponse.ad.adProvidersRefreshInMinutes * 60 * 1000) {
                Logger.debug("==1010==", "grid still fresh");
                return;
            }

            periodicAdListFetchPool.execute(new Runnable() {
                public void run() {
                    Logger.debug("==1010==", "fetching ad list");

                    // Checked again on the worker against the last stored periodic response, so
                    // queued calls skip the fetch once another call stored a fresh result.
                    final long lastPeriodicAdDownload = Util.lastModifiedData(ctx, "periodicAdResponse");
                    if (now - lastPeriodicAdDownload < jsonResponse.ad.adProvidersRefreshInMinutes * 60 * 1000) {
                        Logger.debug("==1010==", "periodic still fresh");
                        return;
                    }

                    final SharedPreferences prefs = ctx.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE);
                    long grid = prefs.getLong("lastGridDownload", 0);
                    long gridLoadNr = prefs.getLong("newsTs", 0);
                    final String url = FunNetworks.getGridUrl(grid, gridLoadNr, FunNetworks.getBaseUrl(ctx), ctx, false, false, push);
                    Logger.debug("==1010==", "+ url = %s", url);
                    // Reuses the grid URL and its query, replacing the /rest/talkingFriends/ path
                    // with /rest/ads/providers/.
                    final String newUrl = url.replace("/rest/talkingFriends/", "/rest/ads/providers/");
                    Logger.debug("==1010==", "- url = %s", newUrl);
                    try {
                        JSONObject contentJSON = RESTClient.getJSONObject(newUrl, null, RequestType.GET, FunNetworks.getUserAgent(), new StringBuilder(), false);
                        if (contentJSON != null) {
                            Logger.debug("==1010==", "content = %s", contentJSON);
                            Util.storeData(ctx, "periodicAdResponse", contentJSON.toString());
                            // callback runs on the pool thread, and only after a non-null response
                            // was stored.
                            callback.run();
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

	public static void setBigQueryTracker(BigQueryTracker bqTracker) {
		GridManager.bqTracker = bqTracker;
	}

	/**
	 * Returns the cached value or loads it from PREFS_JSON_GTS; an absent key loads -1, which
	 * setGts turns into null, so callers can receive null.
	 */
	public static Long getGts(Context c) {
		if (gts != null) {
			return gts;
		}

		setGts((c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(PREFS_JSON_GTS, -1)));
		return gts;
	}

	private static void setGts(Long gtsParam) {
		// Negative values mean unknown and are cached as null.
		gts = gtsParam < 0 ? null : gtsParam;
	}

	/**
	 * Logged with no immediate add, no forced send and no backend send.
	 */
	private static void logPromoNewsBqEvent(Context c, String type, String code, String url) {
		logPromoNewsBqEvent(c, type, code, url, false, false, false);
	}


	/**
	 * Events are skipped when FunNetworks.plv is null, before the tracker check, so a missing
	 * tracker only throws when plv is set. The event carries gts as elapsed time, the error code
	 * as P2 and the host URL as P5.
	 */
	private static void logPromoNewsBqEvent(Context c, String type, String code, String url, boolean immediate, boolean forceSend, boolean sendToBe) {
        if (FunNetworks.plv == null) {
            Logger.debug("BigQuery", "Not adding event since this app is not using the new grid: gId = %s, eId = %s", BQ_EVENT_GID_PROMO_NEWS, type);
            return;
        }

		if (bqTracker == null) {
			throw new NullPointerException("bqTracker not set! Set bqTracker via GridManager.setBigQueryTracker() before doing anything with GridManager!");
		}

		BigQueryEvent.Builder eventBuilder = new BigQueryEvent.Builder(BQ_EVENT_GID_PROMO_NEWS, type);
		eventBuilder.setElapsedTime(getGts(c));
		eventBuilder.setP2(code);
		eventBuilder.setP5(url);
		
		bqTracker.addEvent(eventBuilder.build(c), immediate);
		bqTracker.sendEventsToBackend(forceSend, sendToBe);
	}

	/**
	 * Only runs when online and the response has a non-empty cT.us array; the URLs are then
	 * fetched on a new thread.
	 */
	private static void doConnectivityTesting(final Context c, JSONObject response) {
		if (!Util.isOnline(c)) {
			return;
		}

		try {
			if (!response.has("cT")) {
				return;
			}

			JSONObject ct = response.getJSONObject("cT");

			if (!ct.has("us")) {
				return;
			}

			final JSONArray urls = ct.getJSONArray("us");
			if (urls.length() == 0) {
				return;
			}

			// Each URL is fetched with GET and timed, producing an entry such as {u, r: OK or the
			// error text, rT: milliseconds}; all entries go out together as one connectivity event
			// that is force-sent.
			new Thread() {
				public void run() {
					JSONArray data = new JSONArray();
					for (int i = 0; i < urls.length(); i++) {
						String u = null;
						try {
							u = urls.getString(i);
						} catch (Exception e) {
						}
						long t1 = System.currentTimeMillis();
						String result;
						try {
							StringBuilder errorMessage = new StringBuilder();
							String response = RESTClient.getString(u, null, RequestType.GET, FunNetworks.getUserAgent(), errorMessage, false, null, true);
							if (response != null) {
								result = "OK";
							} else {
								result = errorMessage.toString();
							}
						} catch (Exception e) {
							result = e.getMessage();
						}

						long elapsedTime = System.currentTimeMillis() - t1;
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("u", u);
							jsonObject.put("r", result);
							jsonObject.put("rT", elapsedTime);
						} catch (Exception e) {
							e.printStackTrace();
						}

						data.put(jsonObject);
					}

					BigQueryEvent.Builder eventBuilder = new BigQueryEvent.Builder("connectivity", "connectivity");
					eventBuilder.setCustomData(data.toString());
					bqTracker.addEvent(eventBuilder.build(c));
					bqTracker.sendEventsToBackend(true);
				}
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the base POST body for later downloads, with null becoming an empty object. It is
	 * saved through Util.saveCustomPostJSON only when a download in this process has succeeded;
	 * otherwise an empty string is saved.
	 */
	public static void setCustomPostJSON(Context context, JSONObject customPostJSON) {
		if (customPostJSON != null) {
			GridManager.customPostJSON = customPostJSON;
		} else {
			GridManager.customPostJSON = new JSONObject();
		}

		if (gridSuccess) {
			Util.saveCustomPostJSON(context, GridManager.customPostJSON.toString());
		} else {
			Util.saveCustomPostJSON(context, "");
		}
	}

	/**
	 * Keeps the app's own frames plus one frame on each side. Example: frames java.a, java.b,
	 * com.ixtenix.X, com.ixtenix.Y, android.Z give java.b, X, Y, android.Z, each on a new line.
	 * With no app frame, only the second frame is added.
	 */
	private static String getGridParseError(Exception e) {
		final StackTraceElement[] stackTrace = e.getStackTrace();
		String error = "";
		try {
			int lastIdx = 0;
			for (int i = 0; i < stackTrace.length; i++) {
				if (stackTrace[i].toString().startsWith("com.ixtenix")) {
					if (error.length() == 0 && i > 0) {
						error += "\n " + stackTrace[i - 1].toString();
					}
					error += "\n " + stackTrace[i].toString();
					lastIdx = i;
				}
			}

			lastIdx++;
			if (lastIdx < stackTrace.length) {
				error += "\n " + stackTrace[lastIdx].toString();
			}
		} catch (Exception ce) {
			error = " Error stripping stack trace: " + ce.toString();
		}
		return error;
	}
	
	/**
	 * Returns the value chosen during the last download, or null before any download in this
	 * process.
	 */
	public static String getInterstitialTimeouts() {
		return interstitialTimeout;
	}
	
	/**
	 * rewardedClipsCaps object from the ad section as text, held only in memory; null when the
	 * last ad section lacked it or was unreadable.
	 */
	private static String rewardedClipsCaps = null;
	
	public static String getRewardedClipsCaps() {
		return rewardedClipsCaps;
	}
}
