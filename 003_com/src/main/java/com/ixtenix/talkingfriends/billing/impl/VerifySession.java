/*
 * Checks a logged-in session against a validation server and applies the anti-addiction result
 * through LimitUtils. doPost signs the form body with HmacSHA1 using the app secret and appends it
 * as signature. It posts the body on a new thread to the URL from the xiaomi_login_validate_url
 * string resource and parses the JSON reply in sessionVerifyState. One shared instance holds the
 * latest callback and URL in fields, so each call to the public doPost replaces those of the
 * previous call.
 */
package com.ixtenix.talkingfriends.billing.impl;

import android.app.Activity;

import com.bradedex.mao.application.R;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 验证session
 */
public class VerifySession {
    private static final String TAG = "xiaomi_VerifySession";
    /**
     * Created on the first Init call and reused after that.
     */
    private static VerifySession mVerifySession;
    private VerifyState mVerifyState;
    private String validateUrl;

    private VerifySession(){

    }

    public static VerifySession Init(){
        if (mVerifySession==null)
            mVerifySession = new VerifySession();
        return mVerifySession;
    }

    /**
     * Both methods are called on the worker thread, not the UI thread.
     */
    public interface VerifyState{
        void  Successful();
        void  Failure();
    }

    public void  doPost(final Activity activity, final String data, final String AppSecret, VerifyState mVerifyState){
        // Stored in shared fields before the thread starts because the private doPost and
        // sessionVerifyState read them.
        this.mVerifyState = mVerifyState;
        this.validateUrl = activity.getString(R.string.xiaomi_login_validate_url);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The signature covers data exactly as the caller built it, e.g.
                // appId=…&session=…&uid=…, and is added after it as the last field.
                String signature = HmacSHA1Encryption.HmacSHA1Encrypt(data, AppSecret);

                String settData = data +  "&signature=" + signature;

                String returnString = VerifySession.this.doPost(settData);
                Log.e("MILOG","-----------------returnString : "+returnString);
                //根据返回数据处理结果信息
                sessionVerifyState(activity,returnString);
            }
        }).start();
    }

    private void sessionVerifyState(Activity activity,String returnString) {
        // A null reply means doPost has already called Failure, so nothing more is reported.
        if (returnString == null) {
            return;
        }
        boolean failed = false;
        try {
            JSONObject jsonObject = new JSONObject(returnString);
            // With no errcode field, or when the reply does not parse, failed stays false and
            // Successful is called.
            if (jsonObject.has("errcode")){
                int errcode = jsonObject.getInt("errcode");
                switch (errcode){
                    case 200:
                        if (jsonObject.has("adult")){
                            // adult 406 or 409 shows the visitor view only when LimitUtils says
                            // the ID-card view is due; any other adult value, or none, counts as
                            // success.
                            if(jsonObject.getInt("adult") == 406  || jsonObject.getInt("adult") == 409){
                                //限制登录
                                if (LimitUtils.getInstance().isShowIDCardView()){
                                    activity.runOnUiThread(() -> LimitUtils.getInstance().showVisitorView("游客模式体验结束，根据国家相关规定，请重登游戏完成实名认证后再继续游戏。"));
                                    LimitUtils.getInstance().setIsLimitLoginOpen(false);
                                    android.util.Log.d(TAG, "未实名 退出游戏");
                                }else {
                                    android.util.Log.d(TAG, "未实名 时长未到");
                                }
                            }else {
                                //正常登录
                                android.util.Log.d(TAG, " 使用小米认证模式");
                                LimitUtils.getInstance().setIsLimitLoginOpen(false);
                            }
                        }
                        break;
                    // Cases 1001, 1515, 1525 and 4002 have no break, so each logs its own message
                    // and those below it, then reaches default; e.g. 1515 logs three lines and
                    // then calls Failure.
                    case 1001:
                        Log.e("MILOG","没有在小米后台配置计费点，故小米返回错误 1001");
                    case 1515:
                        Log.e("MILOG","Appid 错误，故小米返回错误 1515");
                    case 1525:
                        Log.e("MILOG","signature 错误，故小米返回错误 4002");
                    case 4002:
                        Log.e("MILOG","appid, uid, session 不匹配(常\u2ec5为session过期)，故小米返回错误 4002");
                    default:
                        failed = true;
                        mVerifyState.Failure();
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!failed) {
            mVerifyState.Successful();
        }
    }


    /**
     * Synchronous POST with a 5 s connect timeout; on HTTP 200 returns the body with a newline
     * after each line, otherwise calls Failure and returns null.
     */
    private  String doPost(String data){
        OutputStream out = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(validateUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");

            Log.e("MILOG","-----------------doPost");

            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");

            conn.setRequestProperty("Accept-Charset", "utf-8");
            // The UTF-8 byte count, matching the bytes written below.
            conn.setRequestProperty("Content-Length", String.valueOf(data.getBytes("utf-8").length));

            conn.setDoOutput(true);
            out = conn.getOutputStream();

            out.write(data.getBytes("utf-8"));
            out.flush();
            out.close();
            if (conn.getResponseCode() == 200) {
                InputStream errorstream = conn.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(errorstream, "utf-8"));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = in.readLine()) != null) {
                    builder.append(line).append('\n');
                }
                in.close();
                return builder.toString();
            }else {
                mVerifyState.Failure();
                return null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the returns above, closing the stream and
            // disconnecting.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after an exception: Failure is reported and null is returned.
        mVerifyState.Failure();
        return null;
    }


}
