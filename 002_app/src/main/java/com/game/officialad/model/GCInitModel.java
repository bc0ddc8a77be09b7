/*
 * Fetches configuration for a medium code with an asynchronous GET that carries the code, the
 * device id and the current time in milliseconds. If that request fails, the same callback sends
 * one retry to a fallback URL. A second failure goes to the caller's onFailed, and any success
 * result string goes unchanged to onSuccess. The retry count is requestCount on the shared
 * singleton, so every sendRequest resets it and overlapping requests share it.
 */
package com.game.officialad.model;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.game.officialad.callback.GCDataCallbackInterface;
import com.game.officialad.callback.GCHttpResultCallback;
import com.game.officialad.f.ApiUrls;
import com.game.officialad.f.DeviceIdHelper;
import com.game.officialad.f.HttpClient;
import com.game.officialad.utils.GCAdLogUtil;

public class GCInitModel {

    public static GCInitModel instance;

    public int requestCount = 0;

    public static synchronized GCInitModel getInstance() {
        if (instance == null) {
            synchronized (GCInitModel.class) {
                if (instance == null) {
                    instance = new GCInitModel();
                }
            }
        }
        return instance;
    }

    /**
     * 请求数据
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void sendRequest(String mediumCode, GCDataCallbackInterface gcDataCallbackInterface) {
        GCAdLogUtil.logParams(new Object[]{mediumCode});
        String url = ApiUrls.mediumApiUrl + "?MediumCode=" + mediumCode + "&serial_no=" + DeviceIdHelper.getDeviceId() + "&t=" + System.currentTimeMillis();
        System.out.println("url:" + url);

        // The count must be zeroed before the request starts, so the first failure counts from
        // zero.
        requestCount = 0;

        HttpClient.getInstance().getAsync(url, new GCHttpResultCallback() {
            @Override
            public void onFailed(String message) {
                // On the first failure the count becomes 1, which is below 2, so the fallback URL
                // is tried. Its failure makes the count 2 and ends the retries, so at most two
                // requests are sent.
                requestCount++;

                if (requestCount < 2) {
                    // 重试
                    String url = ApiUrls.mediumApiUrlFallback + "?MediumCode=" + mediumCode + "&serial_no=" + DeviceIdHelper.getDeviceId() + "&t=" + System.currentTimeMillis();
                    System.out.println("url:" + url);
                    HttpClient.getInstance().getAsync(url, this);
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
