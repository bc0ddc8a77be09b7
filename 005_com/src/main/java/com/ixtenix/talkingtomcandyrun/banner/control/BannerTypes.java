/*
 * Fetches a remote banner setting on a background thread and switches BannerControl between
 * native-first and ordinary-first banners. Init stores the activity in a static field; call it
 * before doPost, because the thread reads that field. The public doPost builds a form body with
 * the app id, platform id and a seconds timestamp, then signs it and appends the URL-encoded
 * signature. The private doPost sends the body and returns the response text. parsingString maps
 * that text through Gson into JKDistalData, takes the params_config of one named activity, and
 * reads its "Banner" value.
 */
package com.ixtenix.talkingtomcandyrun.banner.control;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bradedex.demand.AppAllocation;
import com.bradedex.demand.BradedexRealize;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.ad.adapter.BannerControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerTypes {
    private static BannerTypes mBannerTypes = null;
    private static Activity mActivity = null;

    private BannerTypes() {
    }

    public static BannerTypes Init(Activity mActivity) {
        // Each call replaces the stored activity, even when the instance already exists.
        BannerTypes.mActivity = mActivity;
        if (mBannerTypes == null) {
            mBannerTypes = new BannerTypes();
        }
        return mBannerTypes;
    }

    public void doPost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The field order here is the order the signature is computed over.
                StringBuffer mStringBuffer = new StringBuffer();
                mStringBuffer.append("app_id=");
                mStringBuffer.append(AppAllocation.Init(mActivity).GetAppid()); //上报参数 app_id
                mStringBuffer.append("&platform_id=");
                mStringBuffer.append(AppAllocation.Init(mActivity).GetPlatformId()); //上报参数 platform_id
                mStringBuffer.append("&timestamp=");
                // Milliseconds divided by 1000 gives seconds; for example, 12345678 ms becomes
                // 12345.
                mStringBuffer.append(System.currentTimeMillis() / 1000); //上报参数 timestamp 10位时间戳
                try {
                    // The signature covers the body without the sign field. It is URL-encoded so
                    // that characters reserved in form encoding pass through intact.
                    String sign = BradedexRealize.ActivitySignature(mStringBuffer.toString(), null);
                    mStringBuffer.append("&sign=").append(URLEncoder.encode(sign, "UTF-8")); //上报参数 sign
                    String returnString = doPost(mStringBuffer.toString());

                    Log.e("LCAO", "-----------------returnString : " + returnString);
                    // A null response (an HTTP status other than 200, or an IO error) becomes "".
                    // Gson maps "" to null, so parsing stops at the null check.
                    parsingString(returnString == null ? "" : returnString);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void parsingString(String s) {
        JKDistalData mJKData;
        try {
            mJKData = new Gson().fromJson(s, JKDistalData.class); //JKDistalData 为自定义数据结构
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        if (mJKData != null) {
            // The status code arrives as a String, and only "200" continues.
            if (mJKData.code.equals("200")) {
                Log.e("LCAO", "-----------------code : " + mJKData.code);
                Log.e("LCAO", "-----------------getData : " + mJKData.getData());

                // This is the params_config JSON text of the matching activity, or null when no
                // activity matches.
                String jsData = mJKData.getData();
                if (jsData == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(jsData);
                    Log.e("LCAO", "-----------------oppoBanner："+json.getString("Banner"));
                    // Any other "Banner" value leaves BannerControl as it was.
                    if(json.has("Banner") && json.getString("Banner").equals("nativeFirst")){
                        Log.e("LCAO", "-----------------优先原生广告");
                        BannerControl.Init("Native");
                    }else if(json.has("Banner") && json.getString("Banner").equals("ordinaryFirst")){
                        BannerControl.Init("Ordinary");
                    }
                } catch (JSONException e) {
                    Log.e("LCAO", "-----------------解析JSON数据出现异常，请确认后端JSON数据是否正确 ");
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Returns the response body with '\n' after each line, or null on a status other than 200 or
     * on any exception.
     */
    private String doPost(String param) {
        URL url;
        try {
            url = new URL("https://api.config.example/activity/get-list");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // Only the connect step is limited, to 5000 ms.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            // The length is counted in UTF-8 bytes rather than characters, because multi-byte
            // characters add to the body size.
            connection.setRequestProperty("Content-Length", String.valueOf(param.getBytes("utf-8").length));
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(param.getBytes("utf-8"));
            os.flush();
            os.close();

            int responseCode = connection.getResponseCode();
            // Every other status code falls through to return null.
            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String line;
                StringBuilder result = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so '\n' is added back after each line.
                    result.append(line).append('\n');
                }
                reader.close();
                return result.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
