package com.jk.inventory.httputils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Requests to the ad server: the body is the encrypted JSON text.
 */
public class CommonRequest {
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");

    public static Request createPostRequest(String url, String body) {
        return new Request.Builder().url(url).post(RequestBody.create(body == null ? "" : body, TEXT)).build();
    }
}
