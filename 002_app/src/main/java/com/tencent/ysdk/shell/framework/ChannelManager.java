/*
 * Process-wide record of the app's channel id, signature, version code and platform type, filled
 * by init from a running activity. The channel id comes from the APK comment read through
 * ApkReader and defaults to 00000000. getChannelId can instead return a channel id from
 * CloudEnvChecker. It does so when the chosen remote switch is enabled and the cloud environment
 * check passes.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.apk.ApkReader;
import com.tencent.ysdk.shell.framework.pkg.ActivityUtils;
import com.tencent.ysdk.shell.framework.platform.PlatformType;

import inner.sdk.core.impl.base.log.Logger2;
import inner.sdk.core.impl.base.util.SignUtils;
import inner.sdk.core.impl.module.config.remote.ConfigStore;
import inner.sdk.core.impl.module.config.remote.SwitchConfig;
import inner.sdk.core.impl.module.user.report.cloud.CloudEnvChecker;

import java.io.IOException;
import java.util.Map;

public class ChannelManager {

    public static volatile ChannelManager instance;

    /**
     * Both channel fields start at the default 00000000 and are set together by initChannel.
     */
    public String channelId = "00000000";
    public String apkChannelId = "00000000";
    public String appSign = "";
    public int versionCode = 0;
    public PlatformType platformType = PlatformType.SENSOR;

    /**
     * An empty map, or one with none of the three keys, falls back to SwitchConfig.DEFAULT. For
     * example, with entries for appid (disabled) and all (enabled), the appid entry is chosen and
     * this returns false without calling the cloud check.
     */
    private boolean shouldUseCloudChannel() {
        Map switches = ConfigStore.getInstance().switchMap;
        SwitchConfig accountConfig;
        // the most specific configured scope wins: openid, then appid, then all
        if (switches.isEmpty()) {
            accountConfig = SwitchConfig.DEFAULT;
        } else if (switches.containsKey("openid")) {
            accountConfig = (SwitchConfig) switches.get("openid");
        } else if (switches.containsKey("appid")) {
            accountConfig = (SwitchConfig) switches.get("appid");
        } else if (switches.containsKey("all")) {
            accountConfig = (SwitchConfig) switches.get("all");
        } else {
            accountConfig = SwitchConfig.DEFAULT;
        }
        return accountConfig.enabled && CloudEnvChecker.getInstance().isCloudEnv();
    }

    /**
     * Returns 0 when the package manager or package info is unavailable or the lookup throws.
     */
    private int readVersionCode(Activity activity) {

        String packageName = ActivityUtils.getPackageName(activity);
        int versionCode = 0;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm != null ? pm.getPackageInfo(packageName, 0) : null;
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * Uses the APK comment as the channel id when it is non-empty and also stores it in
     * apkChannelId; an empty comment or a read error yields 00000000.
     */
    private String readApkChannel(Activity activity) {
        String apkPath = activity.getPackageCodePath();
        try {
            String comment = ApkReader.readComment(apkPath);
            Logger2.debug("Comment: " + comment);
            if (!TextUtils.isEmpty(comment)) {
                apkChannelId = comment;
                return apkChannelId;
            }
        } catch (IOException e) {
            Logger2.info("Read apk file for channelId Error");
        }
        return "00000000";
    }

    private void initChannel(Activity activity) {
        channelId = apkChannelId = readApkChannel(activity);
    }

    private String readAppSign(Activity activity) {
        return SignUtils.getSignature(activity, ActivityUtils.getPackageName(activity));
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Treats null, empty and 00000000 as the default channel; only a non-default id is logged.
     */
    public boolean isDefaultChannel(String channelId) {
        if (TextUtils.isEmpty(channelId) || channelId.equals("00000000")) {
            return true;
        }
        Logger2.log("YSDKGame", "reg channel is not default");
        return false;
    }

    /**
     * In cloud mode this prefers the cloud channel and falls back to the APK channel when the
     * cloud value is empty; otherwise it returns the channel set by init, which is 00000000 before
     * init runs.
     */
    public String getChannelId() {
        if (shouldUseCloudChannel()) {
            String cloudChannelId = CloudEnvChecker.getInstance().getCloudChannelId();
            return TextUtils.isEmpty(cloudChannelId)?apkChannelId:cloudChannelId;
        }
        return channelId;
    }

    /**
     * Must run before the getters return real values. The platform type is parsed from the value
     * that ActivityUtils.getActivityInfoValue reads for this activity's class, under the package
     * of YsdkCore's context. If that lookup throws NameNotFoundException, the earlier platformType
     * is kept, which is SENSOR by default.
     */
    public void init(Activity activity) {
        initChannel(activity);
        appSign = readAppSign(activity);
        versionCode = readVersionCode(activity);

        //初始化platformType
        String packageName = ActivityUtils.getPackageName(YsdkCore.getInstance().getContext());
        try {
            platformType = PlatformType.fromValue(ActivityUtils.getActivityInfoValue(activity, packageName, activity.getClass().getName()));
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logException("YSDKGame", e);
        }
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    /**
     * 应用版本号
     *
     * @return 应用版本号，return versionCode
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * 应用签名
     *
     * @return 签名
     */
    public String getAppSign() {
        return appSign;
    }

    public String getApkChannelId(){
        return apkChannelId;
    }
}
