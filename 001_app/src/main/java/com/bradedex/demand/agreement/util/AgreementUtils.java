/*
 * Static helpers for a privacy-agreement SDK: Gson lookups on JSON text, screen and toast helpers,
 * an HTTP client for the agreement service, ad-config parsing, event reporting and app teardown.
 * Most helpers read the application Context and other shared state from Constant, so
 * Constant.context must be set before showToast, getStr, getVersionName, doPost or requestEvent
 * run. getStrJson builds a request body signed over the app id and client time, and doPost sends
 * requests to a URL that ends with the app id and platform id from
 * PrivacyAgreementToolSupport.toolSupport. killAppProcess() finishes tracked activities and clears
 * handlers, the receiver and the request executor, while killAppProcess(Context) ends the
 * processes themselves.
 */
package com.bradedex.demand.agreement.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.quanorix.Initialization;

import app.resources.BoolIds;
import app.sdk.resources.values.IdRes;
import app.sdk.resources.values.LayoutRes;
import app.sdk.resources.values.StringRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementUtils {

    public static SharedPreferences mPreferences;

    public static final String TAG = "JKMAO_" + AgreementUtils.class.getSimpleName();

    /**
     * getIdentifier looks the name up in the activity's own package and returns 0 when no resource
     * of that name and type exists.
     */
    public static int getId(Activity activity, String idName, String type){

        int id = activity.getResources().getIdentifier(idName, type, activity.getPackageName());

        return id;
    }

    /**
     * The whole string is parsed on every call. A missing key gives false. A string value goes
     * through Boolean.parseBoolean, so "true" gives true and "1" gives false. A key mapped to JSON
     * null is not Java null, so it reaches getAsBoolean and throws.
     */
    public static boolean getBooleanMemberVal(String jsonObjStr, String key){

        JsonObject jsonObject = JsonParser.parseString(jsonObjStr).getAsJsonObject();

        if (jsonObject.get(key) == null){
            return false;
        }

        return jsonObject.get(key).getAsBoolean();
    }

    /**
     * A missing key gives null. A number is returned as its text, so ad_type 4 and "4" both come
     * back as "4", which is what the string compare in getSplashConfigArrays relies on.
     */
    public static String getObjMemberVal(String jsonObjStr, String key){

        JsonObject jsonObject = JsonParser.parseString(jsonObjStr).getAsJsonObject();

        if (jsonObject.get(key) == null){
            return null;
        }

        return jsonObject.get(key).getAsString();
    }

    /**
     * Returns null for a missing key; getSplashConfigArrays uses that null to tell "no config"
     * from "empty config".
     */
    public static JsonArray getJsonArray(String jsonObjStr, String key){

        JsonObject jsonObject = JsonParser.parseString(jsonObjStr).getAsJsonObject();

        if (jsonObject.get(key) == null){
            return null;
        }

        return jsonObject.get(key).getAsJsonArray();
    }

    /**
     * Unlike the lookups above, there is no missing-key check here: an absent key makes get return
     * null and the call throws NullPointerException.
     */
    public static JsonObject getJsonObj(String jsonObjStr, String key){

        JsonObject jsonObject = JsonParser.parseString(jsonObjStr).getAsJsonObject();

        return jsonObject.get(key).getAsJsonObject();
    }

    /**
     * The input must be a JSON array of objects. Elements without the key are skipped, and order
     * and duplicates are kept.
     */
    public static List<String> getMemberValList(String jsonObjStr, String key){

        JsonArray jsonArray = JsonParser.parseString(jsonObjStr).getAsJsonArray();
        List<String> list = new ArrayList<>();
        for (JsonElement jsonElement : jsonArray)
        {
            JsonObject element = jsonElement.getAsJsonObject();

            if (element.get(key) != null){
                list.add(element.get(key).getAsString());
            }
        }

        return list;
    }

    /**
     * Each value is mapped to itself, so the map acts as a set. For example,
     * [{"id":"a"},{"id":"a"},{"id":"b"}] with key "id" gives {a=a, b=b}.
     */
    public static Map<String, String> getMemberValMap(String jsonObjStr, String key){

        JsonArray jsonArray = JsonParser.parseString(jsonObjStr).getAsJsonArray();
        Map<String, String> map = new HashMap<>();
        for (JsonElement jsonElement : jsonArray)
        {
            JsonObject element = jsonElement.getAsJsonObject();

            if (element.get(key) != null){
                String value = element.get(key).getAsString();
                map.put(value, value);
            }
        }

        return map;
    }

    /**
     * Same as the String overload, but it takes an already parsed array, so the text is not parsed
     * again.
     */
    public static Map<String, String> getMemberValMap(JsonArray jsonArray, String key){

        Map<String, String> map = new HashMap<>();
        for (JsonElement jsonElement : jsonArray)
        {
            JsonObject element = jsonElement.getAsJsonObject();

            if (element.get(key) != null){
                String value = element.get(key).getAsString();
                map.put(value, value);
            }
        }

        return map;
    }

    public static ViewGroup getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * Builds the signed JSON body. The signature covers only app_id followed by event_time_client,
     * never the custom params.
     */
    public static String getStrJson(Map<String, String> params){
        Gson gson = new Gson();
        JsonObject jsonObject = new JsonObject();

        StringBuffer stringBuffer = new StringBuffer();
        //app_id
        String appId = PrivacyAgreementToolSupport.toolSupport.getAppid();
        jsonObject.addProperty("app_id", appId);
        stringBuffer.append(appId);

        //event_time_client
        String eventTime = "" + System.currentTimeMillis() / 1000;
        // Milliseconds divided by 1000 in long arithmetic truncates to whole seconds, e.g.
        // 12345678 ms becomes "12345". The same text goes into the JSON and into the signed
        // string.
        jsonObject.addProperty("event_time_client", eventTime);
        stringBuffer.append(eventTime);

        //自定义参数
        if (params != null && params.size() > 0){
            Set<String> keySet = params.keySet();
            for (String key: keySet){
                // addProperty replaces an existing member. A param named app_id or
                // event_time_client therefore overwrites the JSON value, while the signature still
                // covers the original values.
                jsonObject.addProperty(key, params.get(key));
            }
        }

        //signature，由 app_id + event_time_client 计算
        String signStr = PrivacyAgreementToolSupport.toolSupport.signaTure(stringBuffer.toString());

        // Added after the custom params, so a caller param named signature is always replaced by
        // the computed one.
        jsonObject.addProperty("signature", signStr);

        String data = gson.toJson(jsonObject);

        return data;
    }

    public static int dpToPx(Activity activity, int dp){
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Activity activity, int px){
        float density = activity.getResources().getDisplayMetrics().density;
        // The reverse rounding: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10 dp.
        return (int) (px / density + 0.5f);
    }

    public static void showToast(String tip){
        // Toasts appear only when this string resource is exactly "1"; any other value returns
        // silently.
        String isShowToast = Constant.context.getString(StringRes.isShowToast);

        if (!"1".equals(isShowToast)){//不显示
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(Constant.context);
        View view = layoutInflater.inflate(LayoutRes.custom_toast, null);

        TextView textView = view.findViewById(IdRes.custom_toast_text);

        textView.setText(tip);

        // The empty text is only a placeholder; the custom layout set next carries the tip.
        Toast toast = Toast.makeText(Constant.context, "", Toast.LENGTH_LONG);
        toast.setView(view);//set a layout for toast
        toast.show();
    }

    //获取屏幕的DisplayMetrics，并同步到Resources
    public static DisplayMetrics getDisplayMetrics(Activity activity) {

        // Returns null both for a null activity and when the full-screen flag is off, so callers
        // cannot tell the two cases apart.
        if (activity == null){
            return null;
        }
        //如果非全面屏不用处理
        if (!activity.getResources().getBoolean(BoolIds.isFullScreen)){
            return null;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Overwrites the activity's resource metrics with the real display metrics. Later density
        // reads, as in dpToPx and pxToDp, then use those values.
        activity.getResources().getDisplayMetrics().setTo(displayMetrics);

        return displayMetrics;
    }

    public static void setFullScreen(Activity activity){

        if (activity == null){
            return;
        }

        //如果非全面屏不用处理
        if (!activity.getResources().getBoolean(BoolIds.isFullScreen)){
            return;
        }

        // Immersive-sticky with hidden navigation and status bars lets content lay out behind both
        // bars. A swipe shows the bars only briefly.
        int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        activity.getWindow().getDecorView().setSystemUiVisibility(flag);

        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // setNavigationBarContrastEnforced exists only from API 29, hence the version guard; below
        // that, only the transparent colour is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getWindow().setNavigationBarContrastEnforced(false);
        }
    }

    /**
     * 获取应用程序版本名称信息
     * @return 当前应用的版本名称
     */
    public static String getVersionName() {
        PackageManager packageManager = Constant.context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(Constant.context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package name is not found, so null means "no version available".
        return null;
    }

    public static String getStr(int id){
        return Constant.context.getString(id);
    }

    /**
     * GET/POST请求
     *
     */
    public static String doPost(String TAG, String api, HttpMethod method, String content) {

        // The host is chosen by the api_test string resource ("1" selects the test host). The
        // final URL is base + api + appId + "/" + platformId, so api must carry its own trailing
        // separator.
        String baseUrl = "1".equals(getStr(StringRes.api_test))?"https://api-t.agreement-service.example/v2/":"https://api.agreement-service.example/v2/";
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream out = null;
        BufferedReader br = null;
        URL url;
        try {
            StringBuffer sb = new StringBuffer(baseUrl+api);
            sb.append(PrivacyAgreementToolSupport.toolSupport.getAppid()).append("/").append(PrivacyAgreementToolSupport.toolSupport.getPlatformId());
            url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 20 seconds; a timeout lands in the catch and
            // the method returns null.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            if (method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");

            } else if(method == HttpMethod.POST){
                Logger.e(TAG, "-----------------data : " + content);

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                // Content-Length counts UTF-8 bytes, not characters, so multi-byte text still gets
                // the right length.
                conn.setRequestProperty("Content-Length", String.valueOf(content.getBytes("utf-8").length));
                conn.setDoOutput(true);
                out = conn.getOutputStream();
                out.write(content.getBytes(StandardCharsets.UTF_8));
                out.flush();
                out.close();
            }

            // getResponseCode sends the request and waits for the status, for GET as well as POST.
            int state = conn.getResponseCode();

            Logger.e(TAG, "responseCode:::" + state);

            // Only status 200 yields a body. Other codes, including other 2xx codes, return null,
            // just as exceptions do, so callers cannot tell a failure status from a network error.
            if (state == 200) {
                is = conn.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "utf-8"));// 将对象变成输入流
                StringBuilder buffer = new StringBuilder();
                // 处理流
                String line;
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                    // Every line, including the last, gets '\n' appended, so the result ends with
                    // a newline and CRLF line endings become LF.
                    buffer.append('\n');
                }

                // 关闭远程连接
                is.close();
                br.close();

                return buffer.toString();

            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            // The finally block runs after each return above, so the connection is disconnected on
            // every path, including success.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取开屏广告(ad_type 为 4)的优先级配置
     * @param rsp 广告配置
     * @return 开屏的 priority 数组，没有时返回 null
     */
    public static JsonArray getSplashConfigArrays(JsonObject rsp){

        // There are three outcomes. If there is no priority_configs key, the method returns null
        // and AD_CONFIG is left unchanged. If the array is empty, AD_CONFIG becomes -1. If the
        // array is non-empty but has no usable ad_type 4 entry, AD_CONFIG becomes 0. The loop does
        // not break, so if several entries have ad_type 4, the last one's priority wins. A
        // matching entry without a priority key also leads to AD_CONFIG 0.
        JsonArray priorityConfigsArray = getJsonArray(rsp.toString(), "priority_configs");
        JsonArray array = null;

        if (priorityConfigsArray != null){
            if (priorityConfigsArray.size() > 0){//开屏配置
                for (JsonElement priority : priorityConfigsArray) {
                    //开屏类型广告
                    if ("4".equals(getObjMemberVal(priority.toString(), "ad_type"))){
                        array = getJsonArray(priority.toString(), "priority");
                    }
                }

                if (array == null){
                    //没有开屏配置,本地执行开屏
                    Logger.i("bradedex", "开屏没有配置按本地逻辑开屏-------------->");
                    Constant.AD_CONFIG = 0;
                }

            }else {
                //关闭开屏
                Logger.i("bradedex", "关闭开屏-------------->");
                Constant.AD_CONFIG = -1;
            }
        }

        return array;
    }

    /**
     * 杀进程
     */
    public static void killAppProcess() {

        // Activities are finished but stay in Constant.activityList; removeActivity is what drops
        // entries from the list.
        List<Activity> activityList = Constant.activityList;
        if (activityList != null && activityList.size() > 0){
            for (Activity activity : activityList){
                if (activity != null){
                    Logger.i(TAG, "销毁：：" + activity.getClass().getSimpleName());
                    activity.finish();
                }
            }
        }

        if (Constant.mHandler != null){
            // Removing callbacks before nulling the fields keeps posted runnables from firing
            // after teardown.
            Constant.mHandler.removeCallbacksAndMessages(null);
            Constant.mHandler = null;
        }
        if (Constant.baseHandler != null){
            Constant.baseHandler.removeCallbacksAndMessages(null);
            Constant.baseHandler = null;
        }

        if (Constant.manager != null && Constant.loggingReceiver != null){
            Constant.manager.unregisterReceiver(Constant.loggingReceiver);
        }

        if (ThreadPoolExecutorUtil.getInstanceRe() != null){
            // shutdownNow interrupts running tasks and discards queued ones, such as pending
            // requestEvent uploads.
            ThreadPoolExecutorUtil.getInstanceRe().shutdownNow();
            ThreadPoolExecutorUtil.requestExecutor = null;
        }

        // Sets the flag that marks the app as torn down; setting it is the last step here.
        Constant.IS_APP_KILL = true;

        Log.i(TAG, "killAppProcess-----");
    }

    public enum HttpMethod{
        GET,
        POST
    }

    /**
     * 杀进程
     * @param context 上下文
     */
    public static void killAppProcess(Context context) {
        //先杀掉其他进程，最后杀掉主进程
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Other processes are killed first and this process last, because killing its own pid ends
        // execution and no later step would run.
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        if (mList != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
                Log.i(TAG, "kill pid11:" + runningAppProcessInfo.pid);

                // Skips the current pid so the loop can finish before this process is killed.
                if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                    Log.i(TAG, "kill pid:" + runningAppProcessInfo.pid);
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }
            }
        }

        Log.i(TAG, "杀掉进程---");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 获取 sab_vendor 配置
     */
    public static String getSabVendor(){

        return getStr(StringRes.sab_vendor);
    }

    /**
     * 从Activity列表中移除类名包含指定字符串的Activity
     */
    public static void removeActivity(String className) {

        // Matching is by substring of the fully qualified class name, so "Main" removes every
        // tracked activity whose name contains it. Entries are only removed from the list, not
        // finished.
        List<Activity> activityList = Constant.activityList;
        if (activityList == null) {
            return;
        }

        ListIterator<Activity> activityListIterator = activityList.listIterator();

        Activity activity;
        while (activityListIterator.hasNext()) {
            activity = activityListIterator.next();
            if (activity != null) {
                if (activity.getComponentName().getClassName().contains(className)) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is being walked.
                    activityListIterator.remove();
                    Logger.i(TAG, "移除" + className);
                }
            }

        }
    }

    /**
     * 上报事件
     */
    public static void requestEvent(String step_id, String agreement_version){
        // No event is sent without an agreement version. A null step_id is not stored, since
        // JSONObject.put with a null value removes the key.
        if (agreement_version == null || agreement_version.isEmpty()){
            return;
        }
        // The upload runs on the request executor, so the caller returns before the event is
        // recorded.
        ThreadPoolExecutorUtil.getInstanceRe().execute(
                () -> {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("step_id", step_id);
                        jsonObject.put("agreement_version", agreement_version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //用户行为采集
                    Initialization.customEventNoPrivacy(Constant.context, Constant.EVENT_ID, jsonObject.toString());

                }
        );
    }

    /**
     * 调用用户层隐私政策结束回调
     */
    public static void traverseApplicationListener(){

        // The null check sits in the loop condition, so a missing list just skips the loop.
        // Listeners are called in list order, and one that throws stops the rest from being
        // called.
        for (int i = 0; JkPrivacyAgreementSDK.applicationListenerList != null
                && i < JkPrivacyAgreementSDK.applicationListenerList.size(); i++) {
            JkPrivacyAgreement.ApplicationListener listener = JkPrivacyAgreementSDK.applicationListenerList.get(i);
            listener.agreementAccept();
            Logger.i(TAG, "traverseApplicationListener------>agreementAccept");
        }
    }
}
