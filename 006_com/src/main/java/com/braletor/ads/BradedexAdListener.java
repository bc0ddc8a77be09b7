package com.braletor.ads;

import java.util.Map;

/**
 * AD 相关回调
 */
public interface BradedexAdListener {
    /**
     * 广告加载成功
     */
    void loadSuccess(Map<Object, Object> obj);

    /**
     * 广告加载失败
     */
    void loadFail(Map<Object, Object> obj);

    /**
     * 广告展示成功
     */
    void showSuccess(Map<Object, Object> obj);

    /**
     * 广告展示失败
     */
    void showFail(Map<Object, Object> obj);

    /**
     * 视频广告展示完成
     */
    void showComplete(Map<Object, Object> obj);


    /**
     * 广告被点击
     */
    void adClicked(Map<Object, Object> obj);

    /**
     * 广告关闭
     */
    void adClosed(Map<Object, Object> obj);

}
