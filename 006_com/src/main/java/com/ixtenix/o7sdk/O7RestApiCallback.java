package com.ixtenix.o7sdk;

/**
 * The answer of an O7 REST call: HTTP status and body.
 */
public interface O7RestApiCallback {
    void onResponse(int status, String message);
}
