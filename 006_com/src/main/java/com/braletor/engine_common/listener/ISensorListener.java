package com.braletor.engine_common.listener;

/**
 * Sensor readings (JSON) for the game.
 */
public interface ISensorListener {
    void onGravity(String message);

    void onGyroscope(String message);
}
