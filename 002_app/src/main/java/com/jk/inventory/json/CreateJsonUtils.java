/*
 * Builds the JSON bodies sent to the server for ad requests, ad event reports and initialisation.
 * Each builder fills the same block of device and app fields from DeviceInfo, then adds the fields
 * of its own call. createAdJson also keeps a static list of put ids across calls, so each request
 * reports every id since the last reset. Session id and init server time are read from shared
 * preferences, where ParseJsonUtils.parseInitJson stores them. On a JSONException each builder
 * logs it and returns the object filled up to the failing field.
 */
package com.jk.inventory.json;

import android.content.Context;
import android.text.TextUtils;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.SharedPreferencesUtils;
import com.jk.inventory.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateJsonUtils {
    /**
     * Put ids collected across createAdJson calls. It is created on demand and set to null
     * whenever an empty id arrives, which starts a new collection.
     */
    public static ArrayList<String> sdkPutIdsList;


    public static JSONObject createAdJson(Context context, AdType adType, String sdkPutIds, String requestAdId) {
        if (sdkPutIdsList == null)
            sdkPutIdsList = new ArrayList<>();
        // The id is appended before the emptiness check below, so an empty or null id is also
        // added just before the list is dropped.
        sdkPutIdsList.add(sdkPutIds);
        JSONObject object = new JSONObject();
        try {
            object.put("os", 1);
            object.put("imei", DeviceInfo.getImei(context));
            object.put("imsi", "unknow,unknow");
            object.put("androidId", DeviceInfo.getAndroidID(context));
            object.put("androidVersion", DeviceInfo.getAndroidVersion());
            object.put("androidSdk", DeviceInfo.getAndroidSDK());
            object.put("androidAdvertisingId", "");
            object.put("brand", DeviceInfo.getBrand());
            object.put("model", DeviceInfo.getModel());
            object.put("mac", DeviceInfo.getMacAddress(context));
            object.put("ua", DeviceInfo.getUA());
            object.put("netInfo", DeviceInfo.GetNetworkType(context));
            object.put("mah", DeviceInfo.getmAth(context));
            object.put("sdSize", DeviceInfo.getSDCardMemory());
            object.put("romSize", DeviceInfo.getRomMemroy());
            object.put("ramSize", DeviceInfo.getAvailMemory(context));
            object.put("density", DeviceInfo.getDensity(context));
            object.put("densityDpi", DeviceInfo.getDensityDpi(context));
            object.put("cpu", DeviceInfo.getCpuInfo());
            object.put("screenHight", DeviceInfo.getScreenHeight(context));
            object.put("screenWidth", DeviceInfo.getScreenWidth(context));
            object.put("useTime", DeviceInfo.getBootTimes());
            object.put("appName", DeviceInfo.getAppName(context));
            object.put("appVersionName", DeviceInfo.getVersionName(context));
            object.put("appVersionCode", DeviceInfo.getVersionCode(context));
            object.put("appPackageName", DeviceInfo.getPackageName(context));
            object.put("channelKey", DeviceInfo.getmChannelId());
            object.put("appKey", DeviceInfo.getmAppId());
            object.put("sdkVersion", StringUtils.sdkVersion);
            object.put("deviceTime", DeviceInfo.getDate());
            // sessionId and serverTime hold whatever parseInitJson last stored, so an ad request
            // made before a successful init carries no value from the server.
            object.put("sessionId", SharedPreferencesUtils.getSpString(context, StringUtils.sessionId));
            object.put("adStyle", adType.getValues());
            object.put("serverTime", SharedPreferencesUtils.getSpString(context,StringUtils.initserverTime));
            // Example: calls with "A" then "B" send "A" and then "A,B". A following call with ""
            // sends "" and drops the list, so the next call starts again from one id. With a null
            // id, org.json's put removes the key, so sdkPutIds is left out of the body.
            if (TextUtils.isEmpty(sdkPutIds)){
                object.put("sdkPutIds", sdkPutIds);
                sdkPutIdsList = null;
            } else {
                // Every id is followed by a comma, and replaceLast then strips only the trailing
                // one.
                StringBuffer buffer = new StringBuffer();
                for (String id:sdkPutIdsList) {
                    buffer.append(id + ",");
                }
                object.put("sdkPutIds", replaceLast(buffer.toString(),",",""));
            }
            object.put("oaId",DeviceInfo.getOaid());
            object.put("requestAdId",requestAdId);
            LogUtils.d("createAdJson: " + object.toString());
        } catch (JSONException e) {
            LogUtils.d("createInitJson Error:" + e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Builds a pattern that matches regex only where a negative lookahead finds no later match of
     * it, and replaces that one match. (?s) lets the dot in the lookahead run across newlines.
     * Example: "A,B," with "," gives the pattern "(?s),(?!.*?,)", which matches only the final
     * comma and yields "A,B". Both regex and replacement go through Java's regex rules, so
     * metacharacters, $ and backslash must be escaped by the caller.
     */
    public static String replaceLast(String text, String regex, String replacement) {
        return text.replaceFirst("(?s)"+regex+"(?!.*?"+regex+")", replacement);
    }

    /**
     * adBase must be non-null, since its fields are read directly. adCoordinates may be null.
     * Unlike createAdJson, this body has no put ids, and it takes serverTime from the ad record
     * instead of from preferences.
     */
    public static JSONObject createEvenJson(Context context, AdType style,
                                            AdBase adBase, AdCoordinatesBase adCoordinates, int adEvent) {
        JSONObject object = new JSONObject();
        try {
            object.put("os", 1);
            object.put("imei", DeviceInfo.getImei(context));
            object.put("imsi", "unknow,unknow");
            object.put("androidId", DeviceInfo.getAndroidID(context));
            object.put("androidVersion", DeviceInfo.getAndroidVersion());
            object.put("androidSdk", DeviceInfo.getAndroidSDK());
            object.put("androidAdvertisingId", "");
            object.put("brand", DeviceInfo.getBrand());
            object.put("model", DeviceInfo.getModel());
            object.put("mac", DeviceInfo.getMacAddress(context));
            object.put("ua", DeviceInfo.getUA());
            object.put("netInfo", DeviceInfo.GetNetworkType(context));
            object.put("mah", DeviceInfo.getmAth(context));
            object.put("sdSize", DeviceInfo.getSDCardMemory());
            object.put("romSize", DeviceInfo.getRomMemroy());
            object.put("ramSize", DeviceInfo.getAvailMemory(context));
            object.put("density", DeviceInfo.getDensity(context));
            object.put("densityDpi", DeviceInfo.getDensityDpi(context));
            object.put("cpu", DeviceInfo.getCpuInfo());
            object.put("screenHight", DeviceInfo.getScreenHeight(context));
            object.put("screenWidth", DeviceInfo.getScreenWidth(context));
            object.put("useTime", DeviceInfo.getBootTimes());
            object.put("appName", DeviceInfo.getAppName(context));
            object.put("appVersionName", DeviceInfo.getVersionName(context));
            object.put("appVersionCode", DeviceInfo.getVersionCode(context));
            object.put("appPackageName", DeviceInfo.getPackageName(context));
            object.put("channelKey", DeviceInfo.getmChannelId());
            object.put("appKey", DeviceInfo.getmAppId());
            object.put("sdkVersion", StringUtils.sdkVersion);
            object.put("deviceTime", DeviceInfo.getDate());
            object.put("sessionId", SharedPreferencesUtils.getSpString(context, StringUtils.sessionId));
            object.put("adStyle", style.getValues());
            object.put("requestAdId",adBase.requestAdId);
            object.put("adEvent", adEvent);
            // With no coordinates, all four position fields are sent as empty strings. clickX and
            // clickY come from the DOWN values, and upX and upY from the UP values.
            object.put("upX",adCoordinates != null ? adCoordinates.UP_X : "");
            object.put("upY",adCoordinates != null ? adCoordinates.UP_Y : "");
            object.put("clickX",adCoordinates != null ? adCoordinates.DOWN_X : "");
            object.put("clickY",adCoordinates != null ? adCoordinates.DOWN_Y : "");
            object.put("advertId", adBase.advertId);
            object.put("adKey",adBase.adKey);
            object.put("adPostion",adBase.adPostion);
            object.put("adPutId",adBase.adPutId);
            object.put("adType",adBase.adType);
            object.put("adImageUrl","");
            object.put("adUrl",adBase.adUrl);
            object.put("adName",adBase.adName);
            // parseEvenJson overwrites adBase.serverTime from each event response, so each event
            // carries the time returned for this ad's previous event, or the time from the ad
            // response for the first.
            object.put("serverTime",adBase.serverTime);
            object.put("oaId",DeviceInfo.getOaid());
            LogUtils.d("createEvenJson: " + object.toString());
        } catch (JSONException e) {
            LogUtils.d("createInitJson Error:" + e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Init body: it carries the caller's adEvent and jmCode and sends no session id or server
     * time, because the init response is what supplies them.
     */
    public static JSONObject createInitJson(Context context, int adEvent, int jmCode) {
        JSONObject object = new JSONObject();
        try {
            object.put("os", 1);
            object.put("imei", DeviceInfo.getImei(context));
            object.put("imsi", "unknow,unknow");
            object.put("androidId", DeviceInfo.getAndroidID(context));
            object.put("androidVersion", DeviceInfo.getAndroidVersion());
            object.put("androidSdk", DeviceInfo.getAndroidSDK());
            object.put("androidAdvertisingId", "");
            object.put("brand", DeviceInfo.getBrand());
            object.put("model", DeviceInfo.getModel());
            object.put("mac", DeviceInfo.getMacAddress(context));
            object.put("ua", DeviceInfo.getUA());
            object.put("netInfo", DeviceInfo.GetNetworkType(context));
            object.put("mah", DeviceInfo.getmAth(context));
            object.put("sdSize", DeviceInfo.getSDCardMemory());
            object.put("romSize", DeviceInfo.getRomMemroy());
            object.put("ramSize", DeviceInfo.getAvailMemory(context));
            object.put("density", DeviceInfo.getDensity(context));
            object.put("densityDpi", DeviceInfo.getDensityDpi(context));
            object.put("cpu", DeviceInfo.getCpuInfo());
            object.put("screenHight", DeviceInfo.getScreenHeight(context));
            object.put("screenWidth", DeviceInfo.getScreenWidth(context));
            object.put("useTime", DeviceInfo.getBootTimes());
            object.put("appName", DeviceInfo.getAppName(context));
            object.put("appVersionName", DeviceInfo.getVersionName(context));
            object.put("appVersionCode", DeviceInfo.getVersionCode(context));
            object.put("appPackageName", DeviceInfo.getPackageName(context));
            object.put("channelKey", DeviceInfo.getmChannelId());
            object.put("appKey", DeviceInfo.getmAppId());
            object.put("sdkVersion", StringUtils.sdkVersion);
            object.put("deviceTime", DeviceInfo.getDate());
            object.put("adEvent", adEvent);
            object.put("jmCode",jmCode);
            object.put("oaId",DeviceInfo.getOaid());
            LogUtils.d(object.toString());
        } catch (JSONException e) {
            LogUtils.d("createInitJson Error:" + e);
            e.printStackTrace();
        }
        return object;
    }
}
