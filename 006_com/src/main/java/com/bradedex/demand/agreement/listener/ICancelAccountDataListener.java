package com.bradedex.demand.agreement.listener;

/**
 * Results of an account cancellation request. Note that onFail takes the message before the code.
 */
public interface ICancelAccountDataListener {
    /**
     * 注销账号请求成功方法
     * @param data
     */
    void onSuccess(String data);

    /**
     * 注销账号请求失败方法
     * @param code
     * @param msg
     */
    void onFail(String msg,int code);
}
