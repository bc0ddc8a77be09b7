// Stand-in for the Xiaomi game center SDK's pay callback (outside channel SDK).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
