/*
 * Keeps the SDK's state in static fields that onCreate fills: the activity and application
 * context, the events logger, the grid manager, the ad placements, the purchase manager and the
 * cross-promotion listener. Most other methods read these fields, so onCreate has to run before
 * them. onResume swaps in the current activity and rechecks the grid, and onPause flushes queued
 * analytics. Grid values come from the grid's shared preferences or GridManager, events go to
 * O7Events with their arguments reordered, and o7RestApi runs one GET on its own thread and posts
 * the result to the main thread.
 */
package com.ixtenix.o7sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.braletor.engine_common.event.EventBus;
import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.O7FullpageAds;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.engine.ads.BaseProvider;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.agegate.AgeGateInfo;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.consent.ConsentTool;
import com.ixtenix.funnetworks.consent.ConsentToolShow;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.ui.videogallery.VideoGalleryCallback;
import com.ixtenix.funnetworks.util.DebugUtils;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.billing.PurchaseManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK facade the game calls: onCreate starts the funnetworks layer (user id, analytics, the
 * grid download), registers the channel's ad adapters and builds the channel's purchase manager;
 * the rest reads the grid's data, logs events and runs ads through O7Ads.
 */
public class O7SDK {

    private static final String TAG = O7SDK.class.getSimpleName();

    /**
     * The activity that interstitials are shown on; onCreate and onResume set it, and onDestroy
     * clears it.
     */
    private static Activity activity;
    /**
     * Kept for grid and preference reads, which need a context that does not change with each
     * activity.
     */
    private static Context appContext;
    private static GridManager gridManager;
    private static O7Events events;
    private static PurchaseManager iapManager;
    /**
     * May be null; the show methods check it before calling back.
     */
    private static O7CrossPromoController crossPromoController;
    private static O7FullpageAds interstitials;
    private static O7FullpageAds rewardedVideos;

    private O7SDK() {
    }

    public static void setEnableLogs(boolean enableLogs) {
        Logger.setDebugEnabled(enableLogs);
    }

    public static void onCreate(Activity mainActivity, O7CrossPromoController controller, String appNameCompact) {
        Logger.debug(TAG, "onCreate %s", appNameCompact);
        activity = mainActivity;
        appContext = mainActivity.getApplicationContext();
        crossPromoController = controller;
        DebugUtils.init(appContext);
        FunNetworks.init(appContext);

        // A tracker already registered with GridManager is reused, so a second onCreate does not
        // create and init another. Otherwise the new tracker is registered, where onPause finds
        // it, and the same tracker is handed to the purchase manager.
        BigQueryTracker tracker = GridManager.getBigQueryTracker();
        if (tracker == null) {
            tracker = new BigQueryTracker(appContext);
            tracker.init();
            GridManager.setBigQueryTracker(tracker);
        }
        events = new O7Events(mainActivity);

        // With no provider, the placements below are still fetched from O7Ads.
        BaseProvider provider = BaseProvider.getInstance();
        if (provider != null) {
            provider.getAdapters(appContext);
        }
        interstitials = O7Ads.getFullpageAds(O7AdType.INTERSTITIAL);
        rewardedVideos = O7Ads.getFullpageAds(O7AdType.REWARDED);

        // Null when the activity names no purchase manager or it cannot be built, and
        // getIapManager then returns null.
        iapManager = createIapManager(mainActivity, tracker);

        gridManager = new GridManager(mainActivity, 0, O7Application.startupTime);
        gridManager.setOnGridDownloadedCallback(new GridManager.OnGridDownloadedCallback() {
            @Override
            public void loadingStarted() {
            }

            @Override
            public void onGridDownloaded(boolean isFirstInstall) {
                // Runs after every grid download, whether it is the first install or not.
                GridHelper.getInstance().onGridDownloaded(appContext);
            }
        });
        // The callback is set before this first gridCheck.
        gridManager.gridCheck();
    }

