/*
 * Maps each event id to a HashSet of listeners, so a listener added twice for one id is stored
 * once. A duplicate add or the removal of an absent listener only logs a warning. It has no
 * locking; EventBus calls it only after its own thread check.
 */
package com.braletor.engine_common.event;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventListenerList {
  public void add(int eventId, EventListener eventListener) {
    Set<EventListener> list = listenerMap.get(eventId);
    if (list == null) {
      list = new HashSet<>();
      listenerMap.put(eventId, list);
    }
    boolean added = list.add(eventListener);
    if (added) {
      Log.d(TAG, "Added listener " + eventListener + " for eventId=" + eventId);
    } else {
      Log.w(TAG, "Listener " + eventListener + " for eventId=" + eventId + " already exist");
    }
  }

  public void remove(int eventId, EventListener eventListener) {
    Set<EventListener> list = listenerMap.get(eventId);
    // An id that was never added has no set; a set emptied by removals stays in the map.
    if (list == null) {
      Log.w(TAG, "Listener " + eventListener + " for eventId=" + eventId + " does not exist");
    } else {
      boolean removed = list.remove(eventListener);
      if (removed) {
        Log.d(TAG, "Removed listener " + eventListener + " for eventId=" + eventId);
      } else {
        Log.w(TAG, "Listener " + eventListener + " for eventId=" + eventId + " does not exist");
      }
    }
  }

  public Set<EventListener> getAllListeners(int eventId) {
    // Returns the live set, or null for an unknown id, so a caller that lets listeners change
    // during iteration has to copy it first, as fireEvent does.
    return listenerMap.get(eventId);
  }

  public void clear() {
    listenerMap.clear();
  }

  private static final String TAG = EventListenerList.class.getName();

  private final Map<Integer, Set<EventListener>> listenerMap = new HashMap<>();// <监听id,内部接口集合>映射表
}
