// Stand-in for the 4399 ad union SDK's rewarded video callbacks (outside ad SDK).
package com.elvatix.adunion.listener;

public interface OnAuVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdFailed(String msg);

    void onVideoAdShow();

    void onVideoAdClicked();

    void onVideoAdComplete();

    void onVideoAdClosed();
}
