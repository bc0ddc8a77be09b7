// Stand-in for the push wrapper library's base manager (XinGe push SDK wrapper): registration result callback and the listeners that push messages go to.
package com.bradedex.pushlib.base;

import com.braletor.engine_common.event.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BasePushManager {
    public interface OnRegisterPushListener {
        void onRegisterSuccess(Object token);

        void onRegisterFail(int code, String msg);
    }

    protected final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }
}
