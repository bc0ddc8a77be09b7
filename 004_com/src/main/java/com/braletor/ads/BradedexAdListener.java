/*
 * Callback contract an ad adapter reports to: one method per load, show, completion, close and
 * click event, each told which ad type it concerns.
 */
package com.braletor.ads;

public interface BradedexAdListener {

    /**
     * 广告加载成功
     */
    void loadSuccess(BradedexAdType adType);

    /**
     * 广告加载失败
     */
    void loadFail(BradedexAdType adType);

    /**
     * 广告显示成功
     */
    void showSuccess(BradedexAdType adType);

    /**
     * 广告显示失败
     */
    void showFail(BradedexAdType adType);

    /**
     * 广告显示完成
     */
    void showComplete(BradedexAdType adType);

    /**
     * 广告关闭
     */
    void adClosed(BradedexAdType adType, boolean isComplete);

    /**
     * 广告点击
     */
    void adClicked(BradedexAdType adType);
}
