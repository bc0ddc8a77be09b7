/*
 * Sends four kinds of requests to the ad server through the shared NetWorkTools queue and turns
 * the replies into SDK state. obtainAdId posts the app version and the current time, stores each
 * returned ad slot id in AdIdProvider, and only then requests the ad config, so a listener hears
 * of config success only after the ids are stored. Either failure reaches the listener as a JSON
 * string holding code and message. obtainPlatformConfig and obtainAgreementConfig write their
 * results into static Constant fields, fall back to AdSdkConfig values or built-in defaults, and
 * call onFinish after those fields are set.
 */
package com.braletor.ads.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.Constant;
import com.braletor.ads.PlatformConfigLoadListener;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.provider.AdIdProvider;
import com.braletor.ads.provider.Provider;
import com.braletor.ads.util.SecretUtil;
import com.braletor.ads.util.SystemUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理广告id请求和广告sdk配置请求
 */
public class HttpHandler {

    private static final String TAG = "LogUtils";
    /**
     * Lazily created shared instance; the first caller's Context is the one kept, and contexts
     * passed on later calls are ignored.
     */
    private static HttpHandler sHttpHandler;
    /**
     * Store for parsed ad ids, taken from the AdIdProvider singleton so other code reading that
     * singleton sees what handleResponse inserts.
     */
    private Provider<Map> mMapProvider;

    public static HttpHandler getInstance(Context context) {
        if (sHttpHandler == null) {
            synchronized (HttpHandler.class) {
                if (sHttpHandler == null) {
                    sHttpHandler = new HttpHandler(context);
                }
            }
        }
        return sHttpHandler;
    }

    private Context mContext;

    public HttpHandler(Context context) {
        this.mContext = context;
        this.mMapProvider = AdIdProvider.getInstance();
    }

