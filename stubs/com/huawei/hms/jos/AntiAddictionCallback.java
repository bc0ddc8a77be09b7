// Stand-in for HMS game service's anti-addiction callback (part of the HMS Core stand-in).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
