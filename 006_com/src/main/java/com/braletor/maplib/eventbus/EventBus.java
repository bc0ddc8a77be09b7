/*
 * Lazy singleton bus that hands integer event ids and optional data to registered listeners. The
 * direct methods fire, add, remove and clear must run on the thread of the Handler's looper, or
 * they throw IllegalStateException. The post variants queue the same work on that handler, so they
 * can be called from any thread. Listener storage is an unsynchronized EventListenerList, and the
 * thread check keeps all access to it on one thread.
 */
package com.braletor.maplib.eventbus;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EventBus {

    private static EventBus instance;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized(EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance call builds a fresh bus bound to whichever thread makes that call.
     */
    public void destroyInstance() {
        ensureOriginalThread();
        removeAllListeners();
        instance = null;
    }

    private static final String TAG = EventBus.class.getName();
    private final Handler handler;
    private final EventListenerList eventListenerList;

    public EventBus() {
        // new Handler() binds to the calling thread's Looper. That caller must have a looper, and
        // its thread becomes the only one allowed for direct calls.
        this(new Handler());
    }

    public EventBus(Handler handler) {
        this.handler = handler;
        eventListenerList = new EventListenerList();
    }

    public void fireEvent(int eventId) {
        fireEvent(eventId, null);
    }

    public void fireEvent(int eventId, Object eventData) {
        ensureOriginalThread();
        Set<MapEventListener> listeners = eventListenerList.getAllListeners(eventId);
        // The result is null for an id that was never added, and empty once all its listeners have
        // been removed.
        if (listeners == null || listeners.isEmpty()) {
            Log.d(TAG, "No listeners to fire eventId=" + eventId + " on");
            return;
        }
        Log.d(TAG, "Firing eventId=" + eventId + " on " + listeners.size() + " listeners");
        // Iterating over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException on the underlying HashSet.
        List<MapEventListener> copy = new ArrayList<>(listeners);
        for (MapEventListener listener : copy) {
            listener.onEvent(eventId, eventData);
        }
    }

    public void postEvent(final int eventId) {
        postEvent(eventId, null);
    }

    public void postEvent(final int eventId, final Object eventData) {
        // The runnable runs later on the looper thread, where the thread check passes. eventData
        // is passed as the same reference, not a snapshot.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fireEvent(eventId, eventData);
            }
        });
    }

    public void addListener(int eventId, MapEventListener listener) {
        ensureOriginalThread();
        eventListenerList.add(eventId, listener);
    }

    public void postAddListener(final int eventId, final MapEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                addListener(eventId, listener);
            }
        });
    }

    public void removeListener(int eventId, MapEventListener listener) {
        ensureOriginalThread();
        eventListenerList.remove(eventId, listener);
    }

    public void postRemoveListener(final int eventId, final MapEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeListener(eventId, listener);
            }
        });
    }

    private void ensureOriginalThread() {
        // Compares the caller with the looper's thread and not with the thread that constructed
        // the bus.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("Not called from same thread that created " + getClass().getSimpleName());
        }
    }

    public void removeAllListeners() {
        ensureOriginalThread();
        eventListenerList.clear();
    }

}
