/*
 * Static facade that routes public SDK calls to internal singletons. Payment calls go to the pay
 * module held by PayManager, and login and user calls go to LoginManager and its login module.
 * Anti-addiction calls go to the AntiAddictManager module, while init, intent and Activity
 * lifecycle calls go to YsdkCore. Most entry points write a debug log and record the call with
 * ApiCallTracker before delegating, and module-backed calls log a GuestUtils message when the
 * module is null instead of failing. The class keeps no state of its own: shared state lives in
 * the singletons it reaches, and a few methods create or fill those singletons lazily.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.cloud.ICloudSettingApi;
import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.IDelayReportApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.config.SwitchConfig;
import com.tencent.ysdk.shell.framework.plugin.PluginDownloadManager;
import com.tencent.ysdk.shell.framework.tracker.ApiCallTracker;

import internal.ysdk.core.impl.base.device.DisplayUtil;
import internal.ysdk.core.impl.base.log.LogUtil;
import internal.ysdk.core.impl.base.thread.ThreadManager;
import internal.ysdk.core.impl.base.util.GuestUtils;
import internal.ysdk.core.impl.module.BaseModule;
import internal.ysdk.core.impl.module.ModuleManager;
import internal.ysdk.core.impl.module.antiaddiction.AntiAddictManager;
import internal.ysdk.core.impl.module.antiaddiction.AntiAddictModule;
import internal.ysdk.core.impl.module.bugly.BuglyManager;
import internal.ysdk.core.impl.module.bugly.BuglyModule;
import internal.ysdk.core.impl.module.cloud.CloudSettingManager;
import internal.ysdk.core.impl.module.debug.DebugIconManager;
import internal.ysdk.core.impl.module.debug.PopupIconTask;
import internal.ysdk.core.impl.module.icon.IconVersionManager;
import ysdk.floaticon.IconWindowManager;
import internal.ysdk.core.impl.module.icon.window.view.menu.FloatMenuView;
import internal.ysdk.core.impl.module.immersiveicon.ImmersiveIconManager;
import internal.ysdk.core.impl.module.launchgift.LaunchGiftManager;
import app.msgbox.MsgBoxApiImpl;
import app.msgbox.MsgBoxProvider;
import internal.ysdk.core.impl.module.pay.PayManager;
import internal.ysdk.core.impl.module.pay.PayModule;
import internal.ysdk.core.impl.module.share.ShareManager;
import internal.ysdk.core.impl.module.stat.EventReporter;
import internal.ysdk.core.impl.module.stat.ReportAction;
import internal.ysdk.core.impl.module.stat.ReportApi;
import internal.ysdk.core.impl.module.stat.ReportManager;
import internal.ysdk.core.impl.module.stat.delay.DelayReportManager;
import internal.ysdk.core.impl.module.user.LoginManager;
import internal.ysdk.core.impl.module.user.LoginModule;
import internal.ysdk.core.impl.module.user.impl.freelogin.CloudEnvChecker;
import internal.ysdk.core.impl.module.user.impl.qrcode.presenter.QRPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, and every member is a static method, so callers use it without creating an
 * instance.
 */
public final class YSDKInnerApi {

