// Stand-in for the 4399 ad union SDK's init callback (outside ad SDK).
package com.elvatix.adunion.listener;

public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String msg);
}
