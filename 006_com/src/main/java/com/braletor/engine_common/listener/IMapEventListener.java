package com.braletor.engine_common.listener;

/**
 * Location messages (JSON) for the game.
 */
public interface IMapEventListener {
    void onLocation(String locationMsg);
}
