/*
 * Static helpers for the tracking and agreement code. sendRequest builds an endpoint URL from host
 * string resources plus the app id and platform id in the TrackConfig singleton, sends JSON over
 * HttpURLConnection and returns the body on HTTP 200. buildSignedPayload produces a signed JSON
 * body that can be posted this way. The Gson getters pull strings, arrays, booleans and objects
 * out of JSON text, and getSplashPriority uses them to pick one priority list. The other members
 * queue agreement-step events on a single-thread executor, read the version name, end the app's
 * processes, and apply full-screen window flags, display metrics and a custom toast. Most members
 * reach the Application through AgreementRegistry.application, so it must be set before they run.
 */
package app.track.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanorix.Initialization;

import app.agreement.AgreementRegistry;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.BoolIds;
import app.resources.ViewIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.MessageFormatter;

public class ApiHelper {
    /**
     * Default tag for this class's own logs; sendRequest takes its tag as a parameter instead.
     */
    public static final String logTag = MessageFormatter.classTag(ApiHelper.class, MessageFormatter.newBuilder("Agreement"));

    public enum HttpMethod {GET, POST}

    /**
     * One worker thread, so events from reportAgreement run one at a time in submission order. The
     * field is public and can be reassigned, and reportAgreement recreates it if it is null.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(1);


    /**
     * Blocks until the response is read or fails, so call it off the main thread, as Android
     * rejects network access there. It returns the body, or null for any non-200 status or any
     * exception, so callers cannot tell failures apart. final_data is read only for POST and must
     * then be non-null.
     */
    public static String sendRequest(String logTag, String urlPath, HttpMethod method, String final_data) {
        // Only the exact value "1" in the api_test resource selects the test host; any other value
        // keeps the production host.
        String apiEnv = AgreementRegistry.application.getApplicationContext().getResources().getString(StringIds.api_test);
        String host = AgreementRegistry.application.getApplicationContext().getResources().getString(StringIds.agreement_api_host);
        if ("1".equals(apiEnv)) {
            host = AgreementRegistry.application.getApplicationContext().getResources().getString(StringIds.agreement_api_host_test);
        }
        // The final URL is host + urlPath + appId + "/" + platformId. For example, urlPath
        // "event/" gives ".../v2/event/<appId>/<platformId>".
        String url = host + urlPath;
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        BufferedReader reader = null;
        try {
            StringBuffer urlBuffer = new StringBuffer(url);
            urlBuffer.append(TrackConfig.getInstance().getAppId()).append("/");
            // If platform_id is missing the last path segment is empty, so the URL ends in '/'
            // right after the app id.
            String platformId;
            try {
                platformId = TrackConfig.getInstance().config.getString("platform_id");
            } catch (JSONException e) {
                e.printStackTrace();
                platformId = "";
            }
            urlBuffer.append(platformId);
            URL u = new URL(urlBuffer.toString());
            conn = (HttpURLConnection) u.openConnection();
            // Each limit is 20 seconds, one for connecting and one for each read; a timeout
            // becomes an exception and so a null result.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            if (method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");
            } else if (method == HttpMethod.POST) {
                Logger.logError(logTag, "-----------------data : " + final_data);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                // Content-Length counts UTF-8 bytes, not chars. For example, a body holding one
                // three-byte character declares 3, matching what write sends below.
                conn.setRequestProperty("Content-Length", String.valueOf(final_data.getBytes("utf-8").length));
                conn.setDoOutput(true);
                os = conn.getOutputStream();
                os.write(final_data.getBytes(StandardCharsets.UTF_8));
                os.flush();

                os.close();

            }
            // getResponseCode sends the request if it has not gone yet, which is how a GET with no
            // body is sent, and then waits for the status line.
            int responseCode = conn.getResponseCode();
            Logger.logError(logTag, "responseCode:::" + responseCode);
            // Any other status, including 201 or 204, skips the body and falls through to the null
            // return.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // The body is decoded as UTF-8. readLine strips line terminators and each is
                // replaced by '\n', so the result always ends in '\n' when the body has any lines.
                reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append('\n');
                }
                is.close();
                reader.close();
                return sb.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // disconnect runs before the stream closes in the try block below.
            if (conn != null) {
                conn.disconnect();
            }
            // The first failing close ends the cleanup
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Scans priority_configs for entries whose ad_type reads as "4" and returns that entry's
     * priority array; if several match, the last one wins. A missing priority_configs gives null
     * with no log, while an empty array or no matching entry gives null with a log line. Because
     * getAsString turns the number 4 into "4", ad_type may be stored as a string or as a number.
     */
    public static JsonArray getSplashPriority(JsonObject jsonObject) {
        JsonArray priority = getJsonArray(jsonObject.toString(), "priority_configs");
        JsonArray splashPriority = null;
        if (priority != null) {
            if (priority.size() > 0) {
                for (JsonElement adMapElement : priority) {
                    // Each element is serialized and reparsed by the string-based getters, so
                    // every entry must be a JSON object or the parse step throws.
                    String adType = getJsonString(adMapElement.toString(), "ad_type");
                    if ("4".equals(adType)) {
                        splashPriority = getJsonArray(adMapElement.toString(), "priority");
                    }
                }
                if (splashPriority == null) {
                    Log.e("adsdk", "\u5f00\u5c4f\u6ca1\u6709\u914d\u7f6e\u6309\u672c\u5730\u903b\u8f91\u5f00\u5c4f-------------->");
                }
            } else {
                Log.e("adsdk", "\u5173\u95ed\u5f00\u5c4f-------------->");
            }
        }
        return splashPriority;

    }

