/*
 * Hosts the engine as an Activity extending the engine's MainActivity. On creation it goes
 * fullscreen, starts LimitUtils, schedules the ad providers, installs the shared offline monitor
 * and hooks QR-scan results. It also listens on the EventBus, forwarding subscription and
 * server-time events to the engine and pausing or resuming the engine around interstitials. While
 * the activity is resumed, a self-reposting runnable checks every 60 seconds whether the ID-card
 * view must be shown, and onPause cancels it. The public methods give the engine web pages, a
 * banner placed from screen coordinates, account and channel values, spending checks and quitting,
 * and several of them return constants or do nothing.
 */
package com.bradedex.mao.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.bradedex.demand.BradedexRealize;
import com.bradedex.demand.TheLawWebview;
import com.bradedex.mao.billing.usercenter.BradeDexUserCenter;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;
import com.bradedex.scan.code.activity.JkCaptureQrActivity;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.sabretooth.MainActivity;
import com.ixtenix.starliteengine.StarliteEngineInterface;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;

import ads.AdBannerView;
import app.activity.bridge.RectCallback;
import app.activity.bridge.UnitCallback;
import app.build.BuildInfo;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import app.log.ErrorLogger;
import app.netcheck.DefaultListener;
import app.netcheck.DialogHolder;
import app.netcheck.NetworkChecker;
import app.provider.DefaultProviders;
import app.provider.ProviderRegistry;
import app.scan.ScanCallbackHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class MaoActivity extends com.ixtenix.sabretooth.MainActivity implements EventListener {
    /**
     * Log tag made of the "JKMAO_APPLICATION_" prefix joined to the simple class name.
     */
    public static final String TAG = ErrorLogger.builderOf("JKMAO_APPLICATION_").append(MaoActivity.class.getSimpleName()).toString();
    public static final String NATIVE_INTERFACE = "NativeInterface";
    public static final String BRADEDEX_NATIVE_INTERFACE = "JKNativeInterface";
    /**
     * Set to this activity in onCreate before initContentLayout reads it for the inflater;
     * layoutAdjustableBanner returns early while it is unset or cleared.
     */
    public WeakReference<Activity> activityWeakReference;//界面
    /**
     * Holds the view returned by the inflate in initContentLayout; layoutAdjustableBanner looks up
     * the ad frame through it.
     */
    public WeakReference<ViewGroup> banneContainerReference;
    /**
     * Set true or false by the load callbacks in loadAdjustableBanner and cleared by
     * hideAdjustableBanner; the engine reads it through haveAdjustableBanner().
     */
    public boolean haveAdjustableBanner;

    /**
     * Carries only the ID-card timer, so removeCallbacks here cannot drop the delayed provider
     * start posted on mAdHandler.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Handler mAdHandler = new Handler(Looper.getMainLooper());

    private void initContentLayout() {
        // Inflates at most once: while the reference still holds a view, a repeat call adds no
        // second banner layout.
        if (banneContainerReference != null && banneContainerReference.get() != null) {
            return;
        }
        FrameLayout contentLayout = findViewById(android.R.id.content);
        // With attachToRoot set to true, inflate returns the root, so containerLayout is the
        // content FrameLayout itself, with the banner layout added as its child; later id lookups
        // search the whole content tree.
        ViewGroup containerLayout = (ViewGroup) LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.adjustable_banner_layout, contentLayout, true);
        banneContainerReference = new WeakReference<>(containerLayout);
        Log.d(TAG, "setAdjustableBannerXY create view");
    }

    /**
     * Each run shows the ID-card view if LimitUtils asks for it, then reposts itself, so the check
     * repeats until stopTimeCounter removes it.
     */
    public final Runnable mTimeCounterRunnable = () -> {
        if (LimitUtils.getInstance().isShowIDCardView()) {
            showIDCardView();
        }
        startTimeCounter();
    };

    /**
     * Fires event 1131 with a null payload; it is static, and quitWithCustomAd calls it on the UI
     * thread.
     */
    public static void dispatchCloseEvent() {
        EventBus.getInstance().fireEvent(1131, null);
    }

    public void showWebView(String url) {
        Intent intent = new Intent(MaoActivity.this, TheLawWebview.class);
        // TheLawWebview receives the address under the extra key "WebViewUrl".
        intent.putExtra("WebViewUrl", url);
        startActivity(intent);
    }

    /**
     * 60秒后检测是否需要显示身份证认证界面
     */
    private void startTimeCounter() {
        if (mTimeCounterRunnable != null) {
            Log.d(TAG, "startTimeCounter");
            // 60000 ms, so the first check runs one minute after each onResume.
            mHandler.postDelayed(mTimeCounterRunnable, 60000L);
        }
    }

    private void stopTimeCounter() {
        if (mTimeCounterRunnable != null) {
            Log.d(TAG, "stopTimeCounter");
            // Drops the pending run so no ID-card check fires while the activity is paused.
            mHandler.removeCallbacks(mTimeCounterRunnable);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registers for five ids, but onEvent handles only four; 96751 falls to the default branch
        // and is ignored.
        EventBus.getInstance().addListener(9786, this);
        EventBus.getInstance().addListener(96752, this);
        EventBus.getInstance().addListener(96753, this);
        EventBus.getInstance().addListener(96751, this);
        EventBus.getInstance().addListener(911, this);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Fullscreen plus FLAG_LAYOUT_NO_LIMITS lets the window extend past the system bars.
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Only config ids containing vivo or huawei are passed on; every other build initialises
        // LimitUtils with "bradedex".
        if (getString(R.string.sab_remote_config_id).contains("vivo") ||
                getString(R.string.sab_remote_config_id).contains("huawei")) {
            LimitUtils.getInstance().init(this, getString(R.string.sab_remote_config_id));
        } else {
            LimitUtils.getInstance().init(this, "bradedex");
        }

        activityWeakReference = new WeakReference<>(this);
        // Must follow the weak reference assignment, because initContentLayout inflates through
        // activityWeakReference.get().
        initContentLayout();
        // Vendors whose id contains "jidu" never start ad providers; all others start them 500 ms
        // after onCreate through mAdHandler.
        if (!getString(R.string.sab_vendor).contains("jidu")) {
            //ad广告初始化
            mAdHandler.postDelayed(this::initProviders, 500);
        }

        // NetworkChecker keeps its monitor and checker in static fields; onCreate fills them and
        // registers the callback, one second later shows the dialog if offline, and onDestroy
        // undoes all of it.
        NetworkChecker.monitor = new DialogHolder(this);
        NetworkChecker.instance = new NetworkChecker(0, new DefaultListener());
        NetworkUtils.registerNetworkStatusChangedListener(NetworkChecker.instance.callback);
        new Handler(Looper.getMainLooper()).postDelayed(NetworkChecker::showDialogIfOffline, 1000);

        // Any scan result reported by the capture screen is forwarded to the engine as
        // "_ScanQRCodeEvent" with the raw result string.
        ScanCallbackHolder.getInstance().callback = (scanResult) -> {
            Log.e(TAG, "扫码结果--->" + scanResult);
            sendEngineMessage(NATIVE_INTERFACE, "_ScanQRCodeEvent", scanResult);
        };
        // gpid vendor: initialize the user center
        if (getString(R.string.sab_vendor).contains("gpid")) {
            BradeDexUserCenter.getInstance().init(this, getLifecycle());
        }
    }

    public void initProviders() {
        // Creates DefaultProviders lazily, only when no provider instance is set yet, then always
        // initialises it with the inherited inventory.
        if (BaseProvider.instance == null) {
            BaseProvider.instance = new DefaultProviders();
        }
        BaseProvider.instance.initializeProviders(inventory);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and retries cancelled before the static fields are cleared,
        // since afterwards the references to them are gone.
        if (NetworkChecker.monitor != null && NetworkChecker.monitor.dialog != null) {
            NetworkChecker.monitor.dialog.dismiss();
        }
        if (NetworkChecker.instance != null) {
            NetworkChecker.instance.cancelRetry();
            NetworkUtils.unregisterNetworkStatusChangedListener(NetworkChecker.instance.callback);
        }
        // Clearing both statics lets the next onCreate install fresh ones instead of reusing this
        // activity's dialog holder.
        NetworkChecker.instance = null;
        NetworkChecker.monitor = null;
        super.onDestroy();
    }

    @Override
    public void onEvent(int eventId, Object data) {
        // 9786 tells the engine about a subscription supplement with an empty payload; 911
        // forwards the server time through StarliteEngineInterface rather than sendEngineMessage.
        switch (eventId) {
            case 9786:
                sendEngineMessage(NATIVE_INTERFACE, "_OnSubscriptionSupplement", "");
                break;
            case 911:
                Log.e(TAG, "SERVER_TIME-----------" + data);
                // data must not be null; getServerTime passes BradeDexUserCenter.mServerTime as it
                // is.
                StarliteEngineInterface.sendMessage(NATIVE_INTERFACE, "_OnJKNetworkTime", data.toString());
                break;
            case 96752:
                Log.e(TAG, "成功展示插屏-----------");
                // An interstitial shown (96752) pauses the engine, and returning to the game
                // (96753) resumes it.
                pauseEngine();
                break;
            case 96753:
                Log.e(TAG, "回到游戏-----------");
                resumeEngine();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LimitUtils.getInstance().onPause();
        stopTimeCounter();
    }

    @Override
    public void onResume() {
        super.onResume();
        LimitUtils.getInstance().onResume();
        startTimeCounter();
    }

    @Override
    public void showNativeHtml(String key) {
        // The key is mapped and the WebView started on the UI thread, whichever thread the engine
        // calls from.
        runOnUiThread(() -> {
            String url = null;
            // equals is called on key, so a null key throws. Keys are tested in this order, and
            // any key not listed opens nothing.
            if (key.equals("eula")) {
                url = "https://cdn.example/eula.html";
            } else if (key.equals("privacy_policy")) {
                url = "https://cdn.example/privacy.html";
            } else if (key.equals("outfit7") || key.equals("third-party")) {
                url = "https://cdn.example/thirdparty.htm";
            } else if (key.contains("wheel") || key.contains("probabilities")) {
                url = "file:///android_asset/html/rewards.html";
            } else if (key.equals("person_info")) {
                url = "https://cdn.example/personal_information.html";
            } else if (key.equals("info_shared")) {
                url = "https://cdn.example/information_shared_with_3rd_parties.html";
            }
            if (url == null) {
                return;
            }
            showWebView(url);
        });
    }

    /**
     * The parameters arrive already swapped by showAdjustableBannerXY: here x1 is the caller's
     * right edge and x2 its left edge. For caller x1=100, y1=300, x2=400, y2=200, the area is
     * width 300 and height 100, with left margin 100 and bottom margin 200. A zero or negative
     * width or height only logs an error.
     */
    public void layoutAdjustableBanner(String banner_id, int x1, int x2, int y1, int y2) {
        ProviderRegistry.getInstance();
        if (activityWeakReference == null || activityWeakReference.get() == null) {
            Log.d(TAG, "AdjustableBannerXY mActivity == null");
            return;
        }

        int areaWidth = x1 - x2;
        int areaHeight = y1 - y2;
        Log.d(TAG, "AdjustableBannerXY areaWidth:" + areaWidth + " areaHeight:" + areaHeight);
        if (areaWidth > 0 && areaHeight > 0) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(areaWidth, areaHeight);
            rlp.leftMargin = x2;
            rlp.bottomMargin = y2;
            // Aligning to the parent bottom makes bottomMargin the distance from the bottom edge,
            // so y2 acts as the bottom coordinate.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            final FrameLayout frameLayout = banneContainerReference.get().findViewById(R.id.mao_adjustable_ad);
            frameLayout.setLayoutParams(rlp);
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            // The ad is shown inside the resized frame, with the shared RectCallback and
            // UnitCallback singletons as its callbacks.
            inventory.getAdjustableBanner().show(frameLayout, RectCallback.INSTANCE, UnitCallback.INSTANCE);
        } else {
            Log.d(TAG, "setAdjustableBannerXY error");
        }
    }

    public void showAdjustableBannerXY(int x1, int y1, int x2, int y2, String id) {
        Log.d(TAG, "AdjustableBannerXY x1:" + x1 + " x2:" + x2 + " y1:" + y1 + " y2:" + y2 + " sceneType:" + id);

        // The layout runs on the UI thread with x1 and x2 exchanged, so a left edge passed as x1
        // becomes the subtrahend in the width.
        runOnUiThread(() -> layoutAdjustableBanner(id, x2, x1, y1, y2));
    }

    public boolean haveAdjustableBanner() {
        Log.d(TAG, "haveAdjustableBanner :" + haveAdjustableBanner);
        return haveAdjustableBanner;
    }

    public void loadAdjustableBanner() {
        Log.d(TAG, "loadAdjustableBanner ");
        // The first callback marks a banner as available and the second marks none; each returns
        // null as the callback type requires.
        inventory.getAdjustableBanner().load(() -> {
            haveAdjustableBanner = true;
            Log.d(TAG, "loadAdjustableBanner haveAdjustableBanner = " + haveAdjustableBanner);
            return null;
        }, () -> {
            haveAdjustableBanner = false;
            Log.d(TAG, "loadAdjustableBanner haveAdjustableBanner = " + haveAdjustableBanner);
            return null;
        });
    }

    public void hideAdjustableBanner() {
        // The flag is cleared before hiding, so haveAdjustableBanner reports false at once, even
        // before a new load.
        runOnUiThread(() -> {
            Log.d(TAG, "hideAdjustableBanner hide");
            haveAdjustableBanner = false;
            inventory.getAdjustableBanner().hide();
        });
    }


    /**
     * Both banner factories return null for any input.
     */
    public static AdBannerView createDefaultBannerSize() {
        return null;
    }


    public static AdBannerView createBannerSize(Rect rect) {
        return null;
    }

    /**
     * Empty body, like the Oppo, Vivo and video methods below; other getters here return fixed
     * values such as null, "" or false.
     */
    public void UnityShowGameCenter() {
    }

    public void UnityLog(String msg) {
        // Messages are logged only when buildTypeId is 0.
        if (BuildInfo.buildTypeId == 0) {
            Log.e("UnityLog", msg);
        }
    }

    public String UnityGetPlatformId() {
        // Returns whatever TrackSdkConfig holds under "platform_id".
        return TrackSdkConfig.getInstance().get("platform_id");
    }

    public String GetVivoShortCutCommand() {
        return null;
    }

    /**
     * 扫码界面
     */
    public void ScanQRCode() {
        startActivity(new Intent(this, JkCaptureQrActivity.class));
    }

    public void getOppoVerifyInfo() {
    }

    public void openOppoGameCenter() {
    }

    public void refreshOppoGameCenterReward() {
    }

    public void openOppoLeisureCenter() {
    }

    public void openOppoCommunity() {
    }

    public String VipPrivilege() {
        return "";
    }

    public void UnityOppoUserInfoData(String ssoid, int time, String Sign) {
    }

    public boolean _IsXiaomiGameCenter() {
        return false;
    }

    public void openVivoGameCenter() {
    }

    public void refreshVivoGameCenterReward() {
    }

    public void startRecordVideo() {
    }

    public void shareVideo() {
    }

    public void saveVideo() {
    }

    public void stopRecordVideo() {
    }

    @Deprecated
    public void adShowEvents(int operatorValue) {
        // Only logs the value; nothing else reacts to it.
        Log.d(TAG, "adShowEvents(" + operatorValue + ")");
    }

    public void setUpPermissions() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<this package>" URI, so the settings screen opens on this app's
        // details page, in a new task.
        intent.setData(Uri.parse(ErrorLogger.builderOf("package:").append(getPackageName()).toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Deprecated
    public String getPhoneInfo() {
        // Always returns the constant "unknow".
        return "unknow";
    }

    public boolean isPlayedTimerEnd() {
        return false;
    }

    public void showCss() {
        // Opens the custom service system if the user center has one; otherwise a toast is posted
        // through runOnUiThread, so it works from any calling thread.
        if (BradeDexUserCenter.getInstance().getBradedexCustomSystemIml() != null) {
            BradeDexUserCenter.getInstance().getBradedexCustomSystemIml().show(this);
        } else {
            runOnUiThread(() -> Toast.makeText(this, "客服系统未正确配置", Toast.LENGTH_SHORT).show());
        }
    }

    public String getOpenID() {
        // Reads the static open id held by BradedexRealize as it is at call time.
        final String msg = BradedexRealize.mOpenId;//id
        Log.v(TAG, "getOpenID =" + msg);
        return msg;
    }

    public String getPhoneBang() {
        final String msg = BradedexRealize.mBangData;
        Log.v(TAG, "getPhoneBang "+msg);
        return msg;
    }

    public String getVersion() {
        // The version is only buildTypeId as text, for example 0 becomes "0".
        final String msg = String.valueOf(BuildInfo.buildTypeId);
        Log.v(TAG, "getVersion "+msg);
        return msg;
    }

    public String getChannel() {
        // Returns the full vendor string, not a parsed part of it.
        return getString(R.string.sab_vendor);
    }

    public void getServerTime() {
        // Posts the stored server time as event 911; onEvent then sends it on to the engine as
        // "_OnJKNetworkTime".
        EventBus eventCenter = EventBus.getInstance();
        Object serverTime = BradeDexUserCenter.mServerTime;
        eventCenter.postEvent(911, serverTime);
    }

    public void JKShowLog(String msg) {
        Log.e(TAG, msg);
    }

    public void showIDCardView() {
        LimitUtils.getInstance().showIDCardView();
    }

    public String getTrackSdkConfig() {
        return TrackSdkConfig.getInstance().getConfigKeys();
    }

    public boolean allowToCharge(int hundredYuan) {
        LimitUtils limitUtils = LimitUtils.getInstance();
        // The argument is multiplied by 100 before LimitUtils checks it, for example 6 becomes
        // 600. Only when the charge is allowed is that same amount added to the monthly total, so
        // a refused charge leaves the total unchanged.
        boolean allowToCharge = limitUtils.allowToCharge(hundredYuan * 100);
        if (allowToCharge) {
            LimitUtils.getInstance().updateMothTotalMoney(hundredYuan * 100);
        }
        return allowToCharge;
    }

    public void clearApplicationData() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // clearApplicationUserData wipes this app's data and ends the app; a failure is caught
            // and shown as a toast.
            am.clearApplicationUserData();
            Log.e("UnityLog", "clearApplicationData");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "清除数据失败", Toast.LENGTH_SHORT).show();
        }
    }


    public String ActivitySignature(String arg) {
        // Both overloads pass their arguments straight to BradedexRealize.ActivitySignature.
        return BradedexRealize.ActivitySignature(arg);
    }

    public String ActivitySignature(String arg0, String arg1) {
        return BradedexRealize.ActivitySignature(arg0,arg1);
    }

    @Override
    public boolean quitWithCustomAd() {
        Log.d(TAG, "quitWithCustomAd ");
        // Only a vendor string exactly equal to "gpid" takes this path, unlike onCreate, which
        // accepts any vendor containing it. Every other listed process is killed first, then this
        // one, followed by System.exit.
        if ("gpid".equals(getString(R.string.sab_vendor))) {
            Log.d(TAG, "gpid 退出开始 ");
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : procList) {
                // 避免杀调自身
                if (info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                }
            }
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        // Other vendors send the close event on the UI thread and report the quit as handled by
        // returning true.
        runOnUiThread(() -> MaoActivity.dispatchCloseEvent());
        return true;
    }
}
