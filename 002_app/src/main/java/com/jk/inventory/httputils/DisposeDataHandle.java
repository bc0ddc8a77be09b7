package com.jk.inventory.httputils;

/**
 * The listener of a request, and the class its reply is meant to become (null: kept as text).
 */
public class DisposeDataHandle {
    public DisposeDataListener mListener;
    public Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener) {
        mListener = listener;
    }
}
