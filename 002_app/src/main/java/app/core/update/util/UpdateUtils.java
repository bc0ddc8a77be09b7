package app.core.update.util;

import android.content.Context;
import android.util.Log;

import app.agreement.AgreementRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the update check: the application context, the installed version and the server's
 * answer.
 */
public final class UpdateUtils {
    public static final String TAG = "UpdateManager";

    /** The application context, once the application has registered with the agreement. */
    public static Context getContext() {
        return AgreementRegistry.application == null ? null : AgreementRegistry.application.getApplicationContext();
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static long getVersionCode() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * True when the answer {"result":true,"data":{"version_code":[…],"start_time":s,"end_time":s}}
     * lists the installed version code and the time (in seconds) lies within the optional window.
     */
    public static boolean isUpdateRequired(String body, long versionCode, long nowSeconds) {
        if (body == null) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(body);
            JSONObject data = root.optJSONObject("data");
            if (!root.optBoolean("result", false) || data == null) {
                return false;
            }
            if (data.has("start_time") && !data.isNull("start_time") && nowSeconds < data.getLong("start_time")) {
                return false;
            }
            if (data.has("end_time") && !data.isNull("end_time") && nowSeconds > data.getLong("end_time")) {
                return false;
            }
            JSONArray codes = data.optJSONArray("version_code");
            for (int i = 0; codes != null && i < codes.length(); i++) {
                if (String.valueOf(versionCode).equals(codes.get(i).toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            log("bad update answer: " + e);
        }
        return false;
    }
}
