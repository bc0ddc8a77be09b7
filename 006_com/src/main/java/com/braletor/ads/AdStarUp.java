package com.braletor.ads;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.provider.BaseProviderInit;

/**
 * Ad start at application start (reflected by the Application): reads AdSdkConfig.properties and
 * runs the channel provider's Init class, when the channel has one.
 */
public class AdStarUp {
    public static void initApplicatcion(Application application) {
        AdSdkConfig.init(application);
        String reflex = AdSdkConfig.get(Constant.LIB_AD_REFLEX_CLASS_NAME);
        if (TextUtils.isEmpty(reflex) || "null".equals(reflex)) {
            Log.d(Constant.TAG, "AdStarUp--no channel ad provider");
            return;
        }
        try {
            Class<?> cls = Class.forName(Constant.CLASS_PACKAGE + reflex + "Init");
            BaseProviderInit providerInit = (BaseProviderInit) cls.newInstance();
            providerInit.init(application);
        } catch (ClassNotFoundException e) {
            Log.d(Constant.TAG, "AdStarUp--" + reflex + " has no application init");
        } catch (Exception e) {
            Log.e(Constant.TAG, "AdStarUp--init fail", e);
        }
    }
}
