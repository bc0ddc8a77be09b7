/*
 * Turns a Request into an OkHttp call and delivers its outcome to a Callback. getSingleCase builds
 * the one shared instance, and enqueue rewrites the url, copies the headers and attaches a body
 * for POST. answer then posts either onSuccess with the body or onFail with a message and code.
 * The header matching Constant.Content_Type is never sent as a header; its value only becomes the
 * media type of a POST body.
 */
package com.braletor.ads.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braletor.ads.BuildConfig;
import com.braletor.ads.Constant;
import com.braletor.ads.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the ad server requests on OkHttp's threads and answers on the main thread. The server's
 * address is the ad_server_base_url setting (res/values), which replaces BuildConfig.BASE_URL in
 * each request url.
 */
public class NetWorkTools {
    /**
     * Media type of a POST body when the request has no header matching Constant.Content_Type.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8";
    /**
     * Created on the first getSingleCase call; later calls reuse it whatever context they pass.
     */
    private static NetWorkTools sInstance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once when the single instance is built, so it holds for the life of the process.
     */
    private final String baseUrl;

    private NetWorkTools(Context context) {
        baseUrl = context.getString(R.string.ad_server_base_url);
    }

    /**
     * Synchronized so two first calls on different threads still build one instance; only the
     * application context is kept in the static field.
     */
    public static synchronized NetWorkTools getSingleCase(Context context) {
        if (sInstance == null) {
            sInstance = new NetWorkTools(context.getApplicationContext());
        }
        return sInstance;
    }

    public void enqueue(Request request, final Callback callback) {
        // Only occurrences of BuildConfig.BASE_URL are replaced, so a url built on any other base
        // goes out unchanged and the path after the base is kept.
        String url = request.url.replace(BuildConfig.BASE_URL, baseUrl);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        String contentType = DEFAULT_CONTENT_TYPE;
        for (java.util.Map.Entry<String, String> header : request.headers.entrySet()) {
            // Matched ignoring case and held back, because OkHttp takes the body's type from the
            // RequestBody; if keys differing only in case both appear, the last in insertion order
            // wins.
            if (Constant.Content_Type.equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            } else {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // Any other method, compared ignoring case, leaves the builder at OkHttp's default GET and
        // the body is not sent.
        if (Constant.POST.equalsIgnoreCase(request.method)) {
            builder.post(RequestBody.create(request.body, MediaType.parse(contentType)));
        }
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(Constant.TAG, "NetWorkTools--" + url + " : " + e);
                // A transport failure reports code -1 with the fixed network error text.
                answer(callback, null, -1, Constant.NETWORK_ERROR_TIPS);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response without a body is read as an empty string, so a success always hands
                // on a non-null body.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    answer(callback, body, response.code(), null);
                } else {
                    // A non-2xx status reports the HTTP reason phrase as the error and drops the
                    // body.
                    answer(callback, null, response.code(), response.message());
                }
                response.close();
            }
        });
    }

    private void answer(final Callback callback, final String body, final int code, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success and failure are told apart only by error being null, which the callers
                // pass exactly on a successful response.
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFail(error, code);
                }
            }
        });
    }
}
