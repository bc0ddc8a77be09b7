/*
 * Wraps FacebookEventHelper so that its start-up and custom event calls run only when the
 * "open_facebookevent" config key is "0". getInstance builds the one shared instance and reads
 * that key only at that point. init hands the Application to the helper, and custom sends an event
 * name with a JSON parameter string. With the switch off, both methods only write a debug log.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.facebookeventlib.FacebookEventHelper;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class FacebookEventImpl {
    private static FacebookEventImpl sFacebookEventImpl;
    private final static String OPEN_TOUTIAO = "0";
    private boolean isOpenFacebookEvent = false;

    public FacebookEventImpl() {
        isOpenFacebookEvent = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_facebookevent"));
        // Class name and flag are joined with no separator.
        LogUtils.d(this.getClass().getName() + isOpenFacebookEvent);
    }

    public static FacebookEventImpl getInstance() {
        if (sFacebookEventImpl == null) {
            synchronized (FacebookEventImpl.class) {
                if (sFacebookEventImpl == null) {
                    sFacebookEventImpl = new FacebookEventImpl();
                }
            }
        }
        return sFacebookEventImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (isOpenFacebookEvent) {
            FacebookEventHelper.init(application);
        }
    }

    public void custom(String eventName, String paramsJson) {
        LogUtils.d(this.getClass().getName() + "--custom");
        if (isOpenFacebookEvent) {
            FacebookEventHelper.custom(eventName, paramsJson);
        }
    }
}
