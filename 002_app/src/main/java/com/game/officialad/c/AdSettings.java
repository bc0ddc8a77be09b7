/*
 * Process-wide store for ad configuration and runtime state, such as medium and app codes,
 * position and platform identifiers, timeouts, retry count and the loaded config JSON. Callers
 * fetch the one shared object through getInstance and read or write fields through accessors or
 * directly, since every field is public. TotalUploader in this document reads its medium code,
 * platform, position type, position code and retry count when building upload records. There is no
 * validation, so each value is stored exactly as given, including null.
 */
package com.game.officialad.c;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class AdSettings {

    /* 媒体 */
    public String mediumCode = null;
    /**
     * Has no setter in this class, so it is only filled by assigning the public field; getAppKey
     * returns null until then.
     */
    public String appKey = null;
    /* 渠道来源 */
    public String channel = null;
    /* 广告平台id */
    public String adSlotId = null;
    /* 设备唯一标识符 */
    public String deviceId = null;
    /* 版本号 */
    public String version = null;

    /**
     * Read through getSdkVersion but never set here; stays null unless assigned directly.
     */
    public String sdkVersion=null;
    /* 国家编码 */
    public String countryCode = null;
    /* 广告位标识符 */
    public String positionName = null;
    /* 域名 */
    public String domain = null;
    /* 链接地址 */
    public String configUrl = null;
    /* 访问token */
    public String token = null;
    /**
     * Like sdkVersion, only readable through a getter; it is written by direct field assignment.
     */
    public String userId = null;
    /* 状态 */
    public String status = "0";
    /* 配置详情 */
    public JsonObject settings = null;
    /**
     * Stored and returned as given; nothing in this class increments it, so it stays 0 until
     * setCount is called.
     */
    public int count = 0;
    /* 上下文 */
    public Context context = null;
    /**
     * Boxed Boolean, so setReady(null) is accepted and getReady then returns null; a caller
     * unboxing it to boolean would throw NullPointerException.
     */
    public Boolean ready = false;
    /* 是否启用 */
    public boolean enabled = false;
    /* 地区类型 */
    public String regionType = "domestic";
    /**
     * Has no accessors and defaults to true, so it is only changed by writing the field.
     */
    public boolean autoPlay = true;
    /* 请求参数 */
    public String requestParams = "";
    public boolean loaded = false;
    /* 扩展 */
    public JSONObject extra;
    /* 额外数据 */
    public String extraData = "";
    /* 广告平台的广告位标识 */
    public String adUnitId = "";
    /* 回话id */
    public String sessionId="";
    /* 超时 */
    public int timeoutMillis = 30000;
    /* 重试次数 */
    public int retryCount = 0;
    /* 广告平台 */
    public int adPlatform = 1;
    /* 广告位类型 */
    public int positionType = 0;
    /* 游戏广告位标识 */
    public String positionCode = "";
    /* 广告数组 */
    public JsonArray adsArray;


    /**
     * Public and non-final, so code can read it before getInstance runs and see null, or replace
     * the shared object outright.
     */
    public static AdSettings instance;

    /**
     * 单例实例
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static AdSettings getInstance() {
        // The null check and the construction both run while holding the class lock, so concurrent
        // first callers still end up sharing a single instance.
        synchronized (AdSettings.class) {
            if (instance == null) {
                synchronized (AdSettings.class)
                {
                    if (instance == null) {
                        instance = new AdSettings();
                    }
                }
            }
            return instance;
        }
    }

    public String getDomain() {
        return domain;
    }
    public JsonArray getAdsArray() { return adsArray; }
    public String getVersion() {
        return version;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Context getContext() {
        return context;
    }
    public boolean isLoaded() {
        return loaded;
    }
    public String getSdkVersion() {
        return sdkVersion;
    }
    public void setReady(Boolean ready) {
        this.ready = ready;
    }
    public void setContext(Context context) {
        this.context = context;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public String getUserId() {
        return userId;
    }
    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    public int getCount() {
        return count;
    }

    public void setMediumCode(String mediumCode) {
        this.mediumCode = mediumCode;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public String getRegionType() {
        return regionType;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }
    /**
     * No range check; zero or negative values are stored as is. The default 30000 is in
     * milliseconds, i.e. 30 seconds.
     */
    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public JsonObject getSettings() {
        return settings;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * TotalUploader.uploadTotal sends data only when this value is exactly 1; with the default 0,
     * or any other value such as 2, uploads are skipped.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getChannel() {
        return channel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    /**
     * Returned as a string, starting at "0"; no setter exists, so it changes only by direct field
     * assignment.
     */
    public String getStatus() {
        return status;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Defaults to 1 and is copied into each upload record as AdPlatform.
     */
    public int getAdPlatform() {
        return adPlatform;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public int getPositionType() {
        return positionType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getToken() {
        return token;
    }

    public String getMediumCode() {
        return mediumCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getPositionName() {
        return positionName;
    }

    public JSONObject getExtra() {
        return extra;
    }
    public int getTimeoutMillis() {
        return timeoutMillis;
    }
    public Boolean getReady() {
        return ready;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSessionId() {
        return sessionId;
    }
    public String getDeviceId() {
        return deviceId;
    }
}
