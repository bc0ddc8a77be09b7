// Stand-in for the channel SDK's callback interface (com.quanorix, outside code): the members the program calls.
package com.quanorix;

public interface CreateOrderListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
