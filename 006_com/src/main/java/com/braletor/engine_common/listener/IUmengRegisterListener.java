package com.braletor.engine_common.listener;

/**
 * UMeng push registration result.
 */
public interface IUmengRegisterListener {
    void success(String deviceToken);

    void fail(String errorMsg);
}
