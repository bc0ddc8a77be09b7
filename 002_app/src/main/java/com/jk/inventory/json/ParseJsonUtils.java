/*
 * Parses the server's JSON responses into app objects and shared-preference values. Each network
 * response wraps its payload in a "result" field, whose value is read as text and parsed a second
 * time. parseInitJson stores the session id and server time that CreateJsonUtils later sends.
 * parseAdJson and parseCacheAdJson build an AdBase, and parseEvenJson refreshes the server time
 * and, for clicks, updates AdApkDao. Any missing or mistyped key makes the first three return null
 * and makes parseEvenJson do nothing more.
 */
package com.jk.inventory.json;

import android.content.Context;

import com.jk.inventory.SQLite.AdApkDao;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdInitBase;
import com.jk.inventory.utils.SharedPreferencesUtils;
import com.jk.inventory.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonUtils {
    /**
     * Returns null on any parse error. Callers must check for null before reading jiumenInit or
     * jmVectorId.
     */
    public static AdInitBase parseInitJson(String json, Context context) {
        AdInitBase initBase = new AdInitBase();
        String object = null;
        try {
            object = new JSONObject(json).getString("result");
            JSONObject jsonObject = new JSONObject(object);
            initBase.jiumenInit = jsonObject.getBoolean("jiumenInit");
            initBase.jmVectorId = jsonObject.getString("jmVectorId");
            // Preferences are written in order. If "serverTime" is missing, the new sessionId has
            // already been stored even though null is returned.
            SharedPreferencesUtils.putSpString(context,StringUtils.sessionId,jsonObject.getString("sessionId"));
            SharedPreferencesUtils.putSpString(context,StringUtils.initserverTime,jsonObject.getString("serverTime"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return initBase;
    }

    public static AdBase parseAdJson(String json, Context context) {
        AdBase adBase = new AdBase();
        try {
            JSONObject object = new JSONObject(json);
            String result = object.getString("result");
            JSONArray array = new JSONArray(result);
            // Only the first ad in the array is used. An empty array throws and so returns null.
            Object ad = array.get(0);
            String adJson = ad.toString();
            JSONObject adObject = new JSONObject(adJson);
            adBase.accessWay = adObject.getString("accessWay");
            adBase.adKey = adObject.getString("adKey");
            adBase.adMark = adObject.getString("adMark");
            adBase.adMaterialUrl = adObject.getString("adMaterialUrl");
            adBase.adName = adObject.getString("adName");
            adBase.adPostion = adObject.getInt("adPostion");
            adBase.adProviderId = adObject.getInt("adProviderId");
            adBase.adProviderName = adObject.getString("adProviderName");
            adBase.adPutId = adObject.getInt("adPutId");
            adBase.adStyle = adObject.getInt("adStyle");
            adBase.adType = adObject.getInt("adType");
            adBase.adUrl = adObject.getString("adUrl");
            adBase.advertId = adObject.getInt("advertId");
            adBase.apkName = adObject.getString("apkName");
            adBase.platformType = adObject.getInt("platformType");
            adBase.requestAdId = adObject.getString("requestAdId");
            adBase.videoMd5 = adObject.getString("videoMd5");
            adBase.posid = adObject.getString("posid");
            // cscreenType is optional here and keeps AdBase's default when absent.
            if (adObject.has("cscreenType") ) {
                adBase.cscreenType = adObject.getInt("cscreenType");
            }
            // A missing serverPutIds becomes "". JMVideo's isEmpty check reads that as no fallback
            // ad, so it reports show failure.
            if (adObject.has("serverPutIds")) {
                adBase.serverPutIds = adObject.getString("serverPutIds");
            } else {
                adBase.serverPutIds = "";
            }
            adBase.serverTime = adObject.getString("serverTime");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return adBase;
    }

    /**
     * Reads a bare ad object with no "result" wrapper. Unlike parseAdJson, cscreenType is
     * required, so a missing one returns null, and posid and serverPutIds are not read. serverTime
     * comes from the caller instead of from the JSON.
     */
    public static AdBase parseCacheAdJson(String json,String serverTime, Context context){
        AdBase adBase = new AdBase();
        try {
            JSONObject adObject = new JSONObject(json);
            adBase.accessWay = adObject.getString("accessWay");
            adBase.adKey = adObject.getString("adKey");
            adBase.adMark = adObject.getString("adMark");
            adBase.adMaterialUrl = adObject.getString("adMaterialUrl");
            adBase.adName = adObject.getString("adName");
            adBase.adPostion = adObject.getInt("adPostion");
            adBase.adProviderId = adObject.getInt("adProviderId");
            adBase.adProviderName = adObject.getString("adProviderName");
            adBase.adPutId = adObject.getInt("adPutId");
            adBase.adStyle = adObject.getInt("adStyle");
            adBase.adType = adObject.getInt("adType");
            adBase.adUrl = adObject.getString("adUrl");
            adBase.advertId = adObject.getInt("advertId");
            adBase.apkName = adObject.getString("apkName");
            adBase.platformType = adObject.getInt("platformType");
            adBase.requestAdId = adObject.getString("requestAdId");
            adBase.videoMd5 = adObject.getString("videoMd5");
            adBase.cscreenType = adObject.getInt("cscreenType");
            adBase.serverTime = serverTime;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return adBase;
    }

    public static void parseEvenJson(String json, AdBase base, Context context) {
        try {
            JSONObject object = new JSONObject(json);
            String result = object.getString("result");
            JSONObject jsonObject = new JSONObject(result);
            // All three keys are read before anything is written, so a response missing any of
            // them changes neither preferences nor base.
            String serverTime = jsonObject.getString("serverTime");
            String requstAdId = jsonObject.getString("requestAdId");
            int adEven = jsonObject.getInt("adEvent");
            // Stored under StringUtils.serverTime, a different key from the init time that
            // CreateJsonUtils reads for ad requests.
            SharedPreferencesUtils.putSpString(context, StringUtils.serverTime,serverTime);
            base.serverTime = serverTime;
            // Only click events update AdApkDao, using the request id and time from the response
            // rather than from base.
            if (adEven == StringUtils.ADEVEN_AD_CLICK){
               new AdApkDao(context).updateData(requstAdId,serverTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
