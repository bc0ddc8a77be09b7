/*
 * Gates an ad-event library behind the "open_kuaishou" config key. A lazily created shared
 * instance reads the flag once. init (with the Application), onResume and onPause (with the
 * current Activity) forward to AdEvent only when the flag is set; otherwise they only log.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

import com.bradedex.kuaishoulib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class KuaishouImpl {

    private boolean isOpenKuaishou = false;
    private final static String OPEN_TOUTIAO = "0";
    private static KuaishouImpl sKuaishouImpl;

    public KuaishouImpl() {
        // Only the exact string "0" enables forwarding; null or any other value leaves it off, and
        // the flag is never read again for this instance.
        isOpenKuaishou = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_kuaishou"));
        LogUtils.d(getClass().getName() + isOpenKuaishou);
    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops two racing
     * first callers from each constructing one.
     */
    public static KuaishouImpl getInstance() {
        if (sKuaishouImpl == null) {
            synchronized (KuaishouImpl.class) {
                if (sKuaishouImpl == null) {
                    sKuaishouImpl = new KuaishouImpl();
                }
            }
        }
        return sKuaishouImpl;
    }

    public void init(Application application) {
        LogUtils.d(getClass().getName() + "--init");
        if (isOpenKuaishou) {
            AdEvent.init((application));
        }
    }

    public void onResume(Activity activity) {
        LogUtils.d(getClass().getName() + "--onResume");
        if (isOpenKuaishou) {
            AdEvent.onResume(activity);
        }
    }


    public void onPause(Activity activity) {
        LogUtils.d(getClass().getName() + "--onPause");
        if (isOpenKuaishou) {
            AdEvent.onPause(activity);
        }
    }


}
