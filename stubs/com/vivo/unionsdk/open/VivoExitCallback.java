// Stand-in for the Vivo union SDK (outside channel SDK): the answer to the exit question.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