    /**
     * The channel's purchase manager, named by the game screen's meta-data o7_purchase_manager_class; null when
     * the screen names none.
     */
    private static PurchaseManager createIapManager(Activity mainActivity, BigQueryTracker tracker) {
        // Declared outside the try so the warning can name the class; it stays null when the
        // meta-data lookup itself fails.
        String className = null;
        try {
            Bundle metaData = mainActivity.getPackageManager()
                    .getActivityInfo(mainActivity.getComponentName(), PackageManager.GET_META_DATA).metaData;
            className = metaData == null ? null : metaData.getString("o7_purchase_manager_class");
            if (className == null) {
                return null;
            }
            // Built by name through its no-argument constructor; a class that is not a
            // PurchaseManager fails the cast and lands in the catch below.
            PurchaseManager manager = (PurchaseManager) Class.forName(className).getDeclaredConstructor().newInstance();
            manager.init(mainActivity, EventBus.getInstance(), tracker);
            return manager;
        } catch (ReflectiveOperationException | ClassCastException | PackageManager.NameNotFoundException e) {
            // Every failure is only logged, so a bad setting leaves the game without a purchase
            // manager and onCreate still goes on.
            Logger.warning(TAG, "No purchase manager %s", className, e);
            return null;
        }
    }

    public static void onResume(Activity mainActivity) {
        // Replaces the stored activity so later interstitials show on the resumed one.
        activity = mainActivity;
        // gridManager is null until onCreate has run.
        if (gridManager != null) {
            gridManager.gridCheck();
        }
    }

    public static void onPause(Activity mainActivity) {
        BigQueryTracker tracker = GridManager.getBigQueryTracker();
        if (tracker != null) {
            // Queued analytics events are sent each time the game pauses.
            tracker.sendEventsToBackend(true);
        }
    }

    public static void onDestroy() {
        activity = null;
    }

    /**
     * The SDK shows no screen of its own over the game, so back is the game's.
     */
    public static boolean onBackPressed() {
        return false;
    }

