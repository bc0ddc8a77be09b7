/*
 * Reports the result of AdManager's ad-id request through HttpHandler.
 */
package com.braletor.ads;

public interface AdConfigLoadListener {

    void onFail(String errcode);

    void onSuccess(String str);

}
