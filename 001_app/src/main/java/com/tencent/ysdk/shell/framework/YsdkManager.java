/*
 * Holds SDK-wide state in one lazily created instance and drives startup: the Application, the
 * current Activity, the configured app ids and activity names, and the debug, test and init flags.
 * An Application must be supplied first through setApplication or initWithPlugin, because onCreate
 * reads its ApplicationInfo. onCreate records the Activity and loads configuration once.
 * init(autoLogin) then runs initSdk and initInner, which bring up logging, the framework, modules,
 * cloud settings, reporting, ads, the browser engine and the QR code download, and set inited. The
 * lifecycle and intent methods forward to the login and lifecycle managers only after inited is
 * true.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.core.NativeInfo;
import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.YSDKLoginManager;
import com.tencent.ysdk.shell.TaskScheduler;
import com.tencent.ysdk.shell.LoginConfigUi;
import com.tencent.ysdk.shell.RequestWrapper;
import com.tencent.ysdk.shell.UserTipsManager;
import com.tencent.ysdk.shell.LocalStorage;
import com.tencent.ysdk.shell.HttpResponse;
import com.tencent.ysdk.shell.InitCallbackTask;
import com.tencent.ysdk.shell.ResponseCallback;
import com.tencent.ysdk.shell.ConfigProvider;
import com.tencent.ysdk.shell.ConfigReader;
import com.tencent.ysdk.shell.HttpClient;
import com.tencent.ysdk.shell.AppInstallChecker;
import com.tencent.ysdk.shell.ReportManager;
import com.tencent.ysdk.shell.DeviceInfoReporter;
import com.tencent.ysdk.shell.LoginUiConfig;
import com.tencent.ysdk.shell.FileUtils;
import com.tencent.ysdk.shell.ModuleManager;
import com.tencent.ysdk.shell.YsdkLog;
import com.tencent.ysdk.shell.ShareManager;
import com.tencent.ysdk.shell.AdManager;
import com.tencent.ysdk.shell.CloudSettings;
import com.tencent.ysdk.shell.DataUploader;
import com.tencent.ysdk.shell.DeviceUtils;
import com.tencent.ysdk.shell.TaskExecutor;
import com.tencent.ysdk.shell.ActivityLifecycleManager;
import com.tencent.ysdk.shell.LoginCore;
import com.tencent.ysdk.shell.UserInnerLoginListener;
import com.tencent.ysdk.shell.framework.web.browser.BrowserCallbacks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

import app.text.MessageFormatter;

/**
 * All fields are public and mutable, so other code can read or overwrite them directly. Shared
 * state is reached through getInstance rather than by constructing new objects.
 */
public class YsdkManager {

    /**
     * Copied from the framework's host version constant and only written to the log in onCreate.
     */
    public static final int hostVersion = YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile YsdkManager instance = null;

    /**
     * Set at the start of initInner and read later by the deferred init report on the executor
     * thread, which is why it is static.
     */
    public static long initStartTime;
    /**
     * Cache filled lazily by getDebugUrl. It is reused only once it is non-empty.
     */
    public String debugUrl;
    // 初始化完成
    public boolean inited = false;
    // 测试模式
    public boolean testMode = false;
    // 打印调试信息
    public boolean debugEnabled = false;
    /**
     * 当前Activity
     */
    public Activity currentActivity = null;
    //登录Activity
    public WeakReference loginActivityRef = null;
    //当前application
    public Application application = null;
    //qq登录AppId
    public String qqAppId = "";
    //wx登录AppId
    public String wxAppId = "";
    //OfferId
    public String offerId = "";
    //main activity名称
    public String mainActivityName;
    /**
     * YSDK_ICON_GAME_ACTIVITY配置的Activity名称
     */
    public String iconGameActivityName;
    /**
     * 是否已经读取配置
     */
    public boolean configLoaded;
    /**
     * 防沉迷开关
     */
    public int antiAddictionSwitch = -1;
    /**
     * Can be set before init. initInner re-applies a true value through setLoginUiEnabled once
     * inited is set, because before that point the flag is only stored.
     */
    public boolean loginUiEnabled = true;
    /**
     * Overwritten by the argument of init, so the initializer only matters if init is never
     * reached.
     */
    public boolean autoLogin = true;
    /**
     * 包名
     */
    public String customPackageName;
    /**
     * Set by initWithPlugin. getPluginContext falls back to the Application when this field or its
     * context is null.
     */
    public LoadedPluginInfo pluginInfo = null;

