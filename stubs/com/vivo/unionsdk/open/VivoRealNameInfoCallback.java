// Stand-in for the Vivo union SDK (outside channel SDK): the real-name state of the signed-in account.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
