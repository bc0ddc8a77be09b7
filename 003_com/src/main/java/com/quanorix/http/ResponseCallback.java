package com.quanorix.http;

/**
 * Told the body of a successful reply.
 */
public interface ResponseCallback {
    void onResponse(String responseStr);
}
