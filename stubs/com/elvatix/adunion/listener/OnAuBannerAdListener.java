// Stand-in for the 4399 ad union SDK's banner callbacks (outside ad SDK).
package com.elvatix.adunion.listener;

import android.view.View;

public interface OnAuBannerAdListener {
    void onBannerLoaded(View view);

    void onBannerFailed(String msg);

    void onBannerClicked();

    void onBannerClosed();
}
