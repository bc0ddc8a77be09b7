package com.game.officialad.callback;

/**
 * What happens to one ad shown through ADSDK; each network's layer reports into it.
 */
public interface ADCallback {
    void onAdLoadSuccess();

    void onAdLoadFail(int code, String msg);

    void onAdShown();

    void onAdClicked();

    void onAdClose();

    void onAdCompleted();

    void onAdVideoNoCompleteClosed();

    void onRewarded();

    void onAdError(int code, String msg);
}
