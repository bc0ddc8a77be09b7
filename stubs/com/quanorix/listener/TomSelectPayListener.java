// Stand-in for the channel SDK's callback interface (com.quanorix.listener, outside code): the members the program calls.
package com.quanorix.listener;

public interface TomSelectPayListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
