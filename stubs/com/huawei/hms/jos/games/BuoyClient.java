// Stand-in for HMS game service's floating button (part of the HMS Core stand-in): only its shown state is kept.
package com.huawei.hms.jos.games;

public class BuoyClient {
    private boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
