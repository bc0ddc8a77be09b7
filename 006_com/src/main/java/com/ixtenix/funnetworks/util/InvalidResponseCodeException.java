/*
 * Reports a failed HTTP status as an IOException: a 404 gives the message "HTTP 404 from " plus
 * the URL, and getResponseCode returns 404.
 */
package com.ixtenix.funnetworks.util;

import java.io.IOException;

/**
 * An HTTP answer outside 2xx.
 */
public class InvalidResponseCodeException extends IOException {

    private final int responseCode;

    public InvalidResponseCodeException(int responseCode, String url) {
        super("HTTP " + responseCode + " from " + url);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
