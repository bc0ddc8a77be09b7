/*
 * Reports that content loaded, or failed with an AdErrorCode and a message.
 */
package app.ads.rtb.core;

import ads.adapter.error.AdErrorCode;
public interface ContentListener {

    void onLoaded();

    void onError(AdErrorCode errorCode, String errorMessage);
}