    /**
     * No screen of the SDK waits for a result in this build.
     */
    public static void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult %s %s", requestCode, resultCode);
    }

    // --- ids and versions ---

    public static String getVersion() {
        return AppConfig.getSabretoothVersion();
    }

    public static String getUID(Activity mainActivity) {
        return FunNetworks.getUID();
    }

    /**
     * The hash of the device id that the grid handed out, or the SDK's own before a grid.
     */
    public static String getUDIDHash(Activity mainActivity) {
        String hash = GridManager.getUdidHash(mainActivity);
        // Before the grid hands out a hash, this is the 40-character lowercase hex SHA-1 of the
        // current device id: the grid's generated id when stored, else ANDROID_ID or the local
        // random id.
        return hash != null ? hash : Util.SHA1(Util.getUDID(mainActivity, false));
    }

    // --- events ---

    public static void addEvent(String eventId, String groupId, String p1, String p2, Long p3, Long p4, String p5,
            Long value, String data, boolean onDemand) {
        // O7Events takes groupId before eventId and data before value, the reverse of this
        // method's order.
        events.addEvent(groupId, eventId, p1, p2, p3, p4, p5, data, value, onDemand);
    }

    public static void addAndSendEvent(String eventId, String groupId, String p1, String p2, Long p3, Long p4, String p5,
            Long value, String data, boolean onDemand) {
        events.addAndSendEvent(groupId, eventId, p1, p2, p3, p4, p5, data, value, onDemand);
    }

    public static void addEventInAppPurchase(String iapId, String iapName, String currency, int amount, int unitAmount) {
        events.addEventInAppPurchase(iapId, iapName, currency, amount, unitAmount);
    }

    public static void addEventAchievementComplete(String achievement) {
        events.addEventAchievementComplete(achievement);
    }

    public static void addEventSelectContent(String content) {
        events.addEventSelectContent(content);
    }

    public static void addEventTutorialBegin(String step) {
        events.addEventTutorialBegin(step);
    }

    public static void addEventTutorialComplete(String step) {
        events.addEventTutorialComplete(step);
    }

    public static void addEventLevelUp(String level) {
        events.addEventLevelUp(level);
    }

    public static void addEventLevelComplete(String level) {
        events.addEventLevelComplete(level);
    }

    public static void addEventEarnCurrency(String currencyId, String levelInfo, int amount, int infoInt) {
        events.addEventEarnCurrency(currencyId, levelInfo, amount, infoInt);
    }

    public static void addEventSpendCurrency(String currencyId, String levelInfo, int amount, int infoInt) {
        events.addEventSpendCurrency(currencyId, levelInfo, amount, infoInt);
    }

    /**
     * The event ids the grid lets the game log on demand ("eAs").
     */
    public static List<String> getOnDemandEventsList() {
        List<String> ids = new ArrayList<>();
        // A missing key gives an empty list; a stored value such as ["a","b"] gives [a, b].
        String stored = appContext.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString("eAs", null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Ids added before the error stay in the returned list.
                Logger.warning(TAG, "Unreadable eAs %s", stored, e);
            }
        }
        return ids;
    }

    // --- grid data ---

    public static String getIapuPacks() {
        return GridManager.getIapuPacks(appContext);
    }

    public static String getCDNItemsConfiguration() {
        return GridManager.getCdnItemsConfigurationJsonString(appContext);
    }

    public static String getAdConfig() {
        return GridManager.getAdJsonString(appContext);
    }

    public static String getExtConfig() {
        return GridManager.getExtJsonString(appContext);
    }

    public static String getUpdateBanner() {
        return GridManager.getUpdateBanner();
    }

    /**
     * The privacy policy the grid names ("pPU"); the same page serves the e-privacy text.
     */
    public static String getPrivacyURL(boolean eprivacy) {
        return appContext.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).getString(GridManager.PRIVACY_POLICY_URL, null);
    }

    public static boolean showPrivo() {
        // Any nonzero answer of the age gate check counts as must show.
        return AgeGateInfo.mustShowAgeGate(appContext) != 0;
    }

    public static boolean showEprivacy() {
        return ConsentTool.getInstance(appContext).getShowConsentTool().contains(ConsentToolShow.SHOW);
    }

    // --- ads ---

    public static O7FullpageAds getInterstitials() {
        return interstitials;
    }

    public static O7FullpageAds getRewardedVideos() {
        return rewardedVideos;
    }

    public static void showInterstitial(String fromScreen, String toScreen) {
        Logger.debug(TAG, "showInterstitial %s -> %s", fromScreen, toScreen);
        // Shown on the activity last stored by onCreate or onResume.
        interstitials.show(activity);
    }

    public static void switchBanner(String screenId, ViewGroup bannerLayout, Activity mainActivity) {
        Logger.debug(TAG, "switchBanner %s", screenId);
        // Uses the activity passed in, not the stored one; screenId is only logged.
        O7Ads.showBanner(bannerLayout, mainActivity);
    }

    // --- cross promotion and video gallery: not part of this build's SDK ---

    public static boolean isManualNewsReady() {
        return false;
    }

    public static boolean showManualNews() {
        // The listener is told loading failed and the caller gets false.
        if (crossPromoController != null) {
            crossPromoController.onManualNewsReady(true);
        }
        return false;
    }

    public static String getManualNewsButtonPath() {
        return null;
    }

    public static boolean isZenmeViaReady() {
        return false;
    }

    public static boolean showZenmeVia() {
        if (crossPromoController != null) {
            crossPromoController.onZenmeViaReady(true);
        }
        return false;
    }

    public static boolean isVideoGalleryAvailable(Context context) {
        return false;
    }

    public static void openVideoGallery(VideoGalleryCallback callback) {
        Logger.info(TAG, "No video gallery in this build");
    }

    // --- billing ---

    public static PurchaseManager getIapManager() {
        return iapManager;
    }

    // --- REST ---

    /**
     * GETs appBase + path + "/" + customerId with the user's token and the API key; the answer
     * comes to the callback on the main thread (status -1 when there was none).
     */
    public static void o7RestApi(Activity mainActivity, final O7RestApiCallback callback, String path, String token,
            String apiKey, String customerId) {
        // Built on the caller's thread: path "/profile" and customerId "42" give the app base URL
        // followed by "/profile/42".
        final String url = FunNetworks.getAppBaseUrl(mainActivity) + path + "/" + customerId;
        new Thread(() -> {
            // These stay -1 and "ERROR" when the connection cannot even be opened.
            int status = -1;
            String body = "ERROR";
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Authorization", "Bearer " + token);
                connection.setRequestProperty("x-api-key", apiKey);
                connection.setRequestProperty("User-Agent", FunNetworks.getUserAgent());
                status = connection.getResponseCode();
                // Status 400 and up is read from the error stream; a missing stream gives an empty
                // body.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? "" : new String(readAll(in), "UTF-8");
            } catch (IOException e) {
                Logger.warning(TAG, "REST call %s failed", url, e);
                // If the status was already read, it is kept and reported along with this error
                // body.
                body = "ERROR " + e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final int finalStatus = status;
            final String finalBody = body;
            // Copied into final locals so the lambda can capture them; the callback runs once per
            // call, on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(finalStatus, finalBody));
        }, "O7RestApi").start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here once drained, because the caller does not close it.
        in.close();
        return out.toByteArray();
    }
}
