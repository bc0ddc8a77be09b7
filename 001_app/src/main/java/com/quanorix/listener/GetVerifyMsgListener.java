package com.quanorix.listener;

/**
 * The third-party age verification reply.
 */
public interface GetVerifyMsgListener {
    void getVerifyMsgResult(String result);
}
