package com.bradedex.sdk;

import java.util.ArrayList;
import java.util.List;

/** Keeps the delegates that the wrapper's SDK ports set up when they start. */
public class JKDelegateManager {
    private static JKDelegateManager instance;
    private final List<Object> delegates = new ArrayList<>();

    public static synchronized JKDelegateManager getInstance() {
        if (instance == null) {
            instance = new JKDelegateManager();
        }
        return instance;
    }

    public synchronized void addDelegate(Object delegate) {
        delegates.add(delegate);
    }
}
