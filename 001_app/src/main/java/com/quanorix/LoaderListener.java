package com.quanorix;

/**
 * Told once whether the channel SDK plugin could be loaded.
 */
public interface LoaderListener {
    void onLoadSuccess();

    void onLoadFail();
}
