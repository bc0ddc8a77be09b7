package com.braletor.ads.network;

/**
 * 请求结果
 *
 */

public interface Callback {

    /**
     * 请求成功回调
     */
    void onSuccess(String response);

    /**
     * 请求失败回调
     */
    void onFail(String msg, int code);

}
