/*
 * Runs YSDK login inside a cloud-game environment by wrapping CgSdk and reading settings from
 * Android system properties. The constructor takes two loopers from YsdkManager for the login
 * handlers, then registers cgEventListener with CgSdk and initializes it. cgSdkReady records
 * whether that initialization succeeded. Each login entry point posts a message, and the handler
 * calls loginAsync, which starts the route for cgInfo's login mode with loginCallback. The
 * callback builds a FreeLoginRet, and notifyLoginRet stores it as lastLoginRet and passes a copy
 * to the game's listener. CgSdk client events are queued and run one at a time on a single-thread
 * executor.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.gamematrixsdk.CgSdkEvent;
import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YsdkManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeLoginUserModule extends BaseUserModule implements UserLoginApi, CloudUserApi {

    /**
     * Registered with CgSdk in registerCgEvent. Client events are wrapped by eventQueue and run on
     * the single-thread executor, so they leave the callback thread and run in arrival order.
     * Cloud and device info are only logged.
     */
    private CgSdkEvent cgEventListener = new CgSdkEvent() {
        @Override
        public void onClientEvent(String event) {
            YsdkLog.i("YSDK_CG_LOGIN", "onClientEvent event is null " + (event == null));

            try {
                // Field initializers all run before the constructor body reaches registerCgEvent,
                // so eventQueue is already assigned when an event arrives through this listener.
                EventQueue eventQueue = FreeLoginUserModule.this.eventQueue;
                final QueuedEvent queuedEvent = eventQueue.createEvent(event);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        queuedEvent.execute();
                    }
                });
            } catch (Exception e) {
                YsdkLog.e("YSDK_CG_LOGIN", e.getMessage());
            }


        }

        public void onCloudInfo(CloudInfo cloudInfo) {
            YsdkLog.i("YSDK_CG_LOGIN", "onCloudInfo cloudInfo is null " + (cloudInfo == null));
            if (cloudInfo == null) {
                return;
            }
            YsdkLog.i("YSDK_CG_LOGIN",
                    "onDeviceInfo: " + ("deviceId= " + cloudInfo.deviceId + "identity= "
                            + cloudInfo.identity));
        }

        public void onDeviceInfo(DeviceInfo deviceInfo) {
            YsdkLog.i("YSDK_CG_LOGIN", "onDeviceInfo deviceInfo is null " + (deviceInfo == null));
            if (deviceInfo == null) {
                return;
            }
            YsdkLog.i("YSDK_CG_LOGIN",
                    "onDeviceInfo: " + ("qimei= " + deviceInfo.qimei + "imei= "
                            + deviceInfo.imei + "type= " + deviceInfo.type + "uevent= " + deviceInfo.uevent + "extra= "
                            + deviceInfo.extra));
        }
    };
    /**
     * Set by setListener. notifyLoginRet skips the notification while this is null.
     */
    private UserListener               listener;
    /**
     * Replaced by launch and setCgInfo and read by loginAsync and loginCallback, so it must be set
     * before a login message is handled.
     */
    private CgInfo                     cgInfo = new CgInfo();

    /**
     * These are cached lazily by the getters below. An empty value counts as not cached, so an
     * empty property is read again on the next call.
     */
    private String                platformId;
    private String                linkId;
    private String                clientOfferId;
    private String                clientOpenId;
    private String                cloudBizId;

    /**
     * Holds the last result given to notifyLoginRet. logout clears it, and getLoginRecord fills it
     * with a placeholder when it is null.
     */
    private UserLoginRet          lastLoginRet;
    /**
     * Rebuilt under the class lock whenever cgInfo changes. logout marks it stopped, and
     * loginCallback marks it finished and checks isValid.
     */
    private LoginHelper loginHelper = new LoginHelper(cgInfo);
    private CgLoginSupporter cgLoginSupporter;

    private EventQueue        eventQueue = new EventQueue();

    /**
     * cgInitDone is set after the register-and-init attempt even when init fails, and cgSdkReady
     * holds the init result. If register itself throws, neither is set, so a later
     * initCgSdkIfNeeded call tries again.
     */
    private AtomicBoolean cgInitDone = new AtomicBoolean(false);
    private AtomicBoolean cgSdkReady = new AtomicBoolean(false);

    /**
     * Single thread, so queued CgSdk events never run concurrently with each other.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Both handlers must exist before any login call posts to them. LOGIN messages go to the
     * handler on looper 0 and BG_LOGIN messages to the one on looper 1.
     */
    public FreeLoginUserModule() {
        super.initBase();
        SdkLog.info("FreeLoginUserModule init start");
        Looper looper = YsdkManager.getInstance().getLooper(0);
        loginHandler = new LoginHandler(looper);
        Looper looperBg = YsdkManager.getInstance().getLooper(1);
        bgLoginHandler = new BgLoginHandler(looperBg);
        initCgSdkIfNeeded();
        SdkLog.info("FreeLoginUserModule init finish");
    }


    /**
     * Catching UnsatisfiedLinkError and NoSuchMethodError as well as Exception makes a missing
     * native library or a CgSdk without this method read as not cloud, instead of crashing.
     */
    @Override
    public boolean isCloudEnv() {
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            return cgSdk.isCloudGameEnv();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            return false;
        }

    }

    /**
     * Maps QQ, WX and Phone to CgSdk channel names. Any other platform is reported to the listener
     * as a failure with flag 8002, and the method returns false. For supported platforms it only
     * returns whether CgLoginSupporter accepts the channel and starts no login. When the SDK is
     * not ready it returns false without notifying.
     */
    @Override
    public boolean loginWith(ePlatform loginPlatform) {
        YsdkLog.i("YSDK_CG_LOGIN", "loginWith " + loginPlatform.pfStr());
        String cgLoginChannel;

        switch (loginPlatform) {
            case QQ:
                cgLoginChannel = "qq";
                break;
            case WX:
                cgLoginChannel = "wechat";
                break;
            case Phone:
                cgLoginChannel = "phone";
                break;
            default:
                FreeLoginRet freeLoginRet = new FreeLoginRet();
                freeLoginRet.ret = -1;
                freeLoginRet.flag = 8002;
                freeLoginRet.msg = "暂不支持此" + loginPlatform.pfStr() + "类型的平台登录";
                notifyLoginRet(freeLoginRet);
                return false;
        }

        boolean isSupportCgLogin;
        try {
            if (!cgSdkReady.get()) {
                YsdkLog.e("YSDK_CG_LOGIN", "loginWith but cgSdk not init succ");
                return false;
            }
            if (cgLoginSupporter == null) {
                cgLoginSupporter = new CgLoginSupporter();
            }
            isSupportCgLogin = cgLoginSupporter.isSupported(cgLoginChannel);
            YsdkLog.i("YSDK_CG_LOGIN", "loginWith finish isSupportCgLogin= " + isSupportCgLogin);
            return isSupportCgLogin;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.warn("loginWith " + e.getMessage());
            return false;
        }
    }

    /**
     * Uses the default "true", so H5 pay is allowed unless the property holds some other value.
     * The comparison is exact: "false", "1" or "TRUE" all give false.
     */
    @Override
    public boolean canUseH5Pay() {
        String res = DeviceUtils.getSysProperty("javaprop.ysdk.canuseh5pay", "true");
        YsdkLog.i("YSDK_CG_LOGIN", "canUseH5Pay= " + res);
        return "true".equals(res);
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) by reflection. The method is
     * static, so the Class object passed as receiver is ignored. Any reflection or invocation
     * failure is logged, and defaultValue is returned.
     */
    @SuppressWarnings("static-access")
    public static String getSysProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            YsdkLog.e("YSDK_CG_LOGIN", "getSysProperty fail " + e.getMessage());
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The empty default makes parseInt throw, so a missing or non-numeric property yields 0. For
     * example, "7" gives 7 and "" gives 0.
     */
    @Override
    public int getSupportLoginPlatforms() {
        int loginPlatforms;
        try {
            String temp = getSysProperty("javaprop.ysdk.loginplatforms", "");
            loginPlatforms = Integer.parseInt(temp);
        } catch (Exception e) {
            loginPlatforms = 0;
            YsdkLog.e("YSDK_CG_LOGIN", "getLoginPlatforms fail " + e.getMessage());
        }
        YsdkLog.i("YSDK_CG_LOGIN", "getLoginPlatforms loginPlatforms " + loginPlatforms);

        return loginPlatforms;
    }

    /**
     * Forwards only after a successful CgSdk init. Otherwise the event is logged as an error and
     * dropped.
     */
    @Override
    public void sendGameEvent(String eventStr) {
        SdkLog.info("sendGameEvent");
        try {
            if (!cgSdkReady.get()) {
                YsdkLog.e("YSDK_CG_LOGIN", "cgSdk init fail");
                return;
            }
            CgSdk cgSdk = CgSdk.getInstance();
            cgSdk.sendGameEvent(eventStr);
            SdkLog.info("sendGameEvent finish");
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.error("sendGameEvent " + e.getMessage());
        }

    }

    /**
     * Caches the property in clientOpenId. A null read returns "" without failing, and an empty
     * value is read again on the next call.
     */
    @Override
    public String getClientOpenId() {
        String tmpClientOpenId = "";
        YsdkLog.i("YSDK_CG_LOGIN", "getClientOpenId");
        if (!TextUtils.isEmpty(clientOpenId)) {
            return clientOpenId;
        }

        try {
            clientOpenId = getSysProperty("javaprop.client_openid", "");
            YsdkLog.i("YSDK_CG_LOGIN", "clientOfferId= " + clientOfferId);
            if (clientOpenId != null) {
                tmpClientOpenId = clientOpenId;
            }
        } catch (Exception e) {
        }
        return tmpClientOpenId;
    }

    /**
     * Same caching pattern as getClientOpenId, applied to the offer id property.
     */
    @Override
    public String getClientOfferId() {
        String tmpClientOfferId = "";
        YsdkLog.i("YSDK_CG_LOGIN", "getClientOfferId");
        if (!TextUtils.isEmpty(clientOfferId)) {
            return clientOfferId;
        }

        try {
            clientOfferId = getSysProperty("javaprop.client_offerid", "");
            YsdkLog.i("YSDK_CG_LOGIN", "clientOfferId= " + clientOfferId);
            if (clientOfferId != null) {
                tmpClientOfferId = clientOfferId;
            }
        } catch (Exception e) {
        }
        return tmpClientOfferId;
    }

    /**
     * Returns "" when CgSdk is missing, reports a non-cloud environment, or throws. Unlike the
     * other id getters, the channel id is read fresh each time and not cached.
     */
    @Override
    public String getCloudChannelId() {
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            if (cgSdk == null) {
                return "";
            }
            if (cgSdk.isCloudGameEnv()) {
                return getCloudChannelIdInner();
            } else {
                return "";
            }
        } catch (UnsatisfiedLinkError e) {
            return "";
        } catch (Exception e) {
            return "";

        }
    }

    private String getCloudChannelIdInner() {
        String cloudChannelId = "";
        try {
            String c = "vendor.ysdk.channel";
            // This reads the property through android.os.SystemProperties, like the other
            // getters. A null value becomes "".
            cloudChannelId = getSysProperty(c, "");
            YsdkLog.i("YSDK_CG_LOGIN", "cloudChannelId= " + cloudChannelId);
            return cloudChannelId == null ? "" : cloudChannelId;
        } catch (Exception e) {
            YsdkLog.e("YSDK_CG_LOGIN", "getCloudChannelIdInner exception " + e.getMessage());
            return "";
        }
    }

    /**
     * Reads the platform id only in a cloud-game environment. Any error, including a missing
     * native library, falls through to the final "".
     */
    @Override
    public String getCloudPlatformId() {
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            if (cgSdk.isCloudGameEnv()) {
                return getCloudPlatformIdInner();
            } else {
                return "";
            }

        } catch (UnsatisfiedLinkError e) {

        } catch (Exception e1) {

        }
        return "";
    }

    /**
     * Stores the property in platformId even when it is empty. The isEmpty check above means only
     * a non-empty value is actually reused.
     */
    private String getCloudPlatformIdInner() {
        String result = "";
        YsdkLog.i("YSDK_CG_LOGIN", "getCloudPlatformIdInner");
        if (!TextUtils.isEmpty(platformId)) {
            return platformId;
        }
        String tmpPlatformId = "";
        try {
            String c = "javaprop.platformid";
            tmpPlatformId = getSysProperty(c, "");
            platformId = tmpPlatformId;
            YsdkLog.i("YSDK_CG_LOGIN", "platformId= " + platformId);
            if (tmpPlatformId != null) {
                result = tmpPlatformId;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Unlike getCloudPlatformId and getLinkId, this reads the property without first checking
     * isCloudGameEnv.
     */
    @Override
    public String getCloudBizId() {
        String result = "";
        YsdkLog.i("YSDK_CG_LOGIN", "getCloudBizId");
        if (!TextUtils.isEmpty(cloudBizId)) {
            return cloudBizId;
        }
        String tmpCloudBizId = "";
        try {
            String c = "javaprop.gamematrix.bizid";
            tmpCloudBizId = getSysProperty(c, "");
            cloudBizId = tmpCloudBizId;
            YsdkLog.i("YSDK_CG_LOGIN", "getCloudBizId= " + cloudBizId);
            if (tmpCloudBizId != null) {
                result = tmpCloudBizId;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Outside a cloud-game environment it returns "" without touching linkId, so every later call
     * checks the environment again.
     */
    @Override
    public String getLinkId() {
        String result = "";
        if (!TextUtils.isEmpty(linkId)) {
            return linkId;
        }
        String tmpLinkId = "";
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            if (cgSdk.isCloudGameEnv()) {
                String c = "javaprop.linkid";
                tmpLinkId = getSysProperty(c, "");
                linkId = tmpLinkId;
                if (tmpLinkId != null) {
                    result = tmpLinkId;
                }
            }
        } catch (Exception | UnsatisfiedLinkError e) {

        }
        return result;
    }

    /**
     * The operations below that return null or do nothing are unsupported in this module; they
     * only log a warning.
     */
    @Override
    public Object getPlatformObject() {
        YsdkLog.w("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
        return null;
    }

    /**
     * Posts BG_LOGIN, so loginAsync runs on the looper-1 thread. It differs from loginInternal
     * only in which handler runs it.
     */
    @Override
    public void loginInBackground() {
        YsdkLog.i("YSDK_LOGIN", "Free login OK-login");
        Message message = new Message();
        message.what = BG_LOGIN;
        bgLoginHandler.sendMessage(message);
    }

    /**
     * Posts LOGIN, so loginAsync runs on the looper-0 thread and not on the caller's thread.
     */
    @Override
    public void loginInternal() {
        YsdkLog.i("YSDK_LOGIN", "Free login OK-login");
        Message message = new Message();
        message.what = LOGIN;
        loginHandler.sendMessage(message);
    }

    /**
     * With a null cgInfo it reports a failure with flag 103102. Otherwise LoginRouter chooses the
     * route from the login mode and starts it with loginCallback. The stat report is sent only for
     * CG login modes, after start returns.
     */
    private void loginAsync() {
        SdkLog.info("free login OK-loginAsync");
        Map<String, String> cloudEnvParam = new HashMap<String, String>();
        if (cgInfo == null) {
            YsdkLog.e("YSDK_LOGIN", "cgInfo is null");
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = 1;
            freeLoginRet.flag = 103102;
            freeLoginRet.msg = "cgInfo is null";
            notifyLoginRet(freeLoginRet);
            return;
        }
        cloudEnvParam.put("cloudLoginMode", String.valueOf(cgInfo.getLoginMode()));
        ePlatform platform = cgInfo.getPlatform();
        LoginRouter.forMode(cgInfo.getLoginMode()).start(cgInfo, loginCallback);
        boolean isCgLogin = LoginModeUtils.isCgLoginMode(cgInfo.getLoginMode());
        if (isCgLogin) {
            LoginStatReporter.report(0, "1", platform);
        }
    }

    /**
     * Returns the same instance each time, so a caller's changes to it persist until the next
     * notifyLoginRet or logout. The placeholder has platform 8.
     */
    @Override
    public UserLoginRet getLoginRecord() {
        YsdkLog.i("YSDK", "Free login getLoginRecord");
        if (lastLoginRet == null) {
            lastLoginRet = new UserLoginRet();
            lastLoginRet.platform = 8;
        }
        return lastLoginRet;
    }

    /**
     * The class lock is the same one that launch and setCgInfo hold while replacing loginHelper.
     * The stop flag therefore lands on whichever helper is current, and a later launch replaces it
     * with a new helper.
     */
    @Override
    public void logout() {
        YsdkLog.i("YSDK", "Free logout!");
        lastLoginRet = null;
        synchronized (FreeLoginUserModule.class) {
            loginHelper.setStopped(true);
        }
    }

    @Override
    public void setListener(UserListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back with null, so a waiting caller is not left without a response.
     */
    @Override
    public void queryUserInfo(UserRelationListener listener) {
        YsdkLog.w("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
        if (null != listener) {
            listener.OnRelationNotify(null);
        }
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        YsdkLog.w("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet record) {
        YsdkLog.w("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
    }

    @Override
    public void loginWithLaunchRecord() {
        YsdkLog.w("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
    }

    /**
     * autoLogin is ignored. This behaves the same as loginInternal.
     */
    @Override
    public void loginWithLocalRecord(boolean autoLogin) {
        YsdkLog.i("YSDK_LOGIN", "Free login loginWithLocalRecord");
        Message message = new Message();
        message.what = LOGIN;
        loginHandler.sendMessage(message);
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        YsdkLog.w("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
        return null;
    }

    /**
     * Only logs the activity result and always returns false.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        String STR_DATA;
        if (data != null) {
            STR_DATA = data.toString();
        } else {
            STR_DATA = "null";
        }
        YsdkLog.i("YSDK_LOGIN", "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + STR_DATA);

        return false;
    }

    /**
     * Replaces cgInfo and loginHelper before posting LOGIN, so the handler's loginAsync sees the
     * new info.
     */
    @Override
    public void launch(CgInfo cgInfo) {
        this.cgInfo = cgInfo;
        synchronized (FreeLoginUserModule.class) {
            loginHelper = new LoginHelper(cgInfo);
        }
        SdkLog.error("launch cgInfo= " + cgInfo.toString());
        loginInternal();
    }


    /**
     * Same replacement as launch, but without starting a login.
     */
    @Override
    public void setCgInfo(CgInfo cgInfo) {
        this.cgInfo = cgInfo;
        synchronized (FreeLoginUserModule.class) {
            loginHelper = new LoginHelper(cgInfo);
        }
    }

    /**
     * Skips the work once an init attempt has finished, whether or not that attempt succeeded.
     */
    public void initCgSdkIfNeeded() {
        SdkLog.info("initCGSdk");
        if (cgInitDone.get()) {
            SdkLog.error("cgsdk had init");
            return;
        }
        registerCgEvent();
    }

    /**
     * The listener is registered before init. The init result is then sent back to CgSdk as a game
     * event carrying the SDK and plugin versions.
     */
    private void registerCgEvent() {
        YsdkLog.i("YSDK_CG_LOGIN", "registerCgEvent");
        try {
            CgSdk.getInstance().register(cgEventListener);
            boolean initSucc = initCgSdk();
            cgSdkReady.set(initSucc);
            cgInitDone.set(true);
            sendCgInitResultRemoteEvent();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.error("registerCgEvent " + e.getMessage());
        }

    }

    /**
     * Reports failure as false, including linkage errors, so registerCgEvent can record readiness
     * instead of propagating the error.
     */
    private synchronized boolean initCgSdk() {
        try {
            CgSdk.getInstance().init();
            return true;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.error("initCgSdk " + e.getMessage());
            return false;
        }
    }

    private void sendCgInitResultRemoteEvent() {
        YsdkLog.i("YSDK_CG_LOGIN", "sendYsdkCgInitResultRemoteEvent");
        try {
            RemoteEventBuilder.Builder eventBuilder = new RemoteEventBuilder.Builder();
            RemoteEvent remoteEvent = eventBuilder.setSdkVersion(YsdkManager.getInstance().getSdkVersion())
                    .setPluginVersion(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion())).build();
            CgSdk.getInstance().sendGameEvent(remoteEvent.toJson());
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            SdkLog.error("registerCgEvent " + e.getMessage());
        }

    }

    /**
     * Login routes finish through this callback, which turns their outcome into a FreeLoginRet for
     * the game.
     */
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSucc(CgLoginResult cgLoginResult) {
            SdkLog.error("onLoginSucc loginMode= " + cgLoginResult.getLoginMode()
                    + " , cgInfo= " + cgLoginResult.getCgInfo().toString());
            loginHelper.setFinished(true);
            if (!loginHelper.isValid()) {
                onLoginFail(103102, "cgInfo is invalid");
                return;
            }
            FreeLoginRet freeLoginRet;
            if (LoginModeUtils.isCgLoginMode(cgInfo.getLoginMode())) {
                freeLoginRet = FreeLoginRet.fromCgResult(cgLoginResult);
                YsdkLog.i("YSDK_CG_LOGIN", "freeLoginRet= " + freeLoginRet.toString());
                notifyLoginRet(freeLoginRet);
            } else if (LoginModeUtils.isPlatformFreeLoginMode(cgInfo.getLoginMode())) {
                freeLoginRet = new FreeLoginRet();
                freeLoginRet.ret = 0;
                freeLoginRet.flag = 0;
                freeLoginRet.msg = "platform free login succ!";
                notifyLoginRet(freeLoginRet);
                return;
            } else {
                YsdkLog.e("YSDK_CG_LOGIN", "not support this login mode " + cgInfo.getLoginMode());
                onLoginFail(8004, "not support this login mode " + cgInfo.getLoginMode());
                freeLoginRet = new FreeLoginRet();
                freeLoginRet.ret = -1;
                freeLoginRet.flag = 8004;
            }

            reportFreeLoginEvent(freeLoginRet, cgLoginResult.getTimestamp());
        }

        @Override
        public void onLoginFail(int errCode, String errMsg) {
            loginHelper.setFinished(true);
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = -1;
            freeLoginRet.flag = errCode;
            freeLoginRet.msg = errMsg;
            notifyLoginRet(freeLoginRet);
            HashMap<String, String> map = new HashMap<>();
            map.put("isCloudEnv", "1");
            ReportManager.report(freeLoginRet.ret, "login fail", ePlatform.FreeLogin.val(),
                    freeLoginRet.open_id, map, System.currentTimeMillis() / 1000L, true,
                    ReportLevel.Default, "");
        }
    };


    /**
     * Each handler acts only on its own code and ignores all other messages.
     */
    private static final int LOGIN          = 1;
    private static final int BG_LOGIN       = 2;

    private Handler loginHandler;
    private Handler bgLoginHandler;

    private class LoginHandler extends Handler {

        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOGIN) {
                YsdkLog.i("YSDK_LOGIN", "loginAsync");
                loginAsync();
            }
        }
    }

    private class BgLoginHandler extends Handler {

        public BgLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BG_LOGIN) {
                YsdkLog.i("YSDK_LOGIN", "loginAsync in bg");
                loginAsync();
            }
        }
    }

    /**
     * A null result becomes ret 1 with flag 3104. The original object is stored as lastLoginRet,
     * and the listener receives a separate UserLoginRet filled by copy, with platform set
     * explicitly and token 6's type adjusted.
     */
    private void notifyLoginRet(FreeLoginRet ret) {
        if (null == ret) {
            ret = new FreeLoginRet();
            ret.ret = 1;
            ret.flag = 3104;
            ret.msg = "notify game login ret is null";
        }

        ret.setLoginType(0);
        lastLoginRet = ret;

        UserLoginRet loginRet = new UserLoginRet();
        loginRet.copy(lastLoginRet);
        loginRet.platform = ret.platform;
        // WeChat logins get token type 3, all others type 1
        int tokenType = 1;
        if (loginRet.platform == ePlatform.WX.val()) {
            tokenType = 3;
        }
        loginRet.getTokenByType(6).type = tokenType;
        if (null != listener) {
            listener.OnLoginNotify(loginRet);
        }
    }

    /**
     * Any exception while building the extras is logged, and the report still goes out with
     * whatever entries were added. startTimeMill is passed through unchanged, and loginCallback
     * supplies the CG result's timestamp.
     */
    public static void reportFreeLoginEvent(FreeLoginRet ret, long startTimeMill) {
        YsdkLog.i("reportFreeLoginEvent");

        HashMap<String, String> extraMsg = new HashMap<String, String>();
        try {
            extraMsg.put("isCloudEnv", "1");
            extraMsg.put("isFirst", String.valueOf(ret.getUserType()));
            extraMsg.put("channel", YsdkManager.getInstance().getDomain());
            extraMsg.put("regChannel", ret.getRegChannel());
            extraMsg.put("offerid", YsdkManager.getInstance().getOfferId());
        } catch (Exception e) {
            YsdkLog.i("sandbox", e);
        }

        ReportManager.report("YSDK_User_Login_LocalLogin_FREELOGIN", ret.flag, ret.msg, 7,
                ret.open_id, extraMsg, startTimeMill, true);
    }
}
