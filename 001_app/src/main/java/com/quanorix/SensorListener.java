package com.quanorix;

/**
 * Gravity and gyroscope readings sent by the plugin (messages 301 and 302).
 */
public interface SensorListener {
    void onGravity(String message);

    void onGyroscope(String message);
}