    public YsdkManager() {

    }

    /**
     * Sends the loaded plugin version together with the fixed ext string as a report event with
     * code 0. initInner calls it once per successful init pass.
     */
    private void reportHotfixEvent() {

        String version = String.valueOf(PluginManager.getInstance().getLoadedPluginVersion());
        String ext = "ext";
        YsdkLog.debug("YSDK_PLUGIN", "reportHotfixEvent ver = " + version + " , ext = " + ext);
        Map<String, String> params = new HashMap();
        params.put("plugin_version", version);
        params.put("plugin_ext", ext);
        ReportManager.report("YSDK_Plugin_Report", 0, "report hotfix msg", params);
    }

    /**
     * The test environment is detected from the debug URL. In that case ConfigReader switches to
     * test config, testMode is set and UserTipsManager is pointed at the URL. YSDK_DEBUG is read
     * only while debugEnabled is still false, so a true value set earlier is never cleared here.
     */
    private void initDebugConfig() {

        String url = getDebugUrl();
        if (isTestEnvironment()) {
            ConfigReader.enableTestConfig();
            testMode = true;
            UserTipsManager.setDomain(url);
            if (!debugEnabled) {
                debugEnabled = ConfigReader.getBoolean("YSDK_DEBUG", false);
            }
        }
    }

    /**
     * Static so that the Runnable posted in initInner can read the start time without holding the
     * instance's state.
     */
    public static long getInitStartTime() {

        return initStartTime;
    }