    /**
     * Hands a purchase described by a PayBuyGoodsPara to the pay module. When PayManager has no
     * module, nothing is bought, the listener is not called, and only an error log is written.
     */
    public static void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener payListener) {
        Logger.d("YSDK", "buyGoods");
        ApiCallTracker.trackCall("buyGoods");
        PayModule module = PayManager.getInstance().getPayModule();
        if (module != null) {
            module.buyGoods(payBuyGoodsPara, payListener);
        } else {
            Logger.e("YSDK.PayApi", GuestUtils.buildApiMessage("buyGoods"));
        }
    }

    /**
     * Overload that takes the purchase fields one by one and passes them to the module in the same
     * order, including both ext-info strings unchanged. A missing module gives the same log-only
     * result as the other overloads.
     */
    public static void buyGoods(String zoneId, PayItem payItem, String appKey, byte[] resData, boolean isCanChange, String ysdkExtInfo, String midasExtInfo, PayListener payListener) {
        Logger.d("YSDK", "buyGoods");
        ApiCallTracker.trackCall("buyGoods");
        PayModule module = PayManager.getInstance().getPayModule();
        if (module != null) {
            module.buyGoods(zoneId, payItem, appKey, resData, isCanChange, ysdkExtInfo, midasExtInfo, payListener);
        } else {
            Logger.e("YSDK.PayApi", GuestUtils.buildApiMessage("buyGoods"));
        }
    }

    /**
     * Overload for purchases identified by a goods token URL instead of a PayItem, with the same
     * null-module handling.
     */
    public static void buyGoods(String zoneId, String goodsTokenUrl, boolean isCanChange, byte[] resData, String extInfo, PayListener payListener) {
        Logger.d("YSDK", "buyGoods");
        ApiCallTracker.trackCall("buyGoods");
        PayModule module = PayManager.getInstance().getPayModule();
        if (module != null) {
            module.buyGoods(zoneId, goodsTokenUrl, isCanChange, resData, extInfo, payListener);
        } else {
            Logger.e("YSDK.PayApi", GuestUtils.buildApiMessage("bugGoods"));
        }
    }

    /**
     * Reads the channel from YsdkCore on each call without ApiCallTracker, so it adds nothing to
     * the tracked call counts.
     */
    public static String getChannelId() {
        Logger.d("YSDK", "getChannelId");
        return YsdkCore.getInstance().getChannel();
    }

    /**
     * Returns the CloudSettingManager singleton through its interface. Any exception while
     * obtaining it is printed and turned into null, so callers must null-check the result.
     */
    public static ICloudSettingApi getCloudSettingApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        try {
            return CloudSettingManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDeviceModel() {
        return DisplayUtil.getDeviceModel();
    }

    /**
     * Creates the DelayReportManager on the first call and returns the same object afterward. If
     * the constructor throws, the exception is printed, null is returned and the field stays
     * unset, so the next call tries again.
     */
    public static IDelayReportApi getDelayReportApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        try {
            // Lazily create the shared instance with double-checked locking
            if (DelayReportManager.instance == null) {
                synchronized (DelayReportManager.class) {
                    // The second null check inside the lock keeps two threads that both saw null
                    // from each building and storing their own instance.
                    if (DelayReportManager.instance == null) {
                        DelayReportManager.instance = new DelayReportManager();
                    }
                }
            }
            return DelayReportManager.instance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Delegates to CloudEnvChecker, and isCloudEnv below reads its answer through the object
     * returned here.
     */
    public static IFreeLoginUserApi getFreeLoginUserApiInstance() {
        Logger.d("YSDK", "getFreeLoginUserApiInstance");
        try {
            return CloudEnvChecker.getFreeLoginUserApi();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Obtains the icon API through IconVersionManager.getIconApi rather than a plain singleton
     * getter; any exception yields null.
     */
    public static IIconApi getIconApiInstance() {
        Logger.d("YSDK", "getIconApiInstance");
        try {
            return IconVersionManager.getIconApi();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the ImmersiveIconManager singleton, or null after printing any exception.
     */
    public static IImmersiveIconApi getImmersiveIconApiInstance() {
        Logger.d("YSDK", "getImmersiveIconApiInstance");
        try {
            return ImmersiveIconManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the LaunchGiftManager singleton, or null after printing any exception.
     */
    public static ILaunchGiftApi getLaunchGiftApiInstance() {
        Logger.d("YSDK", "getLaunchGiftApiInstance");
        try {
            return LaunchGiftManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the caller's UserLoginRet and returns LoginManager's int status, whereas the
     * no-argument overload returns the record object itself.
     */
    public static int getLoginRecord(UserLoginRet userLoginRet) {
        Logger.d("YSDK", "getLoginRecord");
        ApiCallTracker.trackCall("getLoginRecord");
        return LoginManager.getInstance().getLoginRecord(userLoginRet);
    }

    /**
     * getPf and getPfKey below read their fields from the record this same LoginManager call
     * returns.
     */
    public static UserLoginRet getLoginRecord() {
        Logger.d("YSDK", "getLoginRecord");
        ApiCallTracker.trackCall("getLoginRecord");
        return LoginManager.getInstance().getLoginRecord();
    }

    /**
     * Never performs a login. It writes code 7001 and a fixed message into the passed result and
     * returns the same 7001, pointing callers to autoLogin. The fields are set directly, so a null
     * argument throws NullPointerException.
     */
    @Deprecated
    public static int getLoginRecordWithAutoLogin(UserLoginRet userLoginRet) {
        Logger.d("YSDK_LOGIN", "getLoginRecordWithAutoLogin");
        userLoginRet.ret = 7001;
        userLoginRet.msg = "此方法已废弃;云游戏的自动登录能力已经整合到YSDKApi.autoLogin()中";
        return 7001;
    }

    /**
     * Returns the MsgBoxApiImpl singleton, or null after printing any exception.
     */
    public static IMsgBoxApi getMsgBoxApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        try {
            return MsgBoxApiImpl.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the pay module for a product id built from the item, zone and app key. Without a module
     * it logs and returns an empty string, not null.
     */
    public static String getPayProductId(boolean isCanChange, PayItem payItem, String zoneId, String appKey) {
        Logger.d("YSDK", "getPayProductId");
        ApiCallTracker.trackCall("getPayProductId");
        PayModule module = PayManager.getInstance().getPayModule();
        if (module != null) {
            return module.getPayProductId(isCanChange, payItem, zoneId, appKey);
        } else {
            Logger.e("YSDK.PayApi", GuestUtils.buildApiMessage("getPayProductId"));
        }
        // Reached only from the else branch, because the if branch has already returned.
        return "";
    }

    /**
     * Dereferences the record from getLoginRecord() directly, with no catch, so the result depends
     * on LoginManager returning a record object.
     */
    public static String getPf() {
        Logger.d("YSDK", "getPf");
        ApiCallTracker.trackCall("getPf");
        return LoginManager.getInstance().getLoginRecord().pf;
    }

    /**
     * Same path as getPf, but returns the pf_key field.
     */
    public static String getPfKey() {
        Logger.d("YSDK", "getPfKey");
        ApiCallTracker.trackCall("getPfKey");
        return LoginManager.getInstance().getLoginRecord().pf_key;
    }

    /**
     * Asks YsdkCore for the installed app version of the given platform.
     */
    public static String getPlatformAppVersion(ePlatform ePlatform) {
        Logger.d("YSDK", "getPlatformAppVersion");
        return YsdkCore.getInstance().getPlatformAppVersion(ePlatform);
    }

    /**
     * Returns the PluginDownloadManager singleton, or null after printing any exception.
     */
    public static IPluginDownloadApi getPluginDownloadApi() {
        Logger.d("YSDK", "IPluginDownloadApi");
        try {
            return PluginDownloadManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any exception from DisplayUtil becomes an empty string without being printed, unlike the API
     * getters above.
     */
    public static String getQImei() {
        Logger.d("YSDK", "getQImei");
        ApiCallTracker.trackCall("getQImei");
        try {
            return DisplayUtil.getQImei();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same handling as getQImei, for the 36-character variant returned by DisplayUtil.getQImei36.
     */
    public static String getQImei36() {
        Logger.d("YSDK", "getQImei36");
        ApiCallTracker.trackCall("getQImei36");
        try {
            return DisplayUtil.getQImei36();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a new QRPresenter for the given activity on each call rather than caching one;
     * constructor failures are printed and give null.
     */
    public static QRPresenter getQRPresenter(Activity activity) {
        Logger.d("YSDK", "getQRPresenter");
        try {
            return new QRPresenter(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the register channel id from LoginManager, without tracking.
     */
    public static String getRegisterChannelId() {
        Logger.d("YSDK", "getRegisterChannelId");
        return LoginManager.getInstance().getRegisterChannelId();
    }

    /**
     * Returns the ShareManager singleton, or null after printing any exception.
     */
    public static IShareApi getShareApiInstance() {
        Logger.d("YSDK", "getShareApiInstance");
        try {
            return ShareManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SDK version string that YsdkCore reports.
     */
    public static String getVersion() {
        Logger.d("YSDK", "getVersion");
        return YsdkCore.getInstance().getSdkVersion();
    }

    /**
     * Passes the intent to YsdkCore unchanged.
     */
    public static void handleIntent(Intent intent) {
        Logger.d("YSDK", "handleIntent");
        YsdkCore.getInstance().handleIntent(intent);
    }

    /**
     * Same as init(true), so the SDK keeps its own automatic login.
     */
    public static void init() {
        Logger.d("YSDK", "init");
        init(true);
    }

    /**
     * Logs through android.util.Log rather than Logger and hands the Application and plugin info
     * to YsdkCore.initWithPlugin. It does not go through init(boolean).
     */
    public static void init(Application application, LoadedPluginInfo loadedPluginInfo) {
        Log.d("YSDK", "init: ");
        YsdkCore.getInstance().initWithPlugin(application, loadedPluginInfo);
    }

    /**
     * When autoLoginByYsdk is false, an error-level log warns that automatic login is off and
     * autoLogin must be called by hand. The flag is then passed to YsdkCore in both cases.
     */
    public static void init(boolean autoLoginByYsdk) {
        Logger.d("YSDK", "init autoLoginByYSDK " + autoLoginByYsdk);
        if (!autoLoginByYsdk) {
            Logger.e("YSDK", "调用了YSDKApi.init(false)将关闭ysdk的自动登录能力，开发者需要手动调用YSDKApi.autoLogin()进行自动登录，避免因为登录态过期导致支付失败等问题");
        }
        YsdkCore.getInstance().init(autoLoginByYsdk);
    }

    /**
     * If getFreeLoginUserApiInstance returns null, the chained call throws NullPointerException,
     * and the catch turns it into false. A missing API therefore reads as not being a cloud
     * environment.
     */
    public static boolean isCloudEnv() {
        Logger.d("YSDK", "isCloudEnv");
        try {
            return YSDKInnerApi.getFreeLoginUserApiInstance().isCloudEnv();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reports YsdkCore's log-enabled flag and writes no log of its own.
     */
    public static boolean isDebugVersion() {
        try {
            return YsdkCore.getInstance().isLogEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks GuestUtils whether the SD card is ready for the given context; any exception gives
     * false.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        try {
            return GuestUtils.isSdcardReady(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks YsdkCore whether the app for the given platform is installed.
     */
    public static boolean isPlatformInstalled(ePlatform ePlatform) {
        Logger.d("YSDK", "isPlatformInstalled");
        return YsdkCore.getInstance().isPlatformInstalled(ePlatform);
    }

    /**
     * Reads the visitor flag from AntiAddictManager; any exception gives false.
     */
    public static boolean isVisitorState() {
        Logger.d("YSDK", "isVisitorState");
        ApiCallTracker.trackCall("isVisitorState");
        try {
            return AntiAddictManager.getInstance().isVisitor();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ePlatform.name() is evaluated before delegation, so a null platform throws here before
     * LoginManager is reached.
     */
    public static void login(ePlatform ePlatform) {
        Logger.d("YSDK", "login");
        ApiCallTracker.trackCall("login");
        Logger.d("YSDK_LOGIN_CORE", "login " + ePlatform.name());
        LoginManager.getInstance().login(ePlatform);
    }

    /**
     * Forwards the result to three receivers in order: YsdkCore, then the login module when
     * present, then ShareApi. A missing login module only skips the middle step.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.d("YSDK", "onActivityResult");
        // Logs whether the intent is null instead of logging its contents.
        Logger.d(" YSDK_LOGIN_QQ", "onActivityResult , requestCode " + requestCode + " , resultCode " + resultCode + " , " + (intent == null));
        YsdkCore.getInstance().onActivityResult(requestCode, resultCode, intent);
        LoginModule module = LoginManager.getInstance().getLoginModule();
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, intent);
        } else {
            LogUtil.log(" YSDK_LOGIN_QQ", GuestUtils.buildApiMessage("onActivityResult"));
        }
        ShareApi.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Each lifecycle hook here and below forwards the activity to the matching YsdkCore handler,
     * with no tracking.
     */
    public static void onCreate(Activity activity) {
        Logger.d("YSDK", "onCreate");
        YsdkCore.getInstance().onActivityCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        Logger.d("YSDK", "onDestroy");
        YsdkCore.getInstance().onActivityDestroy(activity);
    }

    /**
     * Pause and resume follow the same pattern as create and destroy.
     */
    public static void onPause(Activity activity) {
        Logger.d("YSDK", "onPause");
        YsdkCore.getInstance().onActivityPause(activity);
    }

    public static void onResume(Activity activity) {
        Logger.d("YSDK", "onResume");
        YsdkCore.getInstance().onActivityResume(activity);
    }

    /**
     * Returns null both after a successful dispatch and after an exception, so the Map return type
     * carries no result.
     */
    public static Map pipeEventDispatchEvent(int eventId, Map params) {
        try {
            GuestUtils.dispatchPipeEvent(eventId, params);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The callback gets a -1 failure CertificationRect only when an exception is thrown. When the
     * module is null, the method returns without calling the callback.
     */
    public static void queryCertification(QueryCertificationCallback queryCertificationCallback) {
        Logger.d("YSDK", "queryCertification");
        ApiCallTracker.trackCall("queryCertification");
        try {
            AntiAddictModule antiAddictModule = AntiAddictManager.getInstance().getAntiAddictModule();
            if (antiAddictModule != null) {
                antiAddictModule.queryCertification(queryCertificationCallback);
            }
        } catch (Exception e) {
            queryCertificationCallback.onQueryCertification(new CertificationRect(-1, "query certification fail"));
        }
    }

    /**
     * Passes a null listener, so this overload delivers no relation result to a listener supplied
     * by the caller.
     */
    public static void queryUserInfo(ePlatform ePlatform) {
        Logger.d("YSDK", "queryUserInfo");
        ApiCallTracker.trackCall("queryUserInfo");
        LoginManager.getInstance().queryUserInfo(ePlatform, null);
    }

    public static void queryUserInfo(ePlatform ePlatform, UserRelationListener userRelationListener) {
        Logger.d("YSDK", "queryUserInfo");
        ApiCallTracker.trackCall("queryUserInfo");
        LoginManager.getInstance().queryUserInfo(ePlatform, userRelationListener);
    }

    /**
     * Top-up of an amount given as the saveValue string, with the same null-module handling as
     * buyGoods.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String extInfo, PayListener payListener) {
        Logger.d("YSDK", "recharge");
        ApiCallTracker.trackCall("recharge");
        PayModule module = PayManager.getInstance().getPayModule();
        if (module != null) {
            module.recharge(zoneId, saveValue, isCanChange, resData, extInfo, payListener);
        } else {
            Logger.e("YSDK.PayApi", GuestUtils.buildApiMessage("recharge"));
        }
    }

    /**
     * Passes the anti-addiction result and executeTime to the module unchanged. A null module is
     * skipped silently, and exceptions are only printed.
     */
    public static void reportAntiAddictExecute(AntiAddictRet antiAddictRet, long executeTime) {
        Logger.d("YSDK", "reportAntiAddictExecute");
        ApiCallTracker.trackCall("reportAntiAddictExecute");
        try {
            AntiAddictModule antiAddictModule = AntiAddictManager.getInstance().getAntiAddictModule();
            if (antiAddictModule != null) {
                antiAddictModule.reportExecute(antiAddictRet, executeTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No log or tracking here; EventReporter failures are printed and swallowed.
     */
    public static void reportApiEventWithDeviceInfo(String eventName, int resultCode, String message, Map params) {
        try {
            EventReporter.reportApiEvent(eventName, resultCode, message, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The immediate flag is passed through to the reporter. When ReportManager has no reporter the
     * event is dropped, and nothing here catches exceptions.
     */
    public static void reportEvent(String eventName, HashMap hashMap, boolean immediate) {
        Logger.d("YSDK", "reportEvent");
        ReportApi api = ReportManager.getInstance().getReporter();
        if (api != null) {
            api.reportEvent(eventName, hashMap, immediate);
        }
    }

    /**
     * Calls a static method on LoginManager rather than its instance; every argument is passed
     * through, and exceptions are printed.
     */
    public static void reportGameRoleInfo(String gameRoleId, String gameRoleName, String gameId, String gameServerId, long gameRoleType, long gameLevel, long gameRoleGender, HashMap extraInfo) {
        Logger.d("YSDK", "reportGameRoleInfo");
        ApiCallTracker.trackCall("reportGameRoleInfo");
        try {
            LoginManager.reportGameRoleInfo(gameRoleId, gameRoleName, gameId, gameServerId, gameRoleType, gameLevel, gameRoleGender, extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The catch variable is named e2 because e is already taken by the parameter holding the error
     * being reported.
     */
    public static void reportStatError(Map extraInfo, Throwable e) {
        try {
            EventReporter.reportStatError(extraInfo, e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Asks YsdkCore to refresh cloud settings, with no tracking.
     */
    public static void sendConfigRequest() {
        Logger.d("YSDK", "sendConfigRequest");
        YsdkCore.getInstance().refreshCloudSettings();
    }

    /**
     * Returns the module's endGame result, or false when there is no module or an exception is
     * thrown. logout calls this before clearing the login.
     */
    public static boolean setAntiAddictGameEnd() {
        Logger.d("YSDK", "setAntiAddictGameEnd");
        ApiCallTracker.trackCall("setAntiAddictGameEnd");
        try {
            AntiAddictModule antiAddictModule = AntiAddictManager.getInstance().getAntiAddictModule();
            return antiAddictModule != null ? antiAddictModule.endGame() : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts the anti-addiction game session only when the switch below reads false. In every
     * other case the result stays false.
     */
    public static boolean setAntiAddictGameStart() {
        Logger.d("YSDK", "setAntiAddictGameStart");
        ApiCallTracker.trackCall("setAntiAddictGameStart");
        try {
            AntiAddictManager instance = AntiAddictManager.getInstance();
            boolean bln = false;
            // The switch defaults to false when it is absent. When it is true, the module is never
            // touched, and the method returns false.
            if (!SwitchConfig.getBoolean("YSDK_ANTIADDICTION_DIALOG_SWITCH", false)) {
                AntiAddictModule module = instance.getAntiAddictModule();
                if (module != null) {
                    bln = module.startGame();
                }
            }
            return bln;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hands the listener to the anti-addiction module when it exists; otherwise the listener is
     * dropped without a log.
     */
    public static void setAntiAddictListener(AntiAddictListener antiAddictListener) {
        Logger.d("YSDK", "setAntiAddictListener");
        ApiCallTracker.trackCall("setAntiAddictListener");
        try {
            AntiAddictModule antiAddictModule = AntiAddictManager.getInstance().getAntiAddictModule();
            if (antiAddictModule != null) {
                antiAddictModule.setAntiAddictListener(antiAddictListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not tracked. Sets the anti-addiction module's log flag when the module exists.
     */
    public static void setAntiAddictLogEnable(boolean enable) {
        Logger.d("YSDK", "setAntiAddictLogEnable");
        try {
            AntiAddictModule antiAddictModule = AntiAddictManager.getInstance().getAntiAddictModule();
            if (antiAddictModule != null) {
                antiAddictModule.setLogEnable(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the BuglyManager on first use with double-checked locking. Then, if its module field
     * is still null, the method looks up the module registered as "bugly" and caches it on the
     * manager, so later calls reuse it.
     */
    public static void setBuglyListener(BuglyListener buglyListener) {
        Logger.d("YSDK", "setBuglyListener");
        if (BuglyManager.instance == null) {
            synchronized (BuglyManager.class) {
                if (BuglyManager.instance == null) {
                    BuglyManager.instance = new BuglyManager();
                }
            }
        }
        BuglyManager manager = BuglyManager.instance;
        BuglyModule module = manager.buglyModule;
        if (module == null) {
            // Resolve the bugly module from the module registry on first use
            ModuleManager moduleManager = ModuleManager.getInstance();
            if (moduleManager != null) {
                BaseModule baseModule = moduleManager.getModule("bugly");
                // The instanceof test also rejects null, so a missing or differently typed
                // registration leaves buglyModule null and leads to the log branch.
                if (baseModule instanceof BuglyModule) {
                    manager.buglyModule = (BuglyModule) baseModule;
                }
            }
            module = manager.buglyModule;
        }
        if (module != null) {
            module.setListener(buglyListener);
        } else {
            LogUtil.log("YSDK.BuglyApi", GuestUtils.buildApiMessage("setBuglyListener"));
        }
    }

    /**
     * Takes the activity's name as a string, not an Activity, and passes it to YsdkCore.
     */
    public static void setMainActivity(String activityName) {
        Logger.d("YSDK", "setMainActivity");
        YsdkCore.getInstance().setMainActivity(activityName);
    }

    /**
     * The IconWindowManager flag is set on every call. FloatMenuView's static flag changes only
     * when a float window already exists, so a call made before the window is built leaves
     * FloatMenuView at its previous value.
     */
    public static void setNotchSupport(boolean support) {
        Logger.d("YSDK", "setNotchSupport " + support);
        ApiCallTracker.trackCall("setNotchSupport");
        try {
            IconWindowManager manager = IconWindowManager.getInstance();
            IconWindowManager.notchSupport = support;
            // Propagate to the floating menu only once its window exists
            if (manager.floatWindow != null) {
                FloatMenuView.notchSupport = support;
            }
        } catch (Exception e) {
            // Failures are logged through Logger instead of printed.
            Logger.e("YSDK", e);
        }
    }

    /**
     * Hands the close listener to the anti-addiction module when it exists; exceptions are
     * printed.
     */
    public static void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener antiRegisterWindowCloseListener) {
        Logger.d("YSDK", "setRegisterWindowCloseListener");
        ApiCallTracker.trackCall("setRegisterWindowCloseListener");
        try {
            AntiAddictModule antiAddictModule = AntiAddictManager.getInstance().getAntiAddictModule();
            if (antiAddictModule != null) {
                antiAddictModule.setRegisterWindowCloseListener(antiRegisterWindowCloseListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the capturer to ShareApi; exceptions are printed.
     */
    public static void setScreenCapturer(IScreenImageCapturer iScreenImageCapturer) {
        Logger.d("YSDK", "setScreenCapturer");
        try {
            ShareApi.getInstance().setScreenCapturer(iScreenImageCapturer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the switch status to YsdkCore.setCloudAutoLoad.
     */
    public static void setSensitivePermissionSwitchStatus(boolean status) {
        Logger.d("YSDK", "setSensitivePermissionSwitchStatus " + status);
        YsdkCore.getInstance().setCloudAutoLoad(status);
    }

    /**
     * No null check or tracking; the listener goes straight to LoginManager.
     */
    public static void setUserListener(UserListener userListener) {
        Logger.d("YSDK", "setUserListener");
        LoginManager.getInstance().setUserListener(userListener);
    }

    /**
     * Stores the activity's WindowManager in a static field, then posts a PopupIconTask to
     * ThreadManager's handler to run 3000 ms later.
     */
    public static void showDebugIcon(Activity activity) {
        Logger.d("YSDK", "showDebugIcon");
        DebugIconManager manager = DebugIconManager.getInstance();
        // "window" is the Context.WINDOW_SERVICE name. Because the field is static, the activity
        // passed most recently wins.
        DebugIconManager.windowManager = (WindowManager) activity.getSystemService("window");
        ThreadManager threadManager = ThreadManager.getInstance();
        PopupIconTask task = new PopupIconTask(manager);
        // The handler is created on first use from getLooper(0) and reused on later calls.
        if (threadManager.handler == null) {
            threadManager.handler = new Handler(threadManager.getLooper(0));
        }
        // With the 3000 ms delay, the task runs about three seconds after this call, on the thread
        // that owns that looper.
        threadManager.handler.postDelayed(task, 3000);
    }

    /**
     * Returns the module's switchUser result with toLaunchUser passed through, or logs and returns
     * false when there is no login module.
     */
    public static boolean switchUser(boolean toLaunchUser) {
        Logger.d("YSDK", "switchUser");
        ApiCallTracker.trackCall("switchUser");
        LoginModule module = LoginManager.getInstance().getLoginModule();
        if (module != null) {
            return module.switchUser(toLaunchUser);
        } else {
            LogUtil.log("YSDK UserAPI", GuestUtils.buildApiMessage("switchUser"));
        }
        return false;
    }

    /**
     * Starts the login module's automatic login. This is the manual step that init(false) leaves
     * to the caller.
     */
    public static void autoLogin() {
        ApiCallTracker.trackCall("autoLogin");
        LoginModule module = LoginManager.getInstance().getLoginModule();
        if (module != null) {
            module.startAutoLogin();
        } else {
            LogUtil.log("YSDK UserAPI", GuestUtils.buildApiMessage("localLogin"));
        }
    }

    /**
     * Logout runs in a fixed order: report the event, end the anti-addiction session, reset
     * AvatarCache, log out through LoginManager, update the anti-addiction module, and dismiss the
     * message box. Ending the session first means it runs before LoginManager has cleared the
     * login.
     */
    public static void logout() {
        Logger.d("YSDK", "logout");
        ApiCallTracker.trackCall("logout");
        // The event is stamped with the current time, result code 0, a Click action and the
        // immediate flag set to true.
        EventReporter.reportEvent("YSDK_User_Logout", 0, "logout", null, System.currentTimeMillis(), true, ReportAction.Click, "");
        setAntiAddictGameEnd();
        AvatarCache inst = AvatarCache.getInstance();
        inst.reset();
        LoginManager.getInstance().logout();
        AntiAddictModule antiAddictModule = AntiAddictManager.getInstance().getAntiAddictModule();
        if (antiAddictModule != null) {
            // Passes false to the module's setLoggedOut, only when the module exists.
            antiAddictModule.setLoggedOut(false);
        }
        // The message box is dismissed last, and only when MsgBoxApiImpl already holds a provider.
        MsgBoxProvider msgBoxModule = MsgBoxApiImpl.getInstance().getMsgBoxModule();
        if (msgBoxModule != null) {
            msgBoxModule.dismiss();
        }
    }
}
