// Stand-in for the Xiaomi game center SDK's exit callback (outside channel SDK).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
