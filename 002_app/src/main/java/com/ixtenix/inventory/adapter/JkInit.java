/*
 * Keeps one process-wide JkInit, reached through getInstance, that starts AdInit with an app id
 * and placement and remembers success; both ad adapters call init from their setup.
 */
package com.ixtenix.inventory.adapter;

import android.app.Activity;

import com.jk.inventory.AdInit;
import com.jk.inventory.interfaces.AdInitListener;

import app.build.BuildInfo;

public class JkInit {
    public boolean isInit;
    public static String TAG = new StringBuilder("LIBADS_").append(JkInit.class.getSimpleName()).toString();

    public static final class SingleInstance {
        public static final JkInit INSTANCE = new JkInit();
    }

    public static JkInit getInstance() {
        return JkInit.SingleInstance.INSTANCE;
    }

    /**
     * Only a reported success stops later calls; after a failure, or while a start is still
     * pending, AdInit is started again. Debug logging is enabled only when buildTypeId is 0.
     */
    public void init(Activity activity, String appId, String placement) {
        if (isInit) {
            return;
        }

        AdInit.getInstance(activity).init(appId, placement, new AdInitListener() {
            @Override
            public void OnSuccess() {
                isInit = true;

            }

            @Override
            public void OnFial(String s) {

            }
        });

        if (BuildInfo.buildTypeId == 0) {
            AdInit.setDebug(true);
        } else {
            AdInit.setDebug(false);
        }
    }

    public boolean isInit() {
        return isInit;
    }

}
