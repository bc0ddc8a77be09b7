// Stand-in for the channel SDK's callback interface (com.quanorix.listener, outside code): the members the program calls.
package com.quanorix.listener;

public interface ABTestVersionLoadListener {
    void getABTestVersionCallBack(String result);
}