    /**
     * 从assets下的配置文件读取配置项
     */
    private String readAssetProperty(String fileName, String key, String defaultValue) {

        // No context, a missing or blank key and any read failure, including a missing file, give
        // defaultValue. Found values are trimmed.
        Context context = getApplicationContext();
        if (context == null) {
            YsdkLog.error("YSDK", "readConfigFromFile context is null");
            return defaultValue;
        }
        InputStream open = null;
        try {
            AssetManager assetManager = context.getResources()
                    .getAssets();
            open = assetManager.open(fileName);

            Properties properties = new Properties();
            properties.load(open);

            // Passing "" as the lookup default sends a missing key and an empty value down the
            // same defaultValue branch. A value of only spaces, such as "  ", has length 2, so it
            // is trimmed to "" and returned instead of the default.
            String value = properties.getProperty(key, "");
            if (value == null || value.length() == 0) {
                value = defaultValue;
                YsdkLog.debug("YSDK", "no key: " + key);
            } else {
                value = value.trim();
            }
            return value;
        } catch (IOException e) {
            e.printStackTrace();
            return defaultValue;
        } finally {
            // Runs on both the success path and the IOException path, so the asset stream is
            // closed whichever way the method returns.
            if (open != null) {
                try {
                    open.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads both values straight from the asset file ysdkconf.ini through readAssetProperty, not
     * through ConfigReader, so this works before onCreate has loaded the config. A missing
     * QQ_APP_ID reaches YsdkLog.init as "".
     */
    private void initLogConfig(Context context) {

        // The default "1" applies when no application is set yet or the key is missing.
        String logLevel = readAssetProperty("ysdkconf.ini", "YSDK_LOG_LEVEL", String.valueOf(1));
        String qqAppId = readAssetProperty("ysdkconf.ini", "QQ_APP_ID", "");
        // 初始化日志系统
        YsdkLog.init(context, qqAppId, logLevel);
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static YsdkManager getInstance() {
        if (instance == null) {
            synchronized (YsdkManager.class) {
                if (instance == null) {
                    instance = new YsdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上报设备信息
     */
    private void reportDeviceInfo(Context context) {
        // Any Throwable is swallowed so that a failure in the device report cannot skip the steps
        // that follow it in initInner.
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("model", DeviceUtils.getModel());
            deviceInfo.put("brand", DeviceUtils.getBrand());
            DeviceInfoReporter.report(context, 10000L, deviceInfo);
        } catch (Throwable ex) {
        }
    }

    /**
     * Steps run in a fixed order: logging, framework, modules and their config check, cloud
     * settings, device report, inited flag, uploader, deferred init report, ads, hotfix report,
     * browser engine, QR download. Each step's duration goes into params as init_time_1 through
     * init_time_7 in milliseconds. For example, if initLogConfig takes 12 ms, init_time_1 is "12".
     * An exception in any step stops the remaining steps, and initSdk catches it.
     */
    private void initInner(Activity activity) {

        YsdkLog.debug("YSDK_DOCTOR", "initInner");
        //记录各个步骤Time消耗
        final Map<String, String> params = new HashMap<String, String>();
        long initTime1 = System.currentTimeMillis();
        //环境初始化
        long startInitTime = initStartTime = initTime1;
        initLogConfig(application);
        long initTime2 = System.currentTimeMillis();
        params.put("init_time_" + 1, String.valueOf(initTime2 - initTime1));
        logInit("STAT_INIT_TIME_HOT: " + (initTime2 - initTime1));

        long initTime3 = System.currentTimeMillis();
        params.put("init_time_" + 2, String.valueOf(initTime3 - initTime2));
        logInit("STAT_INIT_TIME_CONFIG: " + (initTime3 - initTime2));
        FrameworkManager.getInstance().init(activity);
        long initTime4 = System.currentTimeMillis();
        params.put("init_time_" + 3, String.valueOf(initTime4 - initTime3));
        logInit("STAT_INIT_TIME_SERVER_GAME: " + (initTime4 - initTime3));

        long initTime5 = System.currentTimeMillis();
        params.put("init_time_" + 4, String.valueOf(initTime5 - initTime4));
        logInit("STAT_INIT_TIME_PERMISSION: " + (initTime5 - initTime4));
        // step: 其他模块初始化
        ModuleManager.getInstance().init();

        long initTime51 = System.currentTimeMillis();
        logInit(MessageFormatter.newBuilder("模块管理初始化: ")
                .append(initTime51 - initTime5).toString());

        ModuleManager.getInstance().checkConfig();
        long initTime52 = System.currentTimeMillis();
        params.put("init_time_" + 5, String.valueOf(initTime52 - initTime51));
        logInit("各模块配置检查: " + (initTime52 - initTime51));
        // step：云控
        CloudSettings.getInstance().pullCloudSettings(0);

        //上报设备信息
        reportDeviceInfo(activity);
        // Set before setLoginUiEnabled is called below, because that method forwards to
        // DeviceUtils only when inited is already true.
        inited = true;
        //设置登录UI状态
        if (this.loginUiEnabled) {
            setLoginUiEnabled(true);
        }

        DataUploader.getInstance().start();

        long initTime6 = System.currentTimeMillis();
        params.put("init_time_" + 6, String.valueOf(initTime6 - initTime52));
        logInit("STAT_INIT_TIME_CLOUD: " + (initTime6 - initTime52));
        long time5 = System.currentTimeMillis();
        // init_time_7 is the total time since initStartTime, measured up to just before the report
        // is posted.
        params.put("init_time_" + 7, String.valueOf(time5 - initStartTime));
        // Runs later on the executor, so the login result it reports is whatever LoginCore holds
        // at that moment. The params map captured here receives no more entries after this point.
        // PluginBridge is told only after the report call returns.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {

                UserLoginRet ret = LoginCore.getInstance().getLoginRet();
                ReportManager.reportUserEvent("YSDK_System_Init", 0, ret.msg, ret.platform, ret.open_id, params, YsdkManager.getInitStartTime(), true);
                PluginBridge.onSystemInitReported();
            }
        });
        long initTime7 = System.currentTimeMillis();
        logInit(MessageFormatter.newBuilder("data upload: ")
                .append(initTime7 - initTime6).toString());
        long time6 = System.currentTimeMillis();
        logInit(MessageFormatter.newBuilder("getOAID: ")
                .append(time6 - initTime7).toString());

        AdManager.getInstance().init();
        long time7 = System.currentTimeMillis();
        logInit(MessageFormatter.newBuilder("ADManager: ")
                .append(time7 - time6).toString());

        //插件hotfix信息上报
        reportHotfixEvent();
        // Browser engine setup runs on the executor, and any Exception there is logged and
        // dropped, so initialization does not fail because of it. A false YSDK_YSDK_X5_SWITCH
        // forces the system WebView. The private-classloader setting is applied before
        // initX5Environment. The Activity is read at run time, so it may differ from the one
        // passed to initInner.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {

                try {
                    //X5浏览器初始化
                    QbSdk.setCoreMinVersion(45912);

                    // 设置用户 model 信息
                    Bundle params = new Bundle();
                    params.putString("model", DeviceUtils.getModel());
                    if (!ConfigReader.getBoolean("YSDK_YSDK_X5_SWITCH", true)) {
                        QbSdk.forceSysWebView();
                    }
                    QbSdk.setUserID(YsdkManager.this.getApplicationContext(), params);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("use_private_classloader", true);
                    QbSdk.initTbsSettings(map);

                    QbSdk.initX5Environment(YsdkManager.getInstance().getCurrentActivity(),
                            new QbSdk.PreInitCallback() {
                                @Override
                                public void onCoreInitFinished() {

                                }

                                @Override
                                public void onViewInitFinished(boolean isX5) {

                                    YsdkLog.debug("YSDK_DOCTOR", "TBS X% init end");
                                    // BrowserCallbacks is notified only when view initialization
                                    // finishes; onCoreInitFinished does nothing.
                                    BrowserCallbacks.onX5InitFinished();
                                }
                            });
                    YsdkLog.debug("YSDK_DOCTOR", "TBS X5 init");
                } catch (Exception e) {
                    YsdkLog.log("TBS init err");
                }
            }
        });

        downloadMicroQrCode();

    }

    /**
     * Timing messages are logged only when debugEnabled is true, which initDebugConfig can set
     * from YSDK_DEBUG in a test environment.
     */
    private void logInit(String msg) {

        if (isDebugEnabled()) {
            YsdkLog.debug("YSDK_INIT", msg);
        }
    }

    /**
     * Synchronized so that concurrent calls run initInner one at a time. Any Throwable is logged
     * rather than rethrown, so init continues with its later steps even when inited stayed false.
     */
    private synchronized void initSdk(Activity activity) {

        YsdkLog.debug("YSDK_DOCTOR", "initSDK");
        try {
            initInner(activity);
        } catch (Throwable e) {
            YsdkLog.error("YSDK_LOGIN", "YSDK初始化失败!!\n " + Log.getStackTraceString(e));
        }
    }

    /**
     * Receives login notifications once init has registered it. Only a non-null result with ret 0
     * counts as success. The outer isLoginNotified flag makes DeviceUtils.onLoginSuccess run at
     * most once for this instance, however many logins follow.
     */
    public class LoginNotifyListener implements UserInnerLoginListener {

        @Override
        public void OnLoginNotify(UserLoginRet ret) {

            YsdkLog.debug("YSDKSystem", "UserInnerLoginListenerImp OnLoginNotify ret：" + ret);
            if (ret != null && ret.ret == 0) {
                //登录成功后只处理一次
                if (!isLoginNotified) {
                    DeviceUtils.onLoginSuccess(application);
                    isLoginNotified = true;
                }
            }
        }
    }

    /**
     * Shared with LoginNotifyListener and never reset in this class.
     */
    public boolean isLoginNotified = false;

    /**
     * 下载微下载二维码
     */
    private void downloadMicroQrCode() {

        String filePath = (String) LocalStorage.get("key_micro_download_file_path", "");
        if (filePath != null && !FileUtils.isValidFile(new File(filePath))) {
            ResponseCallback responseCallback = new ResponseCallback() {

                @Override
                public void onResponse(Object obj) {

                    HttpResponse response = (HttpResponse) obj;
                    Log.d("YSDK", "onResponse: " + response);
                    if (response != null) {
                        //获取图片和下载链接
                        Bitmap bitmap = null;
                        byte[] image = response.imageData;
                        if (image != null) {
                            // decodeByteArray returns null for bytes it cannot decode, and that
                            // skips the save branch below.
                            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                        }

                        String download_url = response.downloadUrl;
                        if (bitmap != null) {
                            // saveBitmapToFile recycles the bitmap in its finally block before
                            // returning here.
                            File file = saveBitmapToFile(bitmap);
                            Log.d("YSDK", MessageFormatter.newBuilder("微下载二维码路径：")
                                    .append(file.getAbsolutePath()).toString());
                            LocalStorage.put("key_micro_download_file_path", file.getAbsoluteFile());
                            bitmap.recycle();
                        }
                        if (download_url != null) {
                            Log.d("YSDK", "微下载链接：" + download_url);
                            LocalStorage.put("key_micro_download_url", download_url);
                        }
                    }
                }
            };

            HttpClient.getInstance().send(new RequestWrapper(responseCallback));
        }
    }

    public boolean isInitialized() {

        return inited;
    }

    /**
     * 是否是测试环境
     */
    public boolean isTestEnvironment() {

        String url = getDebugUrl();
        if (!TextUtils.isEmpty(url) && url.contains("test")) {
            return true;
        }
        return false;
    }

    /**
     * 刷新云控
     */
    public void refreshCloudSettings() {

        // Uses the same argument 0 as the pull made during initInner.
        CloudSettings.getInstance().pullCloudSettings(0);
    }

    public Looper getLooper(int type) {

        return TaskExecutor.getInstance().getLooper(type);
    }

    /**
     * A fixed name, so each save overwrites the same file in the app's files directory.
     */
    private static final String QRCODE_FILE_NAME = "QRCode.png";

    /**
     * Writes the bitmap as PNG to QRCode.png under getFilesDir and recycles it in finally, so the
     * caller must not draw it afterwards. Errors are only printed, and the File is returned even
     * if nothing was written. Requires an Application, since it dereferences getApplicationContext
     * without a check.
     */
    public File saveBitmapToFile(Bitmap b) {

        String dirPath = getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        File fileDir = new File(dirPath);
        File file = new File(fileDir, QRCODE_FILE_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Maps WX, QQ and MyApp to fixed package names and asks AppInstallChecker for the version
     * name. A missing Application or any other platform gives "".
     */
    public String getPlatformAppVersion(ePlatform platform) {

        String version = "";
        Application applicationContext = getApplicationContext();
        if (applicationContext == null) {
            return version;
        }
        String pkgName = null;
        if (platform == ePlatform.WX) {
            pkgName = "com.tencent.mm";
        } else if (platform == ePlatform.QQ) {
            pkgName = "com.tencent.mobileqq";
        } else if (platform == ePlatform.MyApp) {
            pkgName = "com.tencent.android.qqdownloader";
        } else {
            return version;
        }
        return AppInstallChecker.getVersionName(applicationContext, pkgName);
    }

    /**
     * onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        YsdkLog.debug("YSDK_DOCTOR", "onActivityResult");
    }

    /**
     * 初始化
     */
    public void setApplication(Application application) {

        this.application = application;
    }

    /**
     * 初始化
     */
    public void initWithPlugin(Application application, LoadedPluginInfo pluginInfo) {

        this.application = application;
        PluginBridge.init(application);
        this.pluginInfo = pluginInfo;
        YsdkLog.error("YSDK_PLUGIN", "init信息: com.tencent.ysdk.shell");
    }

    /**
     * 重新分发Intent
     */
    public void handleIntent(Intent intent) {

        if (!inited) {
            return;
        }
        YsdkLog.debug("YSDK_DOCTOR", "handleIntent");
        if (ShareManager.getInstance()
                .checkWXCallBack(intent)) {
            YsdkLog.debug("YSDK_LOGIN_CORE", "handleIntent wx share");
        } else {
            YsdkLog.debug("YSDK_LOGIN_CORE", MessageFormatter.newBuilder("handleIntent ")
                    .append(intent == null).toString());
            LoginCore.getInstance().handleIntent(intent);
        }
    }

    /**
     * Returns early when already initialized. LoginConfigUi.init and DeviceUtils.getModel run even
     * when no Activity is set, and then the call returns. currentActivity must come from onCreate,
     * onResume or setLoginActivity first. Because initSdk swallows failures, the steps below still
     * run after a failed initInner, and a later call can retry because inited stays false.
     */
    public void init(boolean autoLogin) {

        if (inited) {
            YsdkLog.error("YSDK_INIT", "ysdk had init");
            return;
        }
        LoginConfigUi.getInstance()
                .init();
        DeviceUtils.getModel();
        if (currentActivity == null) {
            YsdkLog.error("YSDK_DOCTOR", "YSDK init : activity is null");
            return;
        }
        this.autoLogin = autoLogin;
        //默认配置Login UI
        YSDKLoginManager.getInstance()
                .configLoginUi(new LoginUiConfig());
        initSdk(currentActivity);
        long userTipsStartTime = System.currentTimeMillis();
        TaskScheduler.getInstance()
                .schedule(new InitCallbackTask());
        if (isDebugEnabled()) {
            UserTipsManager.initDebug();
        }
        UserTipsManager.requestTips();
        userTipsStartTime = System.currentTimeMillis() - userTipsStartTime;
        logInit("UserTips : " + userTipsStartTime);
        //检查防沉迷开关
        antiAddictionSwitch = ConfigReader.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
        Log.d("YSDK", "onCreate end");
        // Registered last, so login notifications arriving before init completes reach no listener
        // from this class.
        LoginCore.setInnerLoginListener(new LoginNotifyListener());
    }

    /**
     * 判断是否为mainActivity
     *
     * @return true为mainActivity
     * false或者mainActivity为空
     */
    public boolean isMainActivity(Activity activity) {

        // Compares the fully qualified class name exactly. A subclass or a differently named class
        // never matches, and an unset name makes every Activity fail.
        if (activity == null || TextUtils.isEmpty(mainActivityName)) {
            return false;
        }
        return activity.getClass()
                .getName()
                .equals(mainActivityName);
    }

    public boolean checkPermission(String permission) {

        return FrameworkManager.getInstance()
                .checkPermission(permission);
    }

    /**
     * soPath is built only for the debug log. System.loadLibrary takes the bare name, so "foo"
     * resolves to libfoo.so in the library path.
     */
    public void loadNativeLibrary(String soName) {

        String soPath = MessageFormatter.appendAndBuild(new StringBuilder().append(getApplicationContext().getApplicationInfo().nativeLibraryDir), File.separator, soName);
        YsdkLog.debug("YSDK", "soPath = " + soPath);
        System.loadLibrary(soName);
    }

    /**
     * 是否打印调试信息
     */
    public boolean isDebugEnabled() {

        return debugEnabled;
    }

    /**
     * 设置登录UI
     */
    public void setLoginUiEnabled(boolean enabled) {

        loginUiEnabled = enabled;
        if (inited) {
            DeviceUtils.setEnabled(enabled);
        }
    }

    /**
     * 是否为登录页面
     */
    public boolean isLoginActivity() {

        Activity activity = this.currentActivity;
        if (activity == null) {
            return false;
        }
        return isLoginActivity(activity);
    }

    /**
     * Checks run in order, and each match records a matchType in PermissionHelper. If neither
     * activity name is configured, any Activity, even null, counts with type 1. Otherwise an exact
     * icon-activity name match gives type 2 and a main-activity match gives type 3. For example,
     * with an empty icon name and main name "com.x.Main", an Activity of class com.x.Main returns
     * true with type 3. Anything else is decided by PermissionHelper.
     */
    public boolean isLoginActivity(Activity activity) {

        if (TextUtils.isEmpty(iconGameActivityName) && TextUtils.isEmpty(mainActivityName)) {
            PermissionHelper.getInstance().matchType = 1;
            return true;
        }
        if (activity == null) {
            return false;
        }
        if (activity.getClass()
                .getName()
                .equals(iconGameActivityName)) {
            PermissionHelper.getInstance().matchType = 2;
            return true;
        }
        //判断是否主界面
        if (isMainActivity(activity)) {
            PermissionHelper.getInstance().matchType = 3;
            return true;
        }
        return PermissionHelper.getInstance().isLoginActivity(activity);
    }

    /**
     * 平台是否安装
     */
    public boolean isPlatformInstalled(ePlatform platform) {

        Application applicationContext = getApplicationContext();
        if (applicationContext == null) {
            return false;
        }
        String pkgName = null;
        if (platform == ePlatform.WX) {
            pkgName = "com.tencent.mm";
        } else if (platform == ePlatform.QQ) {
            pkgName = "com.tencent.mobileqq";
        } else if (platform == ePlatform.MyApp) {
            pkgName = "com.tencent.android.qqdownloader";
        } else {
            return false;
        }
        boolean pkgInstall = AppInstallChecker.isInstalled(applicationContext, pkgName);
        return pkgInstall;
    }

    /**
     * 获取当前Activity
     */
    public Activity getCurrentActivity() {

        return currentActivity;
    }

    /**
     * 防沉迷是否开启
     */
    public int getAntiAddictionSwitch() {

        return antiAddictionSwitch;
    }

    /**
     * The log shows the previous name, because it runs before the assignment. An empty name is
     * logged as an error but still stored, which makes isMainActivity false for every Activity.
     */
    public void setMainActivity(String activityName) {

        YsdkLog.debug("YSDK", MessageFormatter.newBuilder("mainActivity ")
                .append(mainActivityName).toString());
        if (TextUtils.isEmpty(activityName)) {
            YsdkLog.error("YSDK", "setMainActivity null");
        }
        this.mainActivityName = activityName;
    }

    /**
     * 获得包名
     */
    public String getPackageName2() {

        if (!TextUtils.isEmpty(customPackageName)) {
            return customPackageName;
        }
        return YsdkManager.getInstance()
                .getApplicationContext()
                .getPackageName();
    }

    /**
     * Activity onCreate时调用
     */
    public void onCreate(Activity activity) {

        YsdkLog.debug("YSDK_DOCTOR", "onCreate start");
        currentActivity = activity;
        YsdkLog.debug("YSDK", activity.toString());
        if (!configLoaded) {
            ConfigReader.load();
            int flags = application.getApplicationInfo().flags;
            qqAppId = ConfigReader.getString("QQ_APP_ID", "");
            wxAppId = ConfigReader.getString("WX_APP_ID", "");
            offerId = ConfigReader.getString("OFFER_ID", "");
            iconGameActivityName = ConfigReader.getString("YSDK_ICON_GAME_ACTIVITY", "");
            //初始化DEBUG配置
            initDebugConfig();
            YsdkLog.debug("YSDK", MessageFormatter.newBuilder("YSDK Version:")
                    .append(getSdkVersion()).toString());
            YsdkLog.debug("YSDK", "YSDK Host Version:" + hostVersion);
            YsdkLog.debug("YSDK", "YSDK TAG:" + getSdkTag());
            YsdkLog.debug("YSDK", "YSDK SO:" + NativeInfo.getSoInfo());
            configLoaded = true;
        }
    }

    public Application getApp() {

        return application;
    }

    /**
     * Ignored before init; afterwards only the lifecycle manager is told.
     */
    public void onDestroy(Activity activity) {

        if (!inited) {
            return;
        }
        YsdkLog.debug("YSDK_DOCTOR", MessageFormatter.newBuilder("YSDK onDestroy:")
                .append(activity.toString()).toString());
        ActivityLifecycleManager.getInstance()
                .onDestroy(activity);
    }

    public Application getApplicationContext() {

        return application;
    }

    /**
     * Ignored before init. Otherwise the pause goes to LoginCore, the lifecycle manager and the
     * browser callbacks, in that order.
     */
    public void onPause(Activity activity) {

        if (!inited) {
            return;
        }

        YsdkLog.debug("YSDK_DOCTOR", MessageFormatter.newBuilder("onPause:")
                .append(activity.toString()).toString());
        long pause = System.currentTimeMillis() / 1000;

        LoginCore.getInstance()
                .onPause(activity);
        ActivityLifecycleManager.getInstance()
                .onPause(activity);

        BrowserCallbacks.onPause();
    }

    public String getDomain() {

        return FrameworkManager.getInstance()
                .getDomain();
    }

    /**
     * 每次activity OnResume就调用
     */
    public void onResume(Activity activity) {

        currentActivity = activity;
        if (!inited) {
            return;
        }

        YsdkLog.debug("YSDK_DOCTOR", MessageFormatter.newBuilder("onResume:")
                .append(activity.toString()).toString());
        LoginCore.getInstance()
                .onResume(activity);
        ActivityLifecycleManager.getInstance()
                .onResume(activity);

        BrowserCallbacks.onResume();
    }

    /**
     * A non-empty cached value is returned as is. Otherwise the stored domain is kept only if it
     * equals one of the two literal URLs below, and anything else is replaced by YSDK_URL from
     * config. An empty result is not cached, so later calls read storage again.
     */
    public String getDebugUrl() {

        if (!TextUtils.isEmpty(debugUrl)) {
            return debugUrl;
        }
        Object url = LocalStorage.get("key_debug_http_domain", "");
        if (url instanceof String) {
            debugUrl = String.valueOf(url);
        }
        if (debugUrl.equals("https://api.example") || debugUrl.equals("https://api-test.example")) {
        } else {
            debugUrl = ConfigReader.getString("YSDK_URL", "");
        }
        return debugUrl;
    }

    /**
     * 设置登录页面
     */
    public void setLoginActivity(Activity activity) {

        if (!isMainActivity(activity)) {
            YsdkLog.warn("YSDKSystem", MessageFormatter.newBuilder("setLoginActivity is not ")
                    .append(mainActivityName).toString());
        }
        this.currentActivity = activity;
        this.loginActivityRef = new WeakReference<Activity>(activity);
    }

    public ConfigProvider getConfig() {

        return FrameworkManager.getInstance()
                .getConfig();
    }

    public int getLoginType() {

        return FrameworkManager.getInstance()
                .getLoginType();
    }

    public String getLoginToken() {

        return FrameworkManager.getInstance()
                .getLoginToken();
    }

    /**
     * 获取登录Activity
     */
    public Activity getLoginActivity() {

        if (loginActivityRef == null) {
            return null;
        }
        Activity activity = (Activity) loginActivityRef.get();
        if (activity != null) {
            return activity;
        }
        return null;
    }

    public String getMainActivityName() {

        return mainActivityName;
    }

    public String getOfferId() {

        return offerId;
    }

    /**
     * 获取插件Context，如果插件isn't load，那么返回applicationContext。
     */
    public Context getPluginContext() {

        if (pluginInfo != null) {
            Context ctx = pluginInfo.mPluginContext;
            if (ctx != null) {
                return ctx;
            }
        }
        return getApplicationContext();
    }

    public String getQqAppId() {

        return qqAppId;
    }

    public String getSessionId() {

        return FrameworkManager.getInstance()
                .getSessionId();
    }

    /**
     * A fixed tag string, logged in onCreate alongside the SDK version.
     */
    public String getSdkTag() {

        return "Tag_YSDK_1.3.0.11_100";
    }

    public String getSdkVersion() {

        return "2.2.3";
    }

    public String getWxAppId() {

        return wxAppId;
    }

    public boolean isAutoLogin() {

        return autoLogin;
    }

    public boolean isTestMode() {

        return testMode;
    }
}
