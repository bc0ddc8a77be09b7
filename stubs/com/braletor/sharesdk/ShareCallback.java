// Stand-in for the share SDK wrapper's result callback (com.braletor.sharesdk).
package com.braletor.sharesdk;

public interface ShareCallback {
    void onSuccess();

    void onFail();

    void onCancel();

    void onSuccess(int platform);

    void onCancel(int platform);
}
