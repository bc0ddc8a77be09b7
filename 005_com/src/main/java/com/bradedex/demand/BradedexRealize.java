package com.bradedex.demand;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.track.util.TrackConfig;

/**
 * The bradedex account as the game reads it (open id, phone binding) and the signature of requests
 * to the bradedex activity service.
 */
public class BradedexRealize {

    public static String mOpenId = "";
    public static String mBangData = "";

    public static String ActivitySignature(String params) {
        return ActivitySignature(params, null);
    }

    /**
     * Base64 HMAC-SHA1 of the parameters under the key, or under the configured app_key when the key
     * is null. Without a key the signature is empty, which the service refuses.
     */
    public static String ActivitySignature(String params, String key) {
        if (key == null) {
            key = TrackConfig.getInstance().config.optString("app_key", "");
        }
        if (key.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(params.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
