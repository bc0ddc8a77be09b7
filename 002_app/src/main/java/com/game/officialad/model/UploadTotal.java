/*
 * Posts totals as JSON to a primary URL, and after a failure once to a fallback URL, then hands
 * the outcome to the caller's callback. The failure count is a field of the new callback object
 * that each call creates, so overlapping calls keep separate counts. requestCount on the singleton
 * is only reset and plays no part in the retries.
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

public class UploadTotal {
    public static UploadTotal instance;

    public int requestCount = 0;

    public static synchronized UploadTotal getInstance() {
        if (instance == null) {
            synchronized (UploadTotal.class) {
                if (instance == null) {
                    instance = new UploadTotal();
                }
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void sendRequest(JSONObject sendParams, GCDataCallbackInterface gcDataCallbackInterface) {
        GCAdLogUtil.logParams(new Object[]{sendParams});

        // Reset on each call. The retry count used below lives on each request's own callback.
        requestCount = 0;

        HttpClient.getInstance().postJson(ApiUrls.totalApiUrl, sendParams.toString(), "", false, new GCHttpResultCallback() {
            // Starts at 0 for every sendRequest because each call builds a new callback. The retry
            // passes this same object, so both attempts count into one field.
            private int attempts = 0;

            @Override
            public void onFailed(String message) {
                attempts++;

                // The first failure makes the count 1, below 2, so the fallback is posted. Its
                // failure makes the count 2 and goes to onFailed.
                if (attempts < 2) {
                    // 重试
                    HttpClient.getInstance().postJson(ApiUrls.totalApiUrlFallback, sendParams.toString(), "", false, this);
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
