/*
 * Hands OkHttp results to a DisposeDataListener on the Android main thread. A transport failure
 * becomes onFailure(NETWORK_ERROR, exception). A received response is read in full on the OkHttp
 * callback thread and then posted to the main thread. There it is decrypted with DesUtil, keyed by
 * StringUtils.keyData, and the plain text goes to handleResponse. The listener gets onSuccess only
 * when the decrypted JSON has a "code" field equal to RESULT_CODE_VALUE; every other outcome is
 * onFailure.
 */
package com.jk.inventory.httputils;

import android.os.Handler;
import android.os.Looper;

import com.jk.inventory.utils.DesUtil;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class CommonJsonCallback implements Callback {


    /**
     * the logic layer exception, may alter in different app
     * 其中messages之外的字段可以自己根据需求添加 如 status code  or addition json object
     */
    public final String RESULT_CODE = "code";     // 有返回则对于http请求来说是成功的，但还有可能是参数错误 等不正确
    /**
     * Success value of the "code" field, compared with getString(...).equals; any other value
     * fails with OTHER_ERROR.
     */
    public final String RESULT_CODE_VALUE = "200";
    public final String ERROR_MSG = "emsg";
    public final String EMPTY_MSG = "json is null";

    /**
     * the exception cause by http
     */
    public final int NETWORK_ERROR = -1; // the network relative error
    public final int JSON_ERROR = -2; // the JSON relative error
    public final int OTHER_ERROR = -3; // the unknow error

    /**
     * 将回调对象封装到类的内部
     * 将其传递给子线程，并且通
     * 过Handler将内容切换到主线程中
     */
    public Handler mDeliveryHandler;
    public DisposeDataListener mListener;
    public Class<?> mClass;

    public CommonJsonCallback(DisposeDataHandle handle) {
        this.mClass = handle.mClass;
        this.mListener = handle.mListener;
        // Bound to the main looper, so every listener call below runs on the UI thread, whichever
        // thread OkHttp calls back on.
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(NETWORK_ERROR, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        LogUtils.d("response=" + response);
        // 此时还在子线程中，
        final String result = response.body().string();
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                // Decryption runs inside the posted Runnable, so it also happens on the main
                // thread.
                String rst = new DesUtil(StringUtils.keyData).decrypt(result);
                handleResponse(rst);
            }
        });
    }

    private void handleResponse(Object responseObj) {
        // Empty or whitespace-only decrypted text is reported as NETWORK_ERROR with EMPTY_MSG
        // instead of being parsed.
        if (responseObj == null || responseObj.toString().trim().equals("")) {
            mListener.onFailure(NETWORK_ERROR, EMPTY_MSG);
            return;
        }
        try {
            JSONObject result = new JSONObject((String) responseObj);
            if (result.has(RESULT_CODE)) {
                result.getString(RESULT_CODE);
                // Example: {"code":"200"} gives onSuccess with the decrypted String, not the
                // JSONObject; {"code":"500"} gives onFailure(OTHER_ERROR, parsed object).
                if (result.getString(RESULT_CODE).equals(RESULT_CODE_VALUE)) {
                    mListener.onSuccess(responseObj);
                    return;
                } else {
                    mListener.onFailure(OTHER_ERROR, result);
                    return;
                }
            }
            // JSON without a "code" field is also a failure.
            mListener.onFailure(OTHER_ERROR, result);
        } catch (Exception e) {
            LogUtils.i("handleResponse error:" + e);
            mListener.onFailure(OTHER_ERROR, e.getMessage());
        }
    }
}
