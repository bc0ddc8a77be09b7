package com.ixtenix.funnetworks.ui.videogallery;

/**
 * Tells the caller when the video gallery opens and when it closes.
 */
public interface VideoGalleryCallback {
    void onVideoGalleryStart();

    void onVideoGalleryFinish();
}
