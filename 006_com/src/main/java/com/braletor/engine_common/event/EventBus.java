/*
 * Dispatches integer event ids to listeners on one thread: the thread of the Looper behind the
 * Handler given at construction. Adding, removing, clearing and synchronous firing all check the
 * caller's thread and throw IllegalStateException on any other thread. The post variants queue the
 * same call onto the Handler, so other threads can use them. Listeners are kept per id in an
 * EventListenerList, and getInstance offers one shared static bus.
 */
package com.braletor.engine_common.event;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 事件总线
 * 用法：
 * 1、创建EventListener接口
 * 2、想要监听到事件的类中实现接口：当前类implements EventListener
 * 3、设置接口的回调方法：eventsBus.addListener(Event.EVENT_TEST, this);
 * 4、触发事件：eventsBus.fireEvent(eventTest, msg);
 *
 */
public class EventBus {
  /**
   * Lazily creates the shared bus without locking. Through the no-arg constructor, the first
   * caller's thread becomes the one that every checked method must run on.
   */
  public static EventBus getInstance() {
    if(instance == null){
      instance = new EventBus();
    }
    return instance;
  }
  /**
   * Clears this object's listeners and then drops the static reference, even when this object is
   * not the shared instance. A later getInstance call builds a fresh bus.
   */
  public void destroyInstance(){
    ensureOriginalThread();
    removeAllListeners();
    instance = null;
  }
  public EventBus() {
    // new Handler() binds to the current thread's Looper and throws on a thread that has none.
    this(new Handler());
  }

  public EventBus(Handler handler) {
    this.handler = handler;
    eventListenerList = new EventListenerList();
  }

  public void fireEvent(int eventId) {
    fireEvent(eventId, null);
  }

  /**
   * Listeners run synchronously, in HashSet order, on the calling thread; eventData is passed
   * through as given, including null.
   */
  public void fireEvent(final int eventId, final Object eventData) {
    ensureOriginalThread();

    Set<EventListener> listeners = eventListenerList.getAllListeners(eventId);
    if (null != listeners && !listeners.isEmpty()) {
      Log.d(TAG, "Firing eventId=" + eventId + " on " + listeners.size() + " listeners");
      // 复制一份，避免回调中增删监听时修改正在遍历的集合
      List<EventListener> listenersCopy = new ArrayList<>(listeners);

      for (EventListener listener : listenersCopy) {
        listener.onEvent(eventId, eventData);
      }
    } else {
      Log.d(TAG, "No listeners to fire eventId=" + eventId + " on");
    }
  }


  public void postEvent(int eventId) {
    postEvent(eventId, null);
  }

  public void postEvent(final int eventId, final Object eventData) {
    // Runs later on the handler's thread, where fireEvent's thread check then passes.
    handler.post(new Runnable() {
      @Override
      public void run() {
        fireEvent(eventId, eventData);
      }
    });
  }


  public void addListener(int eventId, EventListener eventListener) {
    ensureOriginalThread();
    eventListenerList.add(eventId, eventListener);
  }

  public void postAddListener(final int eventId, final EventListener eventListener) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        addListener(eventId, eventListener);
      }
    });
  }

  public void removeListener(int eventId, EventListener eventListener) {
    ensureOriginalThread();
    eventListenerList.remove(eventId, eventListener);
  }

  public void postRemoveListener(final int eventId, final EventListener eventListener) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        removeListener(eventId, eventListener);
      }
    });
  }

  private void ensureOriginalThread() {
    // The check compares against the Looper's thread, not against the thread that ran the
    // constructor, which matters when a Handler is passed in.
    if (Thread.currentThread() != handler.getLooper().getThread()) {
      throw new IllegalStateException("Not called from same thread that created " + this.getClass().getSimpleName());
    }
  }

  public void removeAllListeners() {
    ensureOriginalThread();
    eventListenerList.clear();
  }

  private static final String TAG = EventBus.class.getName();
  private static EventBus instance;

  private final Handler handler;
  private final EventListenerList eventListenerList;
}