    /**
     * 获取广告id
     *
     * @param appId    游戏唯一编号
     */
    public void obtainAdId(String serverId, final int appId, final int platformId, final AdConfigLoadListener adConfigLoadListener) {
        Log.d(TAG, "HttpHandler--obtainAdId");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_id", serverId);
            jsonObject.put("app_version", SystemUtils.getVersionCode(mContext));
            // Seconds, not milliseconds, since the epoch.
            jsonObject.put("client_event_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        // The ids go into the path, so appId 12 with platformId 3 ends in adSwitch/12/3.
        Request request = new Request.Builder("https://api.adserver.example/v1/commonServer/adSwitch/" + appId + "/" + platformId)
                .method(Constant.POST)
                .addBody(body)
                .build();
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String response) {
                // Ids are stored before the config request starts, so code run from the listener's
                // onSuccess can already query them.
                handleResponse(response);
                // Runs even when handleResponse stored nothing, so a malformed id reply does not
                // stop the config from loading.
                obtainAdConfig(appId,platformId, adConfigLoadListener);
            }

            @Override
            public void onFail(String msg, int code) {
                Log.e(TAG, "HttpHandler--obtainAdId error : " + msg);
                if (adConfigLoadListener != null) {
                    // A failed id request skips the config request entirely; the listener gets
                    // only this failure.
                    adConfigLoadListener.onFail(handleObtainAdConfigFail(code,msg));
                }
            }
        });
    }

    /**
     * 解析广告id
     */
    private void handleResponse(String response) {
        Log.e(TAG, "HttpHandler--handleResponse");
        JSONObject jsonObject = null;
        try {
             // If the reply is not JSON or has no "data" object, jsonObject stays null and no ids
             // are inserted.
             jsonObject = new JSONObject(response).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            // Each key under "data" is a slot key whose value holds ad_type and channel_ad; for
            // example {"5":{"ad_type":"2","channel_ad":"abc"}} stores "5" to "abc" in the type "2"
            // map.
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    JSONObject value = jsonObject.getJSONObject(key);
                    String adType = value.getString("ad_type");
                    String adId = value.getString("channel_ad");
                    // Argument order must match AdIdProvider.insert, which reads type, key, id by
                    // position.
                    mMapProvider.insert(new Object[]{adType, key, adId});
                } catch (JSONException e) {
                    // A bad entry is skipped on its own; the other keys are still processed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取广告配置信息
     *
     * @param adConfigLoadListener 广告配置信息获取结果
     */
    private void obtainAdConfig(int appId,int platformId, final AdConfigLoadListener adConfigLoadListener) {
        Log.d(TAG, "HttpHandler--obtainAdConfig");
        Request request = new Request.Builder("https://api.adserver.example/v2/commonServer/getAdConfig/" + appId + "/" + platformId)
                .method(Constant.GET)
                .build();
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {

            @Override
            public void onSuccess(String response) {
                if (adConfigLoadListener != null) {
                    adConfigLoadListener.onSuccess(response);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                Log.e(TAG, "HttpHandler--obtainAdConfig error : " + msg);
                if (adConfigLoadListener != null) {
                    adConfigLoadListener.onFail(handleObtainAdConfigFail(code,msg));
                }
            }
        });
    }

    /**
     * 封装失败信息
     */
    private String handleObtainAdConfigFail(int code, String message) {
        // For code 404 and message "Not Found" this yields a JSON object with code 404 and message
        // "Not Found".
        JSONObject failJsonObject = new JSONObject();
        try {
            failJsonObject.put("code", code);
            failJsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return failJsonObject.toString();
    }

    /**
     * 获取第三方广告平台的广告id
     */
    public void obtainPlatformConfig(final int appId, final int platformId, final PlatformConfigLoadListener listener) {
        // Form-encoded pair list, e.g. appId=12&platformId=3.
        String body = "appId=" + appId + "&platformId=" + platformId;
        Request request = new Request.Builder("https://api.adserver.example/v1/commonServer/getConfigData")
                .method(Constant.POST)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addBody(body)
                .build();
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.i(TAG, "obtainPlatformConfig--获取配置成功");
                    JSONObject jsonObject = new JSONObject(response);
                    // Each optString falls back to the packaged AdSdkConfig value only when the
                    // key is absent from the reply.
                    String platform_ad_app_id = jsonObject.optString("platform_ad_app_id", AdSdkConfig.get("platform_ad_app_id"));
                    String platform_ad_key_id = jsonObject.optString("platform_ad_key_id", AdSdkConfig.get("platform_ad_key_id"));
                    String platform_ad_splash_id = jsonObject.optString("platform_ad_splash_id", AdSdkConfig.get("platform_ad_splash_id"));
                    Constant.CHANNEL_AD_APP_ID = platform_ad_app_id;
                    Constant.CHANNEL_AD_KEY_ID = platform_ad_key_id;
                    Constant.CHANNEL_AD_SPLASH_ID = platform_ad_splash_id;
                } catch (Exception e) {
                    e.printStackTrace();
                    Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get("platform_ad_app_id");
                    Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get("platform_ad_key_id");
                    Constant.CHANNEL_AD_SPLASH_ID = AdSdkConfig.get("platform_ad_splash_id");
                }
                // Reached after the fields are set, on both success and parse failure, so the
                // listener can read the Constant fields straight away.
                listener.onFinish();

            }

            @Override
            public void onFail(String msg, int code) {
                Log.e(TAG, "获取配置失败:" + code + "，msg:" + msg);
                Constant.CHANNEL_AD_APP_ID = AdSdkConfig.get("platform_ad_app_id");
                Constant.CHANNEL_AD_KEY_ID = AdSdkConfig.get("platform_ad_key_id");
                Constant.CHANNEL_AD_SPLASH_ID = AdSdkConfig.get("platform_ad_splash_id");
                // A failed request also ends in onFinish, so the caller waits on one path whatever
                // the result.
                listener.onFinish();
            }
        });
    }


    /**
     * 获取协议配置
     */
    public void obtainAgreementConfig(final int appId, final int platformId, String appKey,final PlatformConfigLoadListener listener) {
        long currentTime = System.currentTimeMillis() / 1000;
        //(app_id + event_time_client) 通过AppKey哈希加密签名
        String data = String.valueOf(appId) + String.valueOf(currentTime);
        // HMAC-SHA1 keyed with appKey over appId followed by the time in seconds; appId 12 at time
        // 1000 signs the text "121000".
        String signature = SecretUtil.hmacSHA1(appKey, data).trim();
        //参数
        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("app_id", appId);
            jsonObject.putOpt("event_time_client", currentTime);
            jsonObject.putOpt("signature", signature);
            body=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder("https://api.adserver.example/v2/commonServer/app-config/get-agreement-config/" + appId + "/" + platformId)
                .method(Constant.POST)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addBody(body)
                .build();
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.i(TAG, "obtainAgreementConfig-获取配置成功:" + response);
                    JSONObject object = new JSONObject(response);
                    // getJSONObject throws when "data" is missing, which sends control to the
                    // catch and its defaults.
                    object = object.getJSONObject("data");
                    // Defaults when a key is absent: shown is 1, close button is 0.
                    int is_show = object.optInt("is_show", 1);
                    int is_show_close = object.optInt("is_show_close", 0);
                    String agreement_url = object.optString("agreement_url", "http://cdn.adserver.example/");
                    // optString falls back only on an absent key, so an empty URL sent by the
                    // server is replaced here.
                    if (TextUtils.isEmpty(agreement_url)){
                        agreement_url="http://cdn.adserver.example/";
                    }
                    Constant.URL_AGREEMENT = agreement_url;
                    Constant.AGREEMENT_IS_SHOW=is_show;
                    Constant.AGREEMENT_IS_CLOSE=is_show_close;
                } catch (Exception e) {
                    e.printStackTrace();
                    Constant.URL_AGREEMENT = "http://cdn.adserver.example/";
                    Constant.AGREEMENT_IS_SHOW = 1;
                    Constant.AGREEMENT_IS_CLOSE = 0;
                }
                listener.onFinish();

            }

            @Override
            public void onFail(String msg, int code) {
                Log.e(TAG, "obtainAgreementConfig-获取配置失败:" + code + "，msg:" + msg);
                Constant.URL_AGREEMENT = "http://cdn.adserver.example/";
                Constant.AGREEMENT_IS_SHOW = 1;
                Constant.AGREEMENT_IS_CLOSE = 0;
                listener.onFinish();
            }
        });
    }

}
