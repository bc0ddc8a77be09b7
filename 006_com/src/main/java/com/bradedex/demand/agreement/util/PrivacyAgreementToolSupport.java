/*
 * Loads the SDK configuration once into a JSON object and answers app id, platform id and app key
 * lookups from it. The first init call keeps its context statically and builds the single
 * instance. Its constructor prefers the copy cached in the AppAllocation preferences and reads
 * TrackSdkConfig.properties from assets only when that cache is empty. The class also signs
 * strings with HMAC-SHA1 and holds a permission list and a toast text.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 信息配置加载类
 */
public final class PrivacyAgreementToolSupport {
    private final static String TAG= "LogUtils_"+ PrivacyAgreementToolSupport.class.getName();
    private static PrivacyAgreementToolSupport toolSupport =null;
    private static Context mContext=null;
    private JSONObject trackSdkConfigJson;
    private SharedPreferences mSharedPreferences;
    private String[] permissions;
    private String toastText = "游戏缺少运行必须权限";

    /**
     * Double-checked so that concurrent first calls build a single instance; any context passed
     * after the first call is ignored.
     */
    public static PrivacyAgreementToolSupport init(Context context){
        if (toolSupport ==null) {
            synchronized (PrivacyAgreementToolSupport.class){
               if (toolSupport ==null){
                   mContext =context;
                toolSupport = new PrivacyAgreementToolSupport();
               }
            }
        }
        return toolSupport;
    }

    private PrivacyAgreementToolSupport(){
        try {
           // Because the cached copy wins, edits to the asset file take effect only after the
           // TrackSdkConfig preference is cleared.
           String trackSdkConfig=readingCache("TrackSdkConfig");
            if (trackSdkConfig.equals("")){
                // Created before the assets are read, so a missing asset or an IOException leaves
                // an empty object and every getter returns an empty string.
                trackSdkConfigJson=new JSONObject();
                readingConfiguration();
            }else{
                trackSdkConfigJson=new JSONObject(trackSdkConfig);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void readingConfiguration() throws IOException, JSONException {
        InputStream in = mContext.getAssets().open("TrackSdkConfig.properties");
        Properties properties=new Properties();
            properties.load(in);
            // Each key and value is copied as a string, so a numeric-looking app_id is still
            // stored as text.
            Iterator<Map.Entry<Object, Object>> it=properties.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<Object, Object> entry=it.next();
                trackSdkConfigJson.put(entry.getKey().toString(), entry.getValue().toString());
            }
            // Caching here lets later starts skip the asset read entirely.
            SaveCache("TrackSdkConfig",trackSdkConfigJson.toString());
        in.close();
    }

    //读取数据
    private String readingCache(String Name){
        if (mSharedPreferences==null) {
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        }
        return  mSharedPreferences.getString(Name,"");
    }

    //存储数据
    private void SaveCache(String Name,String Value){
        if (mSharedPreferences==null) {
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor  editor=mSharedPreferences.edit();
        editor.putString(Name,Value);
        editor.commit();
    }

    /**
     * getString throws when app_id is absent, and the catch turns that into the empty default.
     */
    public String getAppid(){
      String Value="";
       try {
           Value=trackSdkConfigJson.getString("app_id");
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return  Value;
    }
    /**
     * Same lookup as getAppid, keyed by platform_id.
     */
    public String getPlatformId(){
        String Value="";
        try {
            Value=trackSdkConfigJson.getString("platform_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  Value;
    }
    /**
     * Same lookup as getAppid, keyed by app_key.
     */
    public String getAppKey(){
        String Value="";
        try {
            Value=trackSdkConfigJson.getString("app_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  Value;
    }

    /**
     * HmacSHA1 签名并进行 Base64 编码
     * @param key 签名密钥
     * @param params 待签名数据
     * @return 签名结果，失败时返回 null
     */
    public String hmacSHA1(String key,String params){
        // getBytes() uses the platform default charset for both key and params. The 20-byte SHA-1
        // digest encodes to 28 Base64 characters. trim() drops the newline that Base64.DEFAULT
        // appends. Any failure, an empty key among them, returns null.
        String HMAC_SHA1 = "HmacSHA1";
        Mac mac = null;
        String Sign=null;
        try {
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(),HMAC_SHA1);
            // A new Mac is created and initialised on each call, so calls share no Mac state.
            mac = Mac.getInstance(HMAC_SHA1);
            mac.init(secret);
            byte[] digest = mac.doFinal(params.getBytes());
            Sign = Base64.encodeToString(digest,Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Sign;
    }

    /**
     * Null until setPermissions is called; the array reference is returned as stored.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
