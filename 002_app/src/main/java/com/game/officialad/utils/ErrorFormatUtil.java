package com.game.officialad.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The error texts handed to GCHttpResultCallback.onFailed.
 */
public class ErrorFormatUtil {

    /**
     * {"code": code, "msg": msg} as text.
     */
    public static String buildError(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            return code + ":" + msg;
        }
    }

    public static String describe(Throwable t) {
        return t == null ? "" : t.getClass().getSimpleName() + ": " + t.getMessage();
    }
}
