// Stand-in for the channel SDK's callback interface (com.quanorix, outside code): the members the program calls.
package com.quanorix;

public interface LocationListener {
    void onLocation(String location);
}
