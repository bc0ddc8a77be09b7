/*
 * Posts a JSON body asynchronously to a primary URL, and on failure once more to a fallback URL.
 * The second failure or any success is then reported to the caller's callback. The failure count
 * is requestCount on the shared singleton, which each sendRequest resets, so overlapping calls
 * share it.
 */
package com.game.officialad.model;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.game.officialad.callback.GCDataCallbackInterface;
import com.game.officialad.callback.GCHttpResultCallback;
import com.game.officialad.f.ApiUrls;
import com.game.officialad.f.HttpClient;
import com.game.officialad.utils.GCAdLogUtil;

import org.json.JSONObject;

public class GetADInfo {
    public static GetADInfo instance;

    public int requestCount = 0;

    public static synchronized GetADInfo getInstance() {
        if (instance == null) {
            synchronized (GetADInfo.class) {
                if (instance == null) {
                    instance = new GetADInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The annotation asks callers to run on API level 19 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void sendRequest(JSONObject sendParams, GCDataCallbackInterface gcDataCallbackInterface) {
        GCAdLogUtil.logParams(new Object[]{sendParams});
        requestCount = 0;

        HttpClient.getInstance().postJson(ApiUrls.mediumBackupApiUrl, sendParams.toString(), "", false, new GCHttpResultCallback() {
            @Override
            public void onFailed(String message) {
                requestCount++;

                // Passing this reuses the same callback, so the fallback's failure raises the same
                // count to 2 and stops. sendParams is turned into text again at retry time.
                if (requestCount < 2) {
                    // 重试
                    HttpClient.getInstance().postJson(ApiUrls.mediumBackupApiUrlFallback, sendParams.toString(), "", false, this);
                } else {
                    gcDataCallbackInterface.onFailed(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                gcDataCallbackInterface.onSuccess(result);
            }
        });
    }
}
