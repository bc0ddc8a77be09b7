// Stand-in for the Vivo union SDK (outside channel SDK): the result of one order, its channel transaction number and the game's order number.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;
    private final String cpOrderNumber;

    public OrderResultInfo(String transNo, String cpOrderNumber) {
        this.transNo = transNo;
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }
}
