/*
 * Holds the SDK's process-wide state in a lazily created singleton and runs its startup in stages
 * that must come in order. setApplication or initWithPlugin supplies the application context.
 * onActivityCreate records the activity and, once, loads the app ids, icon activity and debug mode
 * from ConfigReader. init(boolean) then checks the sandbox login parameters, sets up device info
 * and, when an activity is known, runs initSDK. initSDK starts logging, channels, modules and
 * cloud settings, flushes queued reports, reports timings, requests ads and starts QbSdk on a
 * background task. Lifecycle and intent callbacks are forwarded to the user, icon, WX and browser
 * components only after sdkInited is true.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.nativelib.SoInfo;
import com.tencent.ysdk.shell.framework.agreement.AgreementController;
import com.tencent.ysdk.shell.framework.config.ConfigReader;
import com.tencent.ysdk.shell.framework.event.EventDispatcher;
import com.tencent.ysdk.shell.framework.platform.PlatformType;
import com.tencent.ysdk.shell.framework.tips.TipsManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;

import internal.ysdk.lib.core.base.device.DisplayUtil;
import internal.ysdk.lib.core.base.log.Logger2;
import internal.ysdk.lib.core.base.thread.TaskExecutor;
import internal.ysdk.lib.core.base.util.GuestUtils;
import internal.ysdk.lib.core.base.util.PackageUtils;
import internal.ysdk.lib.core.module.ModuleManager;
import internal.ysdk.lib.core.module.ad.ADInfoCallback;
import internal.ysdk.lib.core.module.ad.ADManager;
import internal.ysdk.lib.core.module.ad.request.ADInfoRequest;
import internal.ysdk.lib.core.module.cloud.YSDKCloudConfig;
import internal.ysdk.lib.core.module.icon.IconApi;
import internal.ysdk.lib.core.module.icon.IconVersionManager;
import internal.ysdk.lib.core.module.jiwan.JiWanSandboxModule;
import internal.ysdk.lib.core.module.stat.EventReporter;
import internal.ysdk.lib.core.module.stat.delay.DelayReportQueue;
import internal.ysdk.lib.core.module.user.LoginManager;
import internal.ysdk.lib.core.module.user.UserApi;
import internal.ysdk.lib.core.module.user.listener.UserLoginListener;
import internal.ysdk.lib.core.module.wx.WXApi;
import internal.ysdk.lib.core.module.wx.WXModuleManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class YsdkCore {

    /**
     * Set at the start of initSDK; used for the total init_time_7 and passed to the init event
     * report through getInitStartTime.
     */
    public static long initStartTime = 0L;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    public static volatile YsdkCore instance;

    public String customPackageName;
    public String mainActivityName;
    public String iconGameActivityName;
    /**
     * Guards the one-time config read in onActivityCreate; this class sets it to true and never
     * resets it.
     */
    public boolean infoLoaded;
    /**
     * Set by initSDK after the cloud pull; it gates the lifecycle callbacks and handleIntent, and
     * it stops init from running twice.
     */
    public boolean sdkInited = false;
    public boolean testEnabled = false;
    public boolean logEnabled = false;
    /**
     * Updated by onActivityCreate and onActivityResume even before init, so init can find an
     * activity; init stops early while this is null.
     */
    public Activity currentActivity = null;
    public Context appContext = null;
    /**
     * Cache for getServerUrl; once it holds a non-empty value, later calls return it without
     * re-reading preferences or config.
     */
    public String debugServerUrl;
    public String qqAppId = "";
    public String wxAppId = "";
    public String offerId = "";
    /**
     * -1 until init completes, then 1 if YSDK_ANTIADDICTION_SWITCH is true and 0 otherwise.
     */
    public int antiAddictionSwitch = -1;

    /**
     * Default true, so initSDK normally calls setCloudAutoLoad(true) after sdkInited is set, which
     * triggers DisplayUtil.refresh.
     */
    public boolean cloudAutoLoad = true;

    /**
     * Overwritten with init's argument, but only when init gets past the null-activity check.
     */
    public boolean autoLoginEnabled = true;
    /**
     * Set by initWithPlugin; getPluginContext prefers its plugin context and falls back to
     * appContext.
     */
    public LoadedPluginInfo pluginInfo = null;

    public static final int pluginHostVersion = YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;

    /**
     * Reads the log level and QQ app id from the assets file through readConfigFromFile, which
     * needs appContext, so this has to run after setApplication or initWithPlugin.
     */
    private void initLogger(Context context){
        // 读取配置文件定义的LOG_LEVEL
        int loggerType =  1;
        String debug = readConfigFromFile("ysdkconf.ini", "YSDK_LOG_LEVEL", String.valueOf(1));
        String qqAppid = readConfigFromFile("ysdkconf.ini", "QQ_APP_ID", "");
        try {
            // A missing YSDK_LOG_LEVEL gives the default "1"; a non-numeric one leaves loggerType
            // at 1.
            loggerType = Integer.parseInt(debug);
        } catch (Exception e) {}

        if (!GuestUtils.isEmpty(qqAppid)) { // 以AppID 创建 一个新的日志文件
            Logger2.logFileName = "YSDK-" + qqAppid + ".log";
        }

        Logger2.debug("YSDK", "Logger type: " + loggerType);
        // Levels 0 to 3 pass through unchanged; any other number, for example 5 or -1, becomes
        // level 1.
        switch (loggerType) {
            case 0:
                Logger2.logLevel = 0;
                break;
            case 1:
                Logger2.logLevel = 1;
                break;
            case 2:
                Logger2.logLevel = 2;
                break;
            case 3:
                Logger2.logLevel = 3;
                break;
            default:
                Logger2.logLevel = 1;
                break;
        }
        // A file writer is created only above level 1, and only once per process because of the
        // null check; repeated calls reuse the existing writer.
        if (Logger2.logLevel > 1 && Logger2.fileWriter == null) {
            Logger2.fileWriter = new Logger2.LogFileWriter(context);
        }
    }

    /**
     * 作用 : 完成SDK的初始化流程
     */
    private synchronized void initSDK(Activity context) {
        Logger2.debug("YSDK_DOCTOR", "initSDK");

        // Collects per-stage durations in milliseconds under init_time_1 to init_time_7; the map
        // is sent with the init event below.
        final Map<String, String> stats = new HashMap<String, String>();
        long start_time = System.currentTimeMillis();

        initStartTime = start_time;
        Context appContext = getContext();

        initLogger(appContext);
        long now;

        // 初始化记录log
        now = System.currentTimeMillis();
        // Each checkpoint stores now minus start_time and then moves start_time forward, so each
        // key holds one stage's duration; for example, a start at 1000 and a finish at 1040 stores
        // "40".
        stats.put("init_time_1", String.valueOf(now - start_time));
        logDebugInfo("STAT_INIT_TIME_HOT: " + String.valueOf(now - start_time));
        start_time = now;


        now = System.currentTimeMillis();
        stats.put("init_time_2", String.valueOf(now - start_time));
        logDebugInfo("STAT_INIT_TIME_CONFIG: "
                + String.valueOf(now - start_time));
        start_time = now;

        // 渠道管理初始化
        ChannelManager.getInstance().init(context);

        now = System.currentTimeMillis();
        stats.put("init_time_3", String.valueOf(now - start_time));
        logDebugInfo("STAT_INIT_TIME_SERVER_GAME: "
                + String.valueOf(now - start_time));
        start_time = now;

        now = System.currentTimeMillis();
        stats.put("init_time_4", String.valueOf(now - start_time));
        logDebugInfo("STAT_INIT_TIME_PERMISSION: "
                + String.valueOf(now - start_time));
        start_time = now;

        // 模块管理初始化
        ModuleManager moduleManager = ModuleManager.getInstance();
        // Module manager setup runs before checkModules, which inspects the modules it prepared.
        moduleManager.init();
        now = System.currentTimeMillis();
        logDebugInfo("模块管理初始化: " + (now - start_time));
        start_time = now;
        // 各个模块检查
        moduleManager.checkModules();
        now = System.currentTimeMillis();
        stats.put("init_time_5", String.valueOf(now - start_time));
        logDebugInfo("各模块配置检查: "
                + String.valueOf(now - start_time));
        start_time = now;

        YSDKCloudConfig cloudConfig = YSDKCloudConfig.getInstance();
        // Same pull as refreshCloudSettings, done once here as part of startup.
        cloudConfig.pullCloudSettings(0);
        // 初始化完毕
        sdkInited = true;

        if (cloudAutoLoad) {
            setCloudAutoLoad(true);
        }

        // 延迟上报
        DelayReportQueue reportQueue = DelayReportQueue.getInstance();
        // Drains reports that were queued before init; each one is removed before it runs and null
        // entries are skipped, so an empty queue does nothing.
        while (!reportQueue.queue.isEmpty()) {
            DelayReport event = (DelayReport) reportQueue.queue.remove();
            if (event != null) {
                event.execute();
            }
        }

        now = System.currentTimeMillis();
        stats.put("init_time_6", String.valueOf(now - start_time));
        logDebugInfo("STAT_INIT_TIME_CLOUD: "
                + String.valueOf(now - start_time));
        start_time = now;

        // Unlike the other keys, init_time_7 is the total time since initStartTime rather than the
        // duration of one stage.
        stats.put("init_time_7", String.valueOf(System.currentTimeMillis() - initStartTime));
        String eventName = "YSDK_System_Init";
        // The init event is reported on TaskExecutor; stats gets no further writes after
        // init_time_7, so the task reads a complete map, and the result code is always 0.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserLoginRet ret = LoginManager.getInstance().getLoginRecord();
                int retCode = 0;
                EventReporter.reportEvent(eventName, retCode, ret.msg, ret.platform, ret.open_id,
                        stats, getInitStartTime(), true);
            }
        });

        now = System.currentTimeMillis();
        logDebugInfo("data upload: "
                + String.valueOf(now - start_time));
        start_time = now;

        // 读取OAID
        String oaid = DisplayUtil.oaid;
        now = System.currentTimeMillis();
        logDebugInfo("getOAID: "
                + String.valueOf(now - start_time));
        start_time = now;
        // 广告管理初始化
        ADManager adManager;
        // Creates the ADManager singleton lazily under its class lock, so concurrent callers share
        // one instance.
        synchronized (ADManager.class) {
            if (ADManager.instance == null) {
                ADManager.instance = new ADManager();
            }
            adManager = ADManager.instance;
        }
        Logger2.debug("AD_Module", "load ADinfo ");
        // The ad info request goes through AgreementController.execute, with a callback bound to
        // the shared adManager.
        AgreementController.getInstance().execute(new ADInfoRequest(new ADInfoCallback(adManager)));
        now = System.currentTimeMillis();
        logDebugInfo("ADManager: " + String.valueOf(now - start_time));
        start_time = now;

        reportHotfixEvent();

        // QbSdk setup runs off the calling thread; any exception is logged and swallowed, so a
        // browser-core failure does not abort init.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    QbSdk.setCoreMinVersion(45912);
                    Bundle data = new Bundle();
                    data.putString("model", DisplayUtil.getModel());
                    QbSdk.setUserID(getContext(), data);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("use_private_classloader", true);
                    QbSdk.initTbsSettings(map);
                    // Uses whichever activity is current when the task runs, which can differ from
                    // the one passed to initSDK; when the view init finishes, BrowserManager is
                    // notified.
                    QbSdk.initX5Environment(getInstance().getCurrentActivity(), new QbSdk.PreInitCallback() {
                        @Override
                        public void onCoreInitFinished() {
                        }

                        @Override
                        public void onViewInitFinished(boolean arg0) {
                            Logger2.debug("YSDK_DOCTOR", "TBS X% init end");
                            BrowserManager.onX5InitFinished();
                        }
                    });
                    Logger2.debug("YSDK_DOCTOR", "TBS X5 init");
                } catch (Exception e) {
                    Logger2.error("TBS init err");
                }

            }
        });

    }

    /**
     * Does nothing before init; afterwards only the icon API, if present, is told about the
     * destroy.
     */
    public void onActivityDestroy(Activity activity) {
        if (!sdkInited)
            return;
        Logger2.debug("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
        IconApi iconCfg = IconVersionManager.getInstance().getIconApi();
        if (iconCfg != null) {
            iconCfg.onDestroy();
        }
    }

    public void onActivityPause(Activity activity) {
        if (!sdkInited)
            return;
        Logger2.debug("YSDK_DOCTOR", "onPause:" + activity.toString());
        // 下线时候的登陆时间戳，
        long spacing = (System.currentTimeMillis() / 1000);
        UserApi userApi = LoginManager.getInstance().getUserApi();
        // A missing user API only produces a warning; the icon and browser pause steps still run.
        if (userApi != null) {
            userApi.onPause(activity);
        } else {
            Logger2.warn(
                    "YSDK UserAPI",
                    GuestUtils.buildNullApiTip("onPause"));
        }
        IconApi iconCfg = IconVersionManager.getInstance().getIconApi();
        if (iconCfg != null) {
            iconCfg.onPause();
        }
        BrowserManager.onPause();
    }

    /**
     * Records the activity before the init check so that init can use an activity that resumed
     * earlier.
     */
    public void onActivityResume(Activity activity) {
        currentActivity = activity;
        if (!sdkInited)
            return;
        Logger2.debug("YSDK_DOCTOR", "onResume:" + activity.toString());
        LoginManager loginManager = LoginManager.getInstance();
        UserApi userApi = loginManager.getUserApi();
        if (userApi != null) {
            userApi.onResume(activity);
            // hasResumed is set only when a user API exists to receive the resume.
            loginManager.hasResumed = true;
        } else {
            Logger2.warn(
                    "YSDK UserAPI",
                    GuestUtils.buildNullApiTip("onResume"));
        }
        IconApi iconCfg = IconVersionManager.getInstance().getIconApi();
        if (iconCfg != null) {
            iconCfg.onResume();
        }
        BrowserManager.onResume();
    }

    public void handleIntent(Intent paramIntent) {
        if (!sdkInited)
            return;
        Logger2.debug("YSDK_DOCTOR", "handleIntent");

        // A WX callback is checked first; when WX consumes the intent, the user API never sees it.
        // When no WX API exists, the intent counts as not a WX callback and goes to the user API.
        WXApi wxApi = WXModuleManager.getInstance().getWXApi();
        boolean isWXShareCallBack = false;
        if (wxApi != null)
            isWXShareCallBack = wxApi.checkWXCallBack(paramIntent);
        else
            Logger2.warn(
                    "YSDK",
                    GuestUtils.buildNullApiTip("checkWXCallBack"));
        if (!isWXShareCallBack) {
            Logger2.debug("YSDK_LOGIN_CORE", "handleIntent " + (paramIntent == null));
            UserApi userApi = LoginManager.getInstance().getUserApi();
            if (userApi != null) {
                userApi.handleIntent(paramIntent);
            } else {
                Logger2.warn(
                        "YSDK UserAPI",
                        GuestUtils.buildNullApiTip("handleIntent"));
            }
        } else {
            Logger2.debug("YSDK_LOGIN_CORE", "handleIntent wx share");
        }
    }

    /**
     * @desc 初始化SDK
     */
    public void init(boolean paramBoolean) {
        // A repeat call after a successful initSDK returns here, before the sandbox login check
        // can log the user out again.
        if (sdkInited) {
            Logger2.warn("YSDK_INIT", "ysdk had init");
            return;
        }

        // judge login cache.
        JiWanSandboxModule jiWanModule = JiWanSandboxModule.getInstance();
        Bundle loginParams = null;
        Logger2.debug("YSDK.JiWanSanboxModule", "init");
        try {
            // Asks a content provider for login parameters through the plugin context; any
            // exception leaves loginParams null, so the defaults are used.
            loginParams = getInstance().getPluginContext().getContentResolver()
                    .call(Uri.parse("content://com.tencent.mobileqq.minibox_provider"), "getYSDKLoginParams", null,
                    null);
        } catch (Exception e) {
            Logger2.debug("YSDK", "jiwan module init fail " + e.getMessage());
        }
        // A returned bundle marks the parameters as present and carries keep_login_status and
        // user_id; without one, the module gets LoginParams.DEFAULT.
        if (loginParams != null) {
            boolean keepLoginStatus = loginParams.getBoolean("keep_login_status");
            String userId = loginParams.getString("user_id");
            jiWanModule.params = new JiWanSandboxModule.LoginParams(true, keepLoginStatus, userId);
        } else {
            Logger2.debug("YSDK.JiWanSanboxModule", "init params not found");
            jiWanModule.params = JiWanSandboxModule.LoginParams.DEFAULT;
        }
        JiWanSandboxModule.LoginParams params = jiWanModule.params;
        Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache");
        // When the cache is not to be used, the user is logged out. Otherwise a logout happens
        // only when both the cached uin and params.uin are non-empty and differ; for example,
        // cached "100" and given "200" logs out, while an empty given uin keeps the session.
        if (params != null) {
            if (!params.useCache) {
                Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache not use cache");
                LoginManager.getInstance().logout();
            } else {
                Context pluginContext = getInstance().getPluginContext();
                String cachedUin = "";
                if (pluginContext != null) {
                    SharedPreferences sharedPreferences = pluginContext.getSharedPreferences("JI_WAN_SANBOX_SP", 0);
                    if (sharedPreferences != null && !TextUtils.isEmpty("JI_WAN_SANBOX_UIN")) {
                        cachedUin = sharedPreferences.getString("JI_WAN_SANBOX_UIN", "");
                    }
                }
                if (TextUtils.isEmpty(cachedUin)) {
                    Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache not cache");
                } else if (!TextUtils.isEmpty(params.uin) && !params.uin.equals(cachedUin)) {
                    Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache uin not equals > logout");
                    LoginManager.getInstance().logout();
                }
            }
        }

        // Device info is set up before the activity check, so it runs even when init stops early.
        Context mContext = getContext();
        // read device info
        DisplayUtil.getModel();
        DisplayUtil.init(mContext);
        DisplayUtil.initialized = true;

        // Returns without setting sdkInited, so a later init call can run the whole sequence again
        // once an activity is known.
        if (currentActivity == null) {
            Logger2.warn("YSDK_DOCTOR",
                    "YSDK init : activity is null");
            return;
        }

        autoLoginEnabled = paramBoolean;

        final Activity currentActivity = getCurrentActivity();
        initSDK(currentActivity);

        long start = System.currentTimeMillis();
        // The login listener is registered only after initSDK has finished.
        EventDispatcher.getInstance().register(new UserLoginListener());
        // 初始化框架
        if (isLogEnabled())
            TipsManager.showLogTips();
        TipsManager.showUserTips();
        logDebugInfo("UserTips : " + (System.currentTimeMillis() - start));

        // true maps to 1 and false or a missing key maps to 0, replacing the initial -1.
        int idx = ConfigReader.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
        antiAddictionSwitch = idx;

        Log.d("YSDK", "onCreate end");
    }

    /**
     * Reports the loaded plugin version as a string together with the fixed ext value "ext".
     */
    private void reportHotfixEvent() {
        int latestPluginVersion = PluginManager.getInstance().getLoadedPluginVersion();
        final String version = String.valueOf(latestPluginVersion);
        final String ext = "ext";
        Logger2.debug("YSDK_PLUGIN", "reportHotfixEvent ver = " + version + " , ext = " + ext);
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("plugin_version", version);
        reportMap.put("plugin_ext", ext);
        EventReporter.reportSimpleEvent("YSDK_Plugin_Report", 0, "report hotfix msg", reportMap);
    }

    private void initDebugMode() {
        // Called first so that debugServerUrl is filled and cached before isTestEnvironment reads
        // it.
        String serverUrl = getServerUrl();
        // Only test environments load the debug config and turn on testEnabled. logEnabled is
        // taken from YSDK_DEBUG only when it is not already true, so this never turns logging off.
        if (isTestEnvironment()) {
            ConfigReader.loadDebugConfig();
            // 开启测试
            testEnabled = true;
            TipsManager.showTestEnvTips(serverUrl);
            if (!logEnabled) {
                logEnabled = ConfigReader.getBoolean("YSDK_DEBUG", false);
            }
        }
    }

    public static long getInitStartTime() {
        return initStartTime;
    }

    /**
     * Reads a key from a Properties file in assets and returns it trimmed. No context, a missing
     * key, a blank value or an IOException yields defaultValue. The stream is always closed.
     */
    private String readConfigFromFile(String filePath, String key, String defaultValue) {

        if (getContext() == null) {
            Logger2.warn("YSDK",
                    "readConfigFromFile context is null");
            return defaultValue;
        }

        InputStream inputStream = null;
        try {
            inputStream = getContext().getResources().getAssets().open(filePath);

            Properties mProperties = new Properties();
            mProperties.load(inputStream);

            String ret = mProperties.getProperty(key, "");
            if (ret == null || ret.length() == 0) {
                Logger2.debug("YSDK", "no key: " + key);
            } else {
                return ret.trim();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //如果IO流存在，则关闭IO流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return defaultValue;
    }

    /**
     * 作用 : 查看调试信息
     */
    private void logDebugInfo(String words) {
        // Reads logEnabled from the singleton; it stays false unless initDebugMode enables it in a
        // test environment, so the timing logs in initSDK appear only there.
        if (YsdkCore.getInstance().isLogEnabled()) {
            Logger2.debug("YSDK_INIT", words);
        }
    }

    /**
     * 作用 : 获取SDK单例
     */
    public static YsdkCore getInstance() {
        // Double-checked locking: the lock is taken only while instance is still null, and the
        // second check stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (YsdkCore.class) {
                if (instance == null) {
                    instance = new YsdkCore();
                }
            }
        }
        return instance;
    }

    public void refreshCloudSettings() {
        YSDKCloudConfig cloudConfig = YSDKCloudConfig.getInstance();
        cloudConfig.pullCloudSettings(0);
    }

    public Looper getLooper(int type) {
        return TaskExecutor.getInstance().getLooper(type);
    }

    public String getPlatformAppVersion(ePlatform platform) {
        String ret = "";
        Context context = getContext();
        if (context == null) {
            return ret;
        }

        String pkgName = "";
        // Maps the WX, QQ and MyApp platforms to their package names; a null context or any other
        // platform returns an empty string.
        if (platform == ePlatform.WX) {
            pkgName = "com.tencent.mm";
        } else if (platform == ePlatform.QQ) {
            pkgName = "com.tencent.mobileqq";
        } else if (platform == ePlatform.MyApp) {
            pkgName = "com.tencent.android.qqdownloader";
        } else {
            return ret;
        }

        ret = PackageUtils.getVersionName(context, pkgName);
        return ret;

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("YSDK_DOCTOR", "onActivityResult");
    }

    /**
     * @param application
     * @desc 初始化实例
     */
    public void setApplication(Application application) {
        appContext = application;
    }

    public void initWithPlugin(Application application, LoadedPluginInfo pluginInfo) {
        appContext = application;
        LifecycleTracker.register(application);
        this.pluginInfo = pluginInfo;
        Logger2.warn("YSDK_PLUGIN", "init信息: com.tencent.ysdk.shell");
    }

    /**
     * @param activity
     * @return 是否为主mainActivity
     * @desc 判断是否是主mainActivity
     */
    public boolean isMainActivity(Activity activity) {
        if (activity == null || TextUtils.isEmpty(mainActivityName)) {
            return false;
        }
        // Compares the activity's fully qualified class name with mainActivityName; a null
        // activity or an empty name gives false.
        return activity.getClass().getName().equals(mainActivityName);
    }

    public boolean checkSwitch(String switchName) {
        // The result is whatever ChannelManager.isDefaultChannel returns for the given name.
        return ChannelManager.getInstance().isDefaultChannel(switchName);
    }

    public void loadNativeLibrary(String libName) {
        // Builds an absolute path inside the app's native library directory. libName must be the
        // file name as it is on disk, for example "libfoo.so", because System.load applies no name
        // mapping and throws UnsatisfiedLinkError if the file cannot be loaded.
        String soPath = getContext().getApplicationInfo().nativeLibraryDir + File.separator
                + libName;
        Logger2.debug("YSDK", "soPath = " + soPath);
        System.load(soPath);
    }

    /**
     * @param auto
     * @desc 云端小版本自动更新
     */
    public void setCloudAutoLoad(boolean auto) {
        cloudAutoLoad = auto;
        // Before init only the flag is stored; initSDK later reads it and calls back here, which
        // is when the refresh happens.
        if (sdkInited) {
            DisplayUtil.refresh();
        }
    }

    /**
     * @return 当前Activity是否允许接口调用.
     */
    public boolean isCurrentActivityAllowed() {
        // A null current activity gives false, even when no activity names are configured.
        if (currentActivity == null)
            return false;
        return isActivityAllowed(currentActivity);
    }

    /**
     * @param activity
     * @return 某个Activity是否允许接口调用.
     */
    public boolean isActivityAllowed(Activity activity) {
        // With neither name configured, every activity is allowed, including null; otherwise only
        // the icon game activity or the main activity is allowed.
        if (TextUtils.isEmpty(iconGameActivityName) && TextUtils.isEmpty(mainActivityName)) {
            return true;
        }

        if (activity == null) {
            return false;
        }

        if (activity.getClass().getName().equals(iconGameActivityName)) {
            return true;
        }

        return isMainActivity(activity);
    }

    /**
     * @param platform
     * @return 平台应用是否安装
     */
    public boolean isPlatformInstalled(ePlatform platform) {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        String pkgName = "";
        // Uses the same platform-to-package mapping as getPlatformAppVersion; unmapped platforms
        // and a null context give false.
        if (platform == ePlatform.WX) {
            pkgName = "com.tencent.mm";
        } else if (platform == ePlatform.QQ) {
            pkgName = "com.tencent.mobileqq";
        } else if (platform == ePlatform.MyApp) {
            pkgName = "com.tencent.android.qqdownloader";
        } else {
            return false;
        }

        return PackageUtils.isInstalled(context, pkgName);

    }

    public boolean checkMainActivity() {
        // An empty name always fails. A non-empty name passes without checking before init or
        // outside a test environment.
        if (TextUtils.isEmpty(mainActivityName)) {
            return false;
        }

        if (!sdkInited) {
            return true; // 尚未初始化没法检查
        }

        if (!isTestEnvironment()) {
            return true;
        }

        try {
            ComponentName component = new ComponentName(appContext.getPackageName(), mainActivityName);
            // getActivityInfo throws when the component is not declared in the app's package, and
            // that case returns false.
            ActivityInfo activityInfo = appContext.getPackageManager().getActivityInfo(component, 0);
            Logger2.debug("YSDK", "activityInfo = " + activityInfo.packageName + " , " + activityInfo.name);
            return true; // 正常情况下直接返回true，抛出异常时再返回false
        } catch (Exception e) {
            Logger2.printException("YSDK", e);
            return false;
        }
    }

    /**
     * @return 当前Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onActivityCreate(Activity activity) {
        Logger2.debug("YSDK_DOCTOR", "onCreate start");
        currentActivity = activity;
        Logger2.debug("YSDK", activity.toString());

        // The config is read once per process; ConfigReader.load must run before the getString
        // calls, and initDebugMode runs after the ids are set.
        if (!infoLoaded) {
            ConfigReader.load();
            int flags = appContext.getApplicationInfo().flags;
            // READ appid
            qqAppId = ConfigReader.getString("QQ_APP_ID", "");
            wxAppId = ConfigReader.getString("WX_APP_ID", "");
            offerId = ConfigReader.getString("OFFER_ID", "");
            iconGameActivityName = ConfigReader.getString("YSDK_ICON_GAME_ACTIVITY", "");
            initDebugMode();

            Logger2.debug("YSDK", "YSDK Version:" + getSdkVersion());
            Logger2.debug("YSDK", "YSDK Host Version:" + pluginHostVersion);
            Logger2.debug("YSDK", "YSDK TAG:" + getSdkTag());
            Logger2.debug("YSDK", "YSDK SO:" + SoInfo.getSoVersion());

            infoLoaded = true;
        }
    }

    public void setMainActivity(String mainActivity) {
        // Logs the previous name before overwriting it; an empty name only triggers a warning and
        // is still stored.
        Logger2.debug("YSDK", "mainActivity " + mainActivityName);
        if (TextUtils.isEmpty(mainActivity)) {
            Logger2.warn("YSDK", "setMainActivity null");
        }
        mainActivityName = mainActivity;
    }

    /***
     * 获取防沉迷开关
     */
    public int getAntiAddictionSwitch() {
        return antiAddictionSwitch;
    }

    /***
     * 获取包名
     */
    public String getPackageName2() {
        // A non-empty customPackageName takes priority over the context's real package name.
        if (!TextUtils.isEmpty(customPackageName)) {
            return customPackageName;
        }
        return getInstance().getContext().getPackageName();
    }

    /***
     * 获取当前的application context
     */
    public Context getContext() {
        return appContext;
    }

    /***
     * 获取渠道号
     */
    public String getChannel() {
        return ChannelManager.getInstance().getChannelId();
    }

    /***
     * 获取服务器Url
     */
    public String getServerUrl() {
        if (!TextUtils.isEmpty(debugServerUrl)) {
            return debugServerUrl;
        }

        // The preference value is used only if it is a String and matches one of the two hosts
        // listed below. In every other case the YSDK_URL config value is cached and returned; if
        // that is empty too, the next call reads everything again.
        Object obj = GuestUtils.readPreference("key_debug_http_domain", "");
        if (obj instanceof String) {
            debugServerUrl = (String) obj;
        }

        if (debugServerUrl.equals("https://ysdk.qq.com") || debugServerUrl.equals("https://ysdktest.qq.com")) {
            return debugServerUrl;
        } else {
            debugServerUrl = ConfigReader.getString("YSDK_URL", "");
            return debugServerUrl;
        }
    }

    /**
     * @return 登陆配置
     */
    public PlatformType getLoginConfig() {
        return ChannelManager.getInstance().getPlatformType();
    }

    /***
     * 获取Session 种类
     */
    public int getSessionType() {
        return ChannelManager.getInstance().getVersionCode();
    }

    /***
     * 获取sdk Version
     */
    public String getSdkVersionTag() {
        return ChannelManager.getInstance().getAppSign();
    }

    /***
     * 获取主Activity
     */
    public String getMainActivity() {
        return mainActivityName;
    }

    /***
     * 获取支付 id
     */
    public String getOfferId() {
        return offerId;
    }

    public Context getPluginContext() {
        if (pluginInfo != null && pluginInfo.mPluginContext != null) {
            return pluginInfo.mPluginContext;
        }
        return getContext();
    }

    /**
     * 获取QQ appId
     */
    public String getQqAppId() {
        return qqAppId;
    }

    /***
     * 获取渠道信息
     */
    public String getCoreVersionInfo() {
        return ChannelManager.getInstance().getApkChannelId();
    }

    /***
     * 获取sdk Tag
     */
    public String getSdkTag() {
        return "Tag_YSDK_1.3.0.11_100";
    }

    /***
     * 获取sdk Version
     */
    public String getSdkVersion() {
        return "1.8.20";
    }

    /**
     * 获取微信的 APPID
     */
    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * @return 自动登录是否开启
     * @desc 获取自动登录是否开启
     */
    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    /***
     * 判断是否是Debug Log模式
     */
    public boolean isLogEnabled() {
        return logEnabled;
    }

    /***
     * 判断是否是测试模式
     */
    public boolean isTestEnabled() {
        return testEnabled;
    }

    /***
     * 判断SDK是否已准备就绪，初始化完成
     */
    public boolean isSdkInited() {
        return sdkInited;
    }

    /***
     * 判断是否是测试环境
     */
    public boolean isTestEnvironment() {
        String server = getServerUrl();
        // Any non-empty URL that contains "test" anywhere, for example in its host name, counts as
        // a test environment.
        return !TextUtils.isEmpty(server) && server.contains("test");
    }
}