    /**
     * The four getters share one pattern: parse the text, require a JSON object at the root
     * (getAsJsonObject throws otherwise), then look up the key. A missing key gives null here, but
     * a key explicitly set to JSON null is present as JsonNull and reaches getAsString instead of
     * returning null.
     */
    public static String getJsonString(String json, String key) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(json);
        JsonObject rootObj = element.getAsJsonObject();
        if (rootObj.get(key) != null) {
            return rootObj.get(key).getAsString();
        } else {
            return null;
        }
    }

    public static JsonArray getJsonArray(String json, String key) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(json);
        JsonObject rootObj = element.getAsJsonObject();
        if (rootObj.get(key) != null) {
            return rootObj.get(key).getAsJsonArray();
        } else {
            return null;
        }
    }

    /**
     * A missing key gives false, the same as an explicit false. Gson's getAsBoolean also reads the
     * string "true" as true, and any other string as false.
     */
    public static boolean getJsonBoolean(String json, String key) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(json);
        JsonObject rootObj = element.getAsJsonObject();
        if (rootObj.get(key) != null) {
            return rootObj.get(key).getAsBoolean();
        } else {
            return false;
        }
    }

    /**
     * This getter has no missing-key check, so the key must exist and hold an object; otherwise
     * get returns null and the call throws.
     */
    public static JsonObject getJsonObject(String json, String key) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(json);
        JsonObject rootObj = element.getAsJsonObject();
        return rootObj.get(key).getAsJsonObject();
    }


    /**
     * The body holds app_id and event_time_client (Unix seconds as a string), then every entry of
     * data, then signature. An entry in data with one of those keys overwrites it in the body but
     * not in the signed text, which holds only app id plus time. For example, app id "abc" at time
     * 1000 signs "abc1000".
     */
    public static String buildSignedPayload(Map<String, String> data) {
        Gson gson = new Gson();
        JsonObject dataJsonObject = new JsonObject();
        StringBuffer sb = new StringBuffer();
        String appId = TrackConfig.getInstance().getAppId();
        dataJsonObject.addProperty("app_id", appId);
        sb.append(appId);
        // The time is truncated to whole seconds, and one string feeds both the body and the
        // signed text, so the two always agree.
        long currentSeconds = System.currentTimeMillis() / 1000;
        String currentSecondsStr = currentSeconds + "";
        dataJsonObject.addProperty("event_time_client", currentSecondsStr);
        sb.append(currentSecondsStr);

        if (data != null && data.size() > 0) {
            for (String key : data.keySet()) {
                dataJsonObject.addProperty(key, data.get(key));
            }
        }

        // Signature: Base64 of HMAC-SHA1 over app id + client time, keyed with the configured app key
        byte[] signBytes = null;
        // A missing app_key leaves the key empty. Signing then fails and the signature is null.
        String appKey = "";
        try {
            appKey = TrackConfig.getInstance().config.getString("app_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Both this key and the signed text use the platform default charset from getBytes(),
            // which is UTF-8 on Android.
            byte[] key = (appKey).getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal((sb.toString().getBytes()));
            signBytes = Base64.encodeBase64(rawHmac);
        } catch (NoSuchAlgorithmException e1) {
            System.err.println(e1.getMessage());
        } catch (InvalidKeyException e) {
            System.err.println(e.getMessage());
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
        }

        String signStr = null;
        if (signBytes != null) {
            signStr = new String(signBytes);
        } else {
            Logger.logError("f.j.c.k.u.f", "签名出现异常");
        }

        // If signing failed, signStr is null. A default Gson drops null members, so the output
        // then has no signature key at all.
        dataJsonObject.addProperty("signature", signStr);
        return gson.toJson(dataJsonObject);
    }

    /**
     * Returns this package's versionName, or null if the package lookup throws or no version name
     * is set.
     */
    public static String getVersionName() {
        String verName = null;
        PackageManager manager = AgreementRegistry.application.getApplicationContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AgreementRegistry.application.getApplicationContext().getPackageName(), 0);
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Kills every other process that ActivityManager reports for the app, then this process.
     * Skipping myPid in the loop keeps the caller alive until the others have been signalled.
     * System.exit(0) is reached only if killing its own pid returns first.
     */
    public static void killAppProcesses() {
        Log.e(logTag, "杀掉进程");
        Application app = AgreementRegistry.application;
        if (app != null && app.getApplicationContext() != null) {
            ActivityManager activityManager = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.pid != android.os.Process.myPid()) {
                        Log.e(logTag, MessageFormatter.newBuilder("kill pid:").append(processInfo.pid).toString());
                        android.os.Process.killProcess(processInfo.pid);
                    }
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Does nothing for a null or empty version. Otherwise it queues the custom event on the
     * single-thread executor, so the call returns at once and events go out in call order.
     */
    public static void reportAgreement(String stepId, String version) {
        if (version != null && !version.isEmpty()) {
            if (executor == null) executor = Executors.newFixedThreadPool(1);
            executor.execute(() -> {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("step_id", stepId);
                    jsonObject.put("agreement_version", version);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Initialization.customEventNoPrivacy(AgreementRegistry.application.getApplicationContext(), 197, jsonObject.toString());
            });
        }
    }
    /**
     * 隐藏系统UI
     */

    public static void hideSystemUi(Activity activity) {
        // Returns without change for a null activity or when the isFullScreen bool resource is
        // false, so these flags apply only to full-screen builds.
        if (activity == null) return;
        if (!activity.getResources().getBoolean(BoolIds.isFullScreen)) return;
        // The LAYOUT flags lay content out as if the bars were hidden, and IMMERSIVE_STICKY lets a
        // swipe show the bars briefly without clearing the hide flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Color 0 is fully transparent. From Android Q the system contrast scrim is also turned
        // off, so the bar stays transparent.
        activity.getWindow().setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            activity.getWindow().setNavigationBarContrastEnforced(false);
    }

    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread. The empty text is
     * replaced by the inflated custom_toast view, whose text view shows msg.
     */
    public static void showToast(String msg) {
        LayoutInflater inflater = LayoutInflater.from(AgreementRegistry.application.getApplicationContext());
        View localView = inflater.inflate(LayoutIds.custom_toast, null);
        TextView tv = localView.findViewById(ViewIds.custom_toast_text);
        tv.setText(msg);
        Toast toast = Toast.makeText(AgreementRegistry.application.getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setView(localView);
        toast.show();

    }

    /**
     * The activity must be non-null. Returns null and changes nothing when isFullScreen is false;
     * otherwise it reads the default display's metrics and copies them in place into the
     * activity's resource DisplayMetrics with setTo, so later reads through resources see these
     * values.
     */
    public static DisplayMetrics applyFullScreenMetrics(Activity activity) {
        if (!activity.getResources().getBoolean(BoolIds.isFullScreen)) {
            return null;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        DisplayMetrics systemDisplayMetrics = activity.getResources().getDisplayMetrics();
        systemDisplayMetrics.setTo(displayMetrics);
        return displayMetrics;
    }
}
