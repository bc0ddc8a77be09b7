package com.quanorix.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the channel SDK's reports and signs them.
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HttpClient sInstance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    /**
     * HMAC-SHA256 of the content under the key, in lower-case hex. A missing key throws: nothing
     * is signed without one.
     */
    public static String sign(String key, String content) throws Exception {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("no signing key");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Sends on the calling thread; the callback hears only a successful reply.
     */
    public void send(HttpRequest request, ResponseCallback callback) throws IOException {
        RequestBody body = request.body == null ? null : RequestBody.create(request.body, JSON);
        Request httpRequest = new Request.Builder().url(request.url).method(request.method, body).build();
        try (Response response = client.newCall(httpRequest).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (response.isSuccessful()) {
                callback.onResponse(text);
            } else {
                Log.e("HttpClient", request.url + " answered " + response.code());
            }
        }
    }
}
