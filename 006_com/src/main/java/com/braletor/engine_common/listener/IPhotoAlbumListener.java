package com.braletor.engine_common.listener;

/**
 * Path of the picked photo, or the error.
 */
public interface IPhotoAlbumListener {
    void onSuccess(String path);

    void onFail(String errorMsg);
}
