// Stand-in for the channel SDK's callback interface (com.quanorix, outside code): the members the program calls.
package com.quanorix;

public interface PhotoAlbumListener {
    void onSuccess(String message);

    void onFail(String message);
}
