package com.quanorix;

/**
 * Result of picking from the photo album (message 308).
 */
public interface PhotoAlbumListener {
    void onSuccess(String message);

    void onFail(String message);
}
