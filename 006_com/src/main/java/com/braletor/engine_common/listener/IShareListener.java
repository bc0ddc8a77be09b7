/*
 * Share outcome with no details: success, cancel or error.
 */
package com.braletor.engine_common.listener;

/**
 * Foreign share result.
 */
public interface IShareListener {
    void onSuccess();

    void onCancel();

    void onError();
}
