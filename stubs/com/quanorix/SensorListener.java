// Stand-in for the channel SDK's callback interface (com.quanorix, outside code): the members the program calls.
package com.quanorix;

public interface SensorListener {
    void onGravity(String values);

    void onGyroscope(String values);
}
