/*
 * Callback that EventBus invokes with the fired id and its data, which may be null.
 */
package com.braletor.maplib.eventbus;

public interface MapEventListener {
    public void onEvent(int eventId, Object eventData);
}
