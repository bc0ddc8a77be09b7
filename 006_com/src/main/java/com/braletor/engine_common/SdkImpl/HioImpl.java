/*
 * Starts the hiolib AdEvent tracker for the application when the "open_hio" config key reads "0".
 * That is checked once, when getInstance first builds the shared instance. Otherwise init only
 * logs. This AdEvent is from the hiolib package, not the one AiqiyiImpl uses.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.hiolib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class HioImpl {
    private static HioImpl sHioImpl;
    private final static String OPEN_TOUTIAO = "0";
    private boolean isOpenHio = false;

    public HioImpl() {
        isOpenHio = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_hio"));
        LogUtils.d(this.getClass().getName() + isOpenHio);
    }

    public static HioImpl getInstance() {
        if (sHioImpl == null) {
            synchronized (HioImpl.class) {
                if (sHioImpl == null) {
                    sHioImpl = new HioImpl();
                }
            }
        }
        return sHioImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (isOpenHio) {
            AdEvent.init(application);
        }
    }
}
