// Stand-in for the Vivo union SDK (outside channel SDK): the result of a payment (0 paid, -1 cancelled, other codes failed).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo info);
}
