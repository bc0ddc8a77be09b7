package com.quanorix.listener;

/**
 * The account's pay records of message 320, as JSON.
 */
public interface PayRecordListener {
    void get(String result);
}
