package com.jk.inventory.httputils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One client for every ad server request; replies come back on OkHttp's threads.
 */
public class CommonOkHttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void sendRequest(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
}
