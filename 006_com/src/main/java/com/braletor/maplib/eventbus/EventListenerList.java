/*
 * Maps each event id to a set of listeners. Listeners are matched with equals and hashCode, so
 * adding the same listener twice for one id is ignored with a warning. A set is created on first
 * add and kept even after it empties, so lookups return null only for ids that were never added.
 */
package com.braletor.maplib.eventbus;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventListenerList {

    private static final String TAG = EventListenerList.class.getName();
    private final Map<Integer, Set<MapEventListener>> listenerMap;

    public EventListenerList() {
        listenerMap = new HashMap<>();
    }

    public void add(int eventId, MapEventListener listener) {
        Set<MapEventListener> listeners = listenerMap.get(eventId);
        if (listeners == null) {
            listeners = new HashSet<>();
            listenerMap.put(eventId, listeners);
        }
        boolean added = listeners.add(listener);
        if (added) {
            Log.d(TAG, "Added listener " + listener + " for eventId=" + eventId);
        } else {
            Log.w(TAG, "Listener " + listener + " for eventId=" + eventId + " already exist");
        }
    }

    public void remove(int eventId, MapEventListener listener) {
        Set<MapEventListener> listeners = listenerMap.get(eventId);
        // Removing from an unknown id or removing a missing listener only logs a warning and does
        // not throw.
        if (listeners == null) {
            Log.w(TAG, "Listener " + listener + " for eventId=" + eventId + " does not exist");
        } else {
            boolean removed =  listeners.remove(listener);
            if (removed) {
                Log.d(TAG, "Removed listener " + listener + " for eventId=" + eventId);
            } else {
                Log.w(TAG, "Listener " + listener + " for eventId=" + eventId + " does not exist");
            }
        }
    }

    public Set<MapEventListener> getAllListeners(int eventId) {
        // Returns the stored set itself, so callers that iterate it while it changes must copy it
        // first, as EventBus does.
        return listenerMap.get(eventId);
    }

    public void clear() {
        listenerMap.clear();
    }

}
